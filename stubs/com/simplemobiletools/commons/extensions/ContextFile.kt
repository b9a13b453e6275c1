// Stand-in for Simple-Commons' Context.getFilenameFromUri (the library is not served):
// the display name of a content or file URI, "" when it has none.
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

fun Context.getFilenameFromUri(uri: Uri): String {
    if (uri.scheme == "file") return uri.lastPathSegment ?: ""
    val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    }
    return name ?: uri.lastPathSegment ?: ""
}
