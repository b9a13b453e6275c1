/*
 * Immutable lap entry pairing a lap number with preformatted time text.
 */
package com.velmelix.talvedex.objects

data class LapIos(val number: Int, val time: String)
