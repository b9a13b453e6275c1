/*
 * Immutable pair of a question text and its integer answer.
 */
package com.velmelix.talvedex.objects

data class Mathss(val question: String, val result: Int)
