/*
 * Scans the device's MediaStore for audio or image files on an IO coroutine and hands the results
 * to list adapters on the main thread. showDialogAudio builds an AlertDialog, attaches an empty
 * adapter through setupAudioList, then calls loadMusics to fill it. loadMusics pushes partial
 * copies into the shared musicFiles field and the adapter while rows arrive, then pushes the full
 * list at the end. showBottomSelectImage loads images into a three-column grid inside a bottom
 * sheet and dismisses the sheet when the given lifecycle is destroyed. In both scans a row is kept
 * only if its built path exists on disk and the file is larger than 5000 bytes.
 */
package com.velmelix.talvedex.extensions

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.ui.adapter.AudioFromDeviceAdapter
import app.alarm.adapter.ImageChooseAdapter
import app.alarm.ui.extensions.clickWithDebounce
import com.simplemobiletools.commons.extensions.beGone as remove
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmelix.talvedex.R
import com.velmelix.talvedex.objects.FileModel
import com.velmelix.talvedex.objects.Folder
import com.velmelix.talvedex.objects.ImageLocal
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Singleton, so musicFiles is shared by every caller of loadMusics.
 */
object DialogUtil {
    /**
     * Replaced, not appended to, on the main thread: with a copy of the partial list at each
     * 5000-row batch, and with the full list when a scan ends.
     */
    var musicFiles = arrayListOf<FileModel>()

