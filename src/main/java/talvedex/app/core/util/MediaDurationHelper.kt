package talvedex.app.core.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/** Reads the play length of a media file on the device. */
object MediaDurationHelper {
    /** The duration of the file at path in milliseconds, 0 when the file gives none. */
    fun getDuration(context: Context, path: String): Int {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.fromFile(File(path)))
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } finally {
            retriever.release()
        }
    }
}
