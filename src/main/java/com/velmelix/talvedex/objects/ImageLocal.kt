/*
 * Mutable record for one stored image; folder id defaults to 0, selection off.
 */
package com.velmelix.talvedex.objects

data class ImageLocal(
    var id: Int,
    var idFolder: Long = 0,
    var name: String,
    var uri: String,
    var path: String,
    var timeCreated: Long,
    var isSelected: Boolean = false
) {
    companion object
}