    /**
     * On Android 10 (Q) and later, the name comes from DISPLAY_NAME and the path is rebuilt from
     * RELATIVE_PATH plus DISPLAY_NAME. Earlier versions read TITLE and the absolute DATA path. The
     * order of the columns does not matter, because every read looks up the column index by name.
     */
    private val MEDIA_PROJECTION: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.BUCKET_ID,
            )
        } else {
            arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.MediaColumns.TITLE,
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.BUCKET_ID,
            )
        }

    /**
     * Returns at once; the query, filtering and adapter updates all happen later in a coroutine
     * launched on Dispatchers.IO.
     */
    fun Context.loadMusics(view: View, audioFromDeviceAdapter: AudioFromDeviceAdapter) {
        // audioList collects accepted rows; folder and idFolder count accepted files per bucket
        // id.
        val audioList = arrayListOf<FileModel>()
        val folder = ArrayList<Folder>()
        val idFolder = HashMap<Long, String>()
        CoroutineScope(Dispatchers.IO).launch {
            // Counts accepted rows since the last partial publish; it is only reset inside the
            // main-thread block below.
            var count = 0
            val contentUri = MediaStore.Files.getContentUri("external")
            // The selection string limits rows to the audio media type and needs no selection
            // arguments.
            val where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            // The rows come newest first, so partial publishes show the most recently added audio
            // first.
            val cursor = contentResolver.query(
                contentUri,
                MEDIA_PROJECTION,
                where,
                null,
                "date_added DESC"
            )
            // With a null or empty cursor the loop is skipped, but the final block still runs and
            // publishes an empty list.
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    // Any exception while reading a row drops that row and the loop moves on to
                    // the next one.
                    try {
                        val mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                    MediaStore.MediaColumns.DISPLAY_NAME
                                )
                            )
                        } else {
                            cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                    MediaStore.MediaColumns.TITLE
                                )
                            )
                        }
                        // For example, RELATIVE_PATH "Music/Alarms/" and DISPLAY_NAME "tone.mp3"
                        // give "sdcard/Music/Alarms/tone.mp3".
                        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            "sdcard/" + cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                    MediaStore.Files.FileColumns.RELATIVE_PATH
                                )
                            ) + cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                    MediaStore.MediaColumns.DISPLAY_NAME
                                )
                            )
                        } else {
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        }
                        // Builds the item URI by appending the media id to the external files URI,
                        // e.g. id 42 becomes ".../42".
                        val contentUris = Uri.withAppendedPath(contentUri, "" + mediaId)
                        val idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
                        val idColumnDisplayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                        val id = cursor.getLong(idColumnIndex)
                        // File.lastModified returns 0 when the file does not exist, so modified is
                        // only meaningful for rows that pass the exists check below.
                        val modified = File(path).lastModified()
                        if (File(path).exists()) {
                            // The comparison is strict: a file of exactly 5000 bytes is skipped,
                            // and one of 5001 bytes is kept.
                            if (File(path).length() > 5 * 1000) { // 5KB as the lower limit
                                // The first accepted file of a bucket creates a Folder with size
                                // 1; each later file of that bucket increments its size.
                                if (idFolder.containsKey(id)) {
                                    val folderFind = folder.find { it.folderId == id }
                                    folderFind?.let { it.size++ }
                                } else {
                                    val nameFolder = cursor.getString(idColumnDisplayNameIndex)
                                    val folderModel = Folder(id, nameFolder, 1)
                                    idFolder[id] = nameFolder
                                    folder.add(folderModel)
                                }
                                // The last argument is the file length in bytes, converted to
                                // Float.
                                audioList.add(
                                    FileModel(
                                        mediaId,
                                        id,
                                        name,
                                        contentUris.toString(),
                                        path,
                                        modified,
                                        0,
                                        File(path).length().toFloat()
                                    )
                                )
                                // Every 5000 accepted rows, a copy of the list so far goes to the
                                // adapter and the counter restarts from zero.
                                count++
                                withContext(Dispatchers.Main) {
                                    // This check runs on the main thread after each accepted row.
                                    // The copy means the published list no longer shares state
                                    // with audioList, which the IO loop keeps appending to.
                                    if (count == 5000) {
                                        count = 0
                                        musicFiles = ArrayList(audioList)
                                        audioFromDeviceAdapter.updateItems(musicFiles)
                                    }
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
                // Resets the bucket map after the loop, so per-folder counting only applies within
                // this one scan.
                idFolder.clear()
            }
            // Closes the cursor whether or not rows were read; the safe call covers a null cursor.
            cursor?.close()
            // The final publish assigns audioList itself, not a copy, so musicFiles and audioList
            // are then the same object.
            withContext(Dispatchers.Main) {
                musicFiles.clear()
                musicFiles = audioList
                audioFromDeviceAdapter.updateItems(musicFiles)
            }
        }
    }

    /**
     * Expects view to contain a RecyclerView with id rvAudio. It sets a vertical linear layout and
     * the given adapter, so items can appear as soon as loadMusics publishes them.
     */
    fun setupAudioList(view: View, audioFromDeviceAdapter: AudioFromDeviceAdapter) {
        val rvAudio = view.findViewById<RecyclerView>(R.id.rvAudio)
        rvAudio.layoutManager = LinearLayoutManager(rvAudio.context, LinearLayoutManager.VERTICAL, false)
        rvAudio.adapter = audioFromDeviceAdapter
    }


    /**
     * Inflates and shows the sheet at once; the image grid is filled later, when the IO scan
     * finishes. Views and resources come from the context parameter, not from the receiver.
     */
    fun Context.showBottomSelectImage(context: Context, lifecycle: Lifecycle, onSave: (String) -> Unit) {
        // listSorted is assigned on the main thread once the scan ends; the tvOk handler reads
        // selectedImage.
        var listSorted:List<ImageLocal> = ArrayList()
        var selectedImage = ""

        val bottomSheetDialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)
        var view = LayoutInflater.from(context).inflate(R.layout.bottom_choose_image, null)
        bottomSheetDialog.setContentView(view)

        val imageArrayList = ArrayList<ImageLocal>()
        val idFolder = HashMap<Long, String>()
        val pathList = HashMap<Long, String>()
        CoroutineScope(Dispatchers.IO).launch {
            // This local projection shadows the object-level one and lists the same columns.
            val MEDIA_PROJECTION =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf(
                        MediaStore.Files.FileColumns.MEDIA_TYPE,
                        MediaStore.Files.FileColumns.RELATIVE_PATH,
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.MediaColumns.BUCKET_ID
                    )
                } else {
                    arrayOf(
                        MediaStore.Files.FileColumns.MEDIA_TYPE,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.MediaColumns.TITLE,
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID
                    )
                }

            val contentUri = MediaStore.Files.getContentUri("external")
            // Selects image rows only, and passes no sort order; ordering is applied in memory
            // after the scan.
            val where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            // The query goes through the application context's resolver, not the passed context.
            val cursor =
                context.applicationContext.contentResolver.query(contentUri, MEDIA_PROJECTION, where, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    try {
                        val mediaId =
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                        val name =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                            } else {
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE))
                            }
                        val path =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                "sdcard/" +
                                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH)) +
                                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                            } else {
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                            }
                        val contentUris = Uri.withAppendedPath(contentUri, "" + mediaId)
                        val idColumnIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
                        val idColumnDisplayNameIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                        val id = cursor.getLong(idColumnIndex)
                        val modified = File(path).lastModified()
                        if (File(path).exists()) {
                            // Same strict lower bound as the audio scan: only files of more than
                            // 5000 bytes are kept.
                            if (File(path).length() > 5 * 1000) {
                                try {
                                    if (!idFolder.containsKey(id)) {

                                    }
                                    // The inner try means a failure while building an ImageLocal
                                    // drops only that image.
                                    imageArrayList.add(
                                        ImageLocal(
                                            mediaId.toInt(),
                                            id,
                                            name,
                                            contentUris.toString(),
                                            path,
                                            modified
                                        )
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                idFolder.clear()
                pathList.clear()
            }
            cursor?.close()
            withContext(Dispatchers.Main) {
                // Sorting happens on the main thread, just before the adapter is created, so the
                // grid gets a fixed, fully sorted list.
                listSorted = imageArrayList.sortedByDescending { it.timeCreated }
                    .toList()
                val rvChooseImage: RecyclerView = view.findViewById(R.id.rvChooseImage)
                rvChooseImage.apply {
                    layoutManager =
                        GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
                    // An item tap passes a string. A non-empty string is forwarded to onSave; the
                    // sheet is dismissed in either case.
                    adapter = ImageChooseAdapter(context, listSorted) {
                        if (it != "") {
                            onSave(it)
                        }
                        bottomSheetDialog.dismiss()
                    }
                }
                // The loading label is removed when images exist; otherwise it stays visible and
                // shows the "no items found" text.
                if (listSorted.isNotEmpty()) {
                    view.findViewById<TextView>(R.id.tvLoading)?.remove()
                } else {
                    view.findViewById<TextView>(R.id.tvLoading)?.text = context.getString(R.string.no_items_found)
                }
            }
        }

        // clickWithDebounce with 500L spaces taps on Cancel at least 500 ms apart before the
        // handler runs again.
        view.findViewById<TextView>(R.id.tvCancel)?.clickWithDebounce(500L) {
            bottomSheetDialog.dismiss()
        }

        // onSave is called only when selectedImage is non-empty; the sheet closes either way.
        view.findViewById<TextView>(R.id.tvOk)?.clickWithDebounce(500L) {
            if (selectedImage != "") {
                onSave(selectedImage)
            }
            bottomSheetDialog.dismiss()
        }
        // Dismisses the sheet when the owner is destroyed. The also block registers a dismiss
        // listener that removes this observer, so the lifecycle stops referencing the sheet once
        // it closes.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    bottomSheetDialog.dismiss()
                }

                else -> {

                }
            }

        }.also { observer -> bottomSheetDialog.setOnDismissListener { lifecycle.removeObserver(observer) } })

        // Calls show only if the sheet is not already showing.
        if (bottomSheetDialog.isShowing.not()) {
            bottomSheetDialog.show()
        }
    }

    /**
     * Order matters here: the adapter starts empty, setupAudioList attaches it to the list, and
     * loadMusics then fills it asynchronously. Tapping an item dismisses the dialog before calling
     * onOK with that item.
     */
    fun Context.showDialogAudio(onOK: (FileModel) -> Unit) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_audio, null)
        val dialogAudio = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .create()

        // A transparent window background lets the inflated layout's own background and shape
        // show.
        dialogAudio.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val audioAdapter = AudioFromDeviceAdapter(arrayListOf<FileModel>(), this) {
            dialogAudio.dismiss()
            onOK.invoke(it)
        }

        setupAudioList(view, audioAdapter)
        loadMusics(view, audioAdapter)

        // Cancel only dismisses the dialog, and onOK is not called. Taps are debounced by 500 ms.
        view.findViewById<TextView>(R.id.tvCancelAudio)?.clickWithDebounce(500L) {
            dialogAudio.dismiss()
        }

        // Calls show only if the dialog is not already showing.
        if (dialogAudio.isShowing.not()) {
            dialogAudio.show()
        }
    }
}
