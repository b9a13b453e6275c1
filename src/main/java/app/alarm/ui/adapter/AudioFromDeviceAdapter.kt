/*
 * Shows each FileModel of the list as one inflated row whose text is the file's name. Tapping a
 * row calls onClick with that row's file. updateItems swaps in a whole new list.
 */
package app.alarm.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmelix.talvedex.R
import com.velmelix.talvedex.objects.FileModel

/**
 * The audio picker's list of the device's audio files; a tap hands that file to onClick.
 */
class AudioFromDeviceAdapter(
    private var items: ArrayList<FileModel>,
    private val context: Context,
    private val onClick: (FileModel) -> Unit
) : RecyclerView.Adapter<AudioFromDeviceAdapter.AudioHolder>() {

    class AudioHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Keeps the caller's list itself rather than a copy. Every row is rebound, since no single
     * changed item is known.
     */
    fun updateItems(list: ArrayList<FileModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AudioHolder(LayoutInflater.from(context).inflate(R.layout.item_audio_device, parent, false))

    override fun onBindViewHolder(holder: AudioHolder, position: Int) {
        val file = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvContentAudio).text = file.name
        // The listener captures the file bound here, so a recycled holder is rebound with the file
        // at its new position.
        holder.itemView.setOnClickListener { onClick(file) }
    }
}
