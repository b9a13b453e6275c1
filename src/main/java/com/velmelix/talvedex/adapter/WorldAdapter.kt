/*
 * Shows one row per MyTimeZone in listTimeZone, each with the zone's title, its current time, and
 * a line that holds either its date or the "today" string, followed by a signed whole-hour
 * difference from the device zone. onBindViewHolder takes the row's item and hands its view to
 * setupView, which does all the time arithmetic and text setting. It then wires the row click to
 * the listener. selectedKeys, filled from outside, decides which rows draw as selected. deleteItem
 * only asks for a full rebind after the caller has changed the list.
 */
package com.velmelix.talvedex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmelix.talvedex.R
import talvedex.util.formatDateShort as getFormattedDate
import talvedex.util.formatTimeWithSuffixSpan
import com.velmelix.talvedex.objects.MyTimeZone

import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.TimeZone

class WorldAdapter(
    var context: Context,
    var listTimeZone: ArrayList<MyTimeZone>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var index = -1
    var id = 0
    var index2 = -1
    /**
     * Computed in the device zone when the adapter is created and again at each row's bind; the
     * row's date string is compared against it.
     */
    var todayDateString: String = context.getFormattedDate(Calendar.getInstance())
    var click = 0
    var count = 0
    var positionDelete = -1
    /**
     * Holds MyTimeZone ids, not positions, so a row is drawn selected when its zone id is in the
     * set, and the selection follows the zone when the list order changes.
     */
    var selectedKeys = LinkedHashSet<Int>()

    interface ItemClickListener {
        fun onClick(pos: Int)
    }

    class WorldViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val vh = WorldViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_clock_world, parent, false)
        )
        return vh
    }

    override fun getItemCount() = listTimeZone.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val zone = listTimeZone[position]
        val hold = holder.itemView
        setupView(hold, zone)
        // adapterPosition is read when the click happens, so the listener gets the row's position
        // at that moment rather than the one it was bound with.
        hold.setOnClickListener { listener.onClick(holder.adapterPosition) }
        // Both branches are needed because holders are recycled: a view that once showed the
        // marker for the last row must hide it when it is rebound at another position.
        if (position == listTimeZone.size - 1) {
            holder.itemView.findViewById<View?>(R.id.view_first_world)?.visibility = View.VISIBLE
        } else holder.itemView.findViewById<View?>(R.id.view_first_world)?.visibility = View.GONE
    }

    /**
     * Leaves listTimeZone as it is; the caller removes the item first, and then every visible row
     * is rebound.
     */
    fun deleteItem() {
        notifyDataSetChanged()
    }

    private fun setupView(view: View, timeZone: MyTimeZone) {
        val defaultZone = TimeZone.getDefault()
        val tz = TimeZone.getTimeZone(timeZone.zoneName)
        val calendar = Calendar.getInstance(tz)
        // Offset in effect right now: the raw offset, plus the DST savings only if the zone is in
        // daylight time at this instant.
        var offset = calendar.timeZone.rawOffset
        if (tz.inDaylightTime(Date())) {
            offset += tz.dstSavings
        }
        // Whole-hour difference between the zone and the device zone, both as they are now
        val offsetHours = (offset - defaultZone.getOffset(System.currentTimeMillis())) / (1000 * 60 * 60)
        val timeInMillis = calendar.timeInMillis
        // Epoch milliseconds shifted by the zone's offset, then turned into seconds, so the
        // formatter sees the wall-clock time of that zone.
        val currentTime =
            (offset + timeInMillis) / 1000
        val time = context.formatTimeWithSuffixSpan(currentTime.toInt(), false, false)
        val date = context.getFormattedDate(calendar)
        // Refreshed from the device calendar at each bind, so a row bound after midnight is
        // compared against the new day, while date above uses the zone's own calendar.
        todayDateString = context.getFormattedDate(Calendar.getInstance())
        val isSelected = selectedKeys.contains(timeZone.id)
        view.findViewById<RelativeLayout>(R.id.alarm_frame_world).isSelected = isSelected
        view.findViewById<TextView>(R.id.address).text = timeZone.title
        view.findViewById<TextView>(R.id.time_world).text = time
        // When the zone's date differs from the device's date, the date itself is shown; otherwise
        // the "today" string is shown.
        if (date != todayDateString) {
            val s = view.context.getString(R.string.hr_s)
            // offsetHours is truncated toward zero, so a zone at +5:30 against a device at +0
            // gives 5, and -3:30 gives -3. Negative values already carry their minus sign, so only
            // zero and positive values get a "+", which gives "+0" when both zones have the same
            // offset.
            if (offsetHours < 0) {
                view.findViewById<TextView>(R.id.date).text = "${date}, ${offsetHours}${s}"
            } else {
                view.findViewById<TextView>(R.id.date).text = "${date}, +${offsetHours}${s}"
            }
        } else {
            val today = view.context.getString(R.string.to_day)
            val s = view.context.getString(R.string.hr_s)
            if (offsetHours < 0) {
                view.findViewById<TextView>(R.id.date).text = "${today}, ${offsetHours}${s}"
            } else {
                view.findViewById<TextView>(R.id.date).text = "${today}, +${offsetHours}${s}"
            }
        }
    }

}
