/*
 * Shows lap rows for a RecyclerView in reverse of the order given. updateList copies the laps into
 * the adapter's own list and reverses it. Each row shows the lap's time text and the localized lap
 * word followed by the lap's number.
 */
package com.velmelix.talvedex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmelix.talvedex.R
import com.velmelix.talvedex.objects.LapIos

class LapIosAdapter(var context: Context
) : RecyclerView.Adapter<LapIosAdapter.MyViewHolder>() {
    var lapList: ArrayList<LapIos> = ArrayList()

    /**
     * Passing null leaves the list empty. The method does not notify the RecyclerView, so a notify
     * call has to follow it before rows change.
     */
    fun updateList(lapList: ArrayList<LapIos>?) {
        this.lapList.clear()
        if (lapList != null) {
            this.lapList.addAll(lapList)
            this.lapList.reverse()
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(lap: LapIos) {
            itemView.findViewById<TextView>(R.id.tv_lap_time).setText(lap.time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_lap, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (lapList != null) {
            holder.bindItems(lapList.get(position))
            val item = lapList.get(position)
            val st = context.getString(R.string.lap)
            // The number comes from the lap itself rather than the position, so numbering stays
            // right after the list is reversed.
            holder.itemView.findViewById<TextView>(R.id.tv_lap_number).text = st +" " + item.number.toString()
        }
    }

    override fun getItemCount(): Int {
        if (lapList != null) {
            return lapList.size
        }
        return 0
    }
}
