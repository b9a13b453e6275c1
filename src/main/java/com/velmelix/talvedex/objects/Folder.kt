/*
 * Mutable record pairing a folder's id and name with a size.
 */
package com.velmelix.talvedex.objects

data class Folder(
    var folderId: Long,
    var folderName: String,
    var size: Int){
}
