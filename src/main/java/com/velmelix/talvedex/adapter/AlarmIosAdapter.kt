/*
 * Shows a list of alarms in a RecyclerView, one row per Alarm, and passes row events to the
 * callbacks given to the constructor. onBindViewHolder sets which views a row shows from the edit
 * mode and the row's position. setupView then fills in the time, AM/PM, text colours and the
 * on/off switch, and switch changes go to toggleAlarmInterface with the alarm id, the new state
 * and the displayed time. Row taps go to ItemClickListener and edit-icon taps go to ItemDelete,
 * both with the adapter position read when the tap happens. Selection is kept as alarm ids in
 * selectedKeys and turned back into positions on demand; the caller changes listAlarm and then
 * calls deleteItem or removeSelectedItems to refresh.
 */
package com.velmelix.talvedex.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velmelix.talvedex.R
import talvedex.util.getAppSettings as getConfig
import talvedex.util.formatTimeSpannable as getFormattedTime
import talvedex.util.getRepeatDaysText
import com.velmelix.talvedex.objects.Alarm
import com.simplemobiletools.clock.interfaces.ToggleAlarmInterface
import com.suke.widget.SwitchButton

/**
 * listAlarm is held by reference, so rows show whatever the caller puts in it, but they only
 * refresh after a notify call such as deleteItem. editMode switches every row between the edit
 * layout (value 1) and the normal layout (any other value).
 */
class AlarmIosAdapter(
    var editMode: Int,
    var context: Context,
    var listAlarm: ArrayList<Alarm>,
    val toggleAlarmInterface: ToggleAlarmInterface,
    private val listener: ItemClickListener,
    private val longistener: ItemLongClick,
    private val itemDelete: ItemDelete
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds alarm ids rather than positions, so a selection still points at the right alarms after
     * the list is reordered; the LinkedHashSet ignores duplicate ids and keeps insertion order.
     */
    var selectedKeys = LinkedHashSet<Int>()
    /**
     * Incremented on each row tap.
     */
    var count = 0
    var click = 0
    var id = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_alarm_ios, parent, false)
        return AlarmViewHolder(view)
    }

    override fun getItemCount() = listAlarm.size
    var index = -1
    var index2 = -1


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val alarm = listAlarm[position]
        Log.i("hjdsajdsjahdjs", alarm.toString())
        setupView(holder.itemView, alarm, position)
        Glide.with(context).load(R.drawable.ic_next).into(holder.itemView.findViewById<ImageView>(R.id.more))
        // editMode == 1 is edit mode. The switch is replaced by the edit and next icons.
        if (editMode == 1) {
            holder.itemView.findViewById<View>(R.id.alarm_switch_ios).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.more).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.img_edit).visibility = View.VISIBLE
            // Hidden first and shown only for the last row because row views are recycled: without
            // the reset, a view that once held the last row would keep showing it.
            holder.itemView.findViewById<View>(R.id.tv_delete).visibility = View.GONE
            if (position == listAlarm.size - 1) {
                holder.itemView.findViewById<View>(R.id.tv_delete).visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<View>(R.id.more).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.img_edit).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.alarm_switch_ios).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.tv_delete).visibility = View.GONE
        }
        // The listener is set on every bind and reads adapterPosition at tap time, so a delete
        // targets the row's current position rather than the position it had when bound.
        holder.itemView.findViewById<View>(R.id.img_edit).setOnClickListener { itemDelete.delete(holder.adapterPosition) }
        holder.itemView.findViewById<View>(R.id.tv_bed).visibility = if (alarm.checkRamdom) View.VISIBLE else View.GONE

        // The subtitle is the label, a comma, then the repeat-days text; repeatOne alarms show the
        // R.string.nerver text instead.
        if (!alarm.repeatOne) {
            holder.itemView.findViewById<TextView>(R.id.tv_day_ios).text = alarm.label + ", " + context.getRepeatDaysText(alarm.days)

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_day_ios).text = alarm.label + ", " + context.getString(R.string.nerver)
        }
        // Uses the same reset-then-show pattern as tv_delete, so only the last row shows this
        // view.
        holder.itemView.findViewById<View?>(R.id.view_first)?.visibility = View.GONE
        if (position == listAlarm.size -1) {
            holder.itemView.findViewById<View?>(R.id.view_first)?.visibility = View.VISIBLE
        }
        holder.itemView.findViewById<View>(R.id.alarm_frame_ios).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Stored before calling the listener so the listener can read it. The position is
                // read at the click, as rows removed since the bind move it.
                positionDelete = holder.adapterPosition
                listener.onClick(holder.adapterPosition)
                count++
                develop()

            }

        })


    }

    interface ItemLongClick {
        fun onLongClick(pos: Int)

    }

    /**
     * pos is the adapter position at tap time, which can be RecyclerView.NO_POSITION if the row is
     * being removed.
     */
    interface ItemClickListener {
        fun onClick(pos: Int)
    }

    /**
     * Called from the edit icon, which is visible only in edit mode.
     */
    interface ItemDelete {
        fun delete(pos: Int)
    }

    /**
     * Linear scan by id; returns -1 when no alarm has that id, for example after the alarm was
     * removed from listAlarm.
     */
    fun getItemKeyPosition(key: Int) = listAlarm.indexOfFirst { it.id == key }

    /**
     * Ids that no longer match an alarm are dropped. Descending order, e.g. [1, 4, 2] becomes [4,
     * 2, 1], lets removeSelectedItems notify from the bottom up so each lower position is still
     * valid when its turn comes.
     */
    fun getSelectedItemPositions(sortDescending: Boolean = true): ArrayList<Int> {
        val positions = ArrayList<Int>()
        selectedKeys.toList().forEach {
            val position = getItemKeyPosition(it)
            if (position != -1) {
                positions.add(position)
            }
        }

        if (sortDescending) {
            positions.sortDescending()
        }

        return positions
    }

    /**
     * Set by a row tap just before ItemClickListener.onClick; it stays -1 until the first tap.
     */
    var positionDelete = -1
    /**
     * Rebinds every row; the caller must already have changed listAlarm.
     */
    fun deleteItem() {
        notifyDataSetChanged()
    }


    /**
     * Only notifies the view; the alarms must already be gone from listAlarm. Positions should
     * arrive in descending order, as getSelectedItemPositions returns them, so earlier removals do
     * not shift the later ones.
     */
    fun removeSelectedItems(positions: ArrayList<Int>) {
        positions.forEach {
            notifyItemRemoved(it)
        }
    }


    /**
     * Returns the alarms whose ids are in selectedKeys, in listAlarm order.
     */
    private fun getSelectedItems(): ArrayList<Alarm> {
        val alarms = listAlarm.filter { selectedKeys.contains(it.id) } as ArrayList
        return alarms
    }

    private fun setupView(view: View, alarm: Alarm, position: Int) {
        val isSelected = selectedKeys.contains(alarm.id)
        // In 12-hour mode, minutes from 720 upward are PM and are shifted back by 720 before
        // formatting. For example, 810 (13:30) shows PM and passes (810−720)·60 = 5400; values
        // below 720 pass unchanged and show AM.
        if(!view.context.getConfig().set24h) {
            view.findViewById<TextView>(R.id.tv_am).visibility = View.VISIBLE
            if (alarm.timeInMinutes < 720) {
                view.findViewById<TextView>(R.id.tv_am).text = view.context.getString(R.string.am2)
                view.findViewById<TextView>(R.id.alarm_time_ios).text = view.context.getFormattedTime(alarm.timeInMinutes * 60,false,false)
            } else
            {
                view.findViewById<TextView>(R.id.tv_am).text = view.context.getString(R.string.pm2)
                view.findViewById<TextView>(R.id.alarm_time_ios).text =view.context.getFormattedTime((alarm.timeInMinutes - 720) * 60,false,false)
            }
        }
        else
            view.findViewById<TextView>(R.id.alarm_time_ios).text =view.context.getFormattedTime(alarm.timeInMinutes * 60,false,false)
        // Set without the animation: an animated change reaches the listener when it ends, which
        // would report this bind as a toggle (to the row's previous alarm if rebound meanwhile).
        view.findViewById<SwitchButton>(R.id.alarm_switch_ios).setEnableEffect(false)
        view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked = alarm.isEnabled
        view.findViewById<SwitchButton>(R.id.alarm_switch_ios).setEnableEffect(true)
        // Enabled rows use opaque white text; disabled rows use the same white with alpha 0x73.
        if(view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked) {
            view.findViewById<TextView>(R.id.tv_day_ios).setTextColor(Color.parseColor("#FFFFFF"))
            view.findViewById<TextView>(R.id.alarm_time_ios).setTextColor(Color.parseColor("#FFFFFF"))
            view.findViewById<TextView>(R.id.tv_am).setTextColor(Color.parseColor("#FFFFFF"))
        }
        else
        {
            view.findViewById<TextView>(R.id.tv_day_ios).setTextColor(Color.parseColor("#73FFFFFF"))
            view.findViewById<TextView>(R.id.alarm_time_ios).setTextColor(Color.parseColor("#73FFFFFF"))
            view.findViewById<TextView>(R.id.tv_am).setTextColor(Color.parseColor("#73FFFFFF"))
        }

        // When the switch is checked, the reported time carries the AM/PM suffix in 12-hour mode;
        // when it is unchecked, only the time text is sent.
        view.findViewById<SwitchButton>(R.id.alarm_switch_ios).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if(view.context.getConfig().set24h)
                    toggleAlarmInterface.alarmToggled(alarm.id, view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked,view.findViewById<TextView>(R.id.alarm_time_ios).text.toString())
                else toggleAlarmInterface.alarmToggled(alarm.id, view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked,view.findViewById<TextView>(R.id.alarm_time_ios).text.toString() +" "+view.findViewById<TextView>(R.id.tv_am).text)
                view.findViewById<TextView>(R.id.tv_day_ios).setTextColor(Color.parseColor("#FFFFFF"))
                view.findViewById<TextView>(R.id.alarm_time_ios).setTextColor(Color.parseColor("#FFFFFF"))
                view.findViewById<TextView>(R.id.tv_am).setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                toggleAlarmInterface.alarmToggled(alarm.id, view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked,view.findViewById<TextView>(R.id.alarm_time_ios).text.toString())
                view.findViewById<TextView>(R.id.tv_day_ios).setTextColor(Color.parseColor("#73FFFFFF"))
                view.findViewById<TextView>(R.id.alarm_time_ios).setTextColor(Color.parseColor("#73FFFFFF"))
                view.findViewById<TextView>(R.id.tv_am).setTextColor(Color.parseColor("#73FFFFFF"))
            }
        }
        // A tapped switch is reported only when alarm.days is above zero. The first such tap also
        // sets wasAlarmWarningShown, so later taps take the first branch.
        view.findViewById<SwitchButton>(R.id.alarm_switch_ios).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (alarm.days > 0) {
                    if (view.context.getConfig().wasAlarmWarningShown) {
                        if(view.context.getConfig().set24h)
                            toggleAlarmInterface.alarmToggled(alarm.id, view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked,view.findViewById<TextView>(R.id.alarm_time_ios).text.toString())
                        else toggleAlarmInterface.alarmToggled(alarm.id, view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked,view.findViewById<TextView>(R.id.alarm_time_ios).text.toString() +" "+view.findViewById<TextView>(R.id.tv_am).text)
                    } else {
                        view.context.getConfig().wasAlarmWarningShown = true
                        toggleAlarmInterface.alarmToggled(alarm.id, view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked,view.findViewById<TextView>(R.id.alarm_time_ios).text.toString())
                    }
                } else {
                    // an alarm without any selected days cannot be enabled
                    view.findViewById<SwitchButton>(R.id.alarm_switch_ios).isChecked = false
                }
            }
        })
    }

    /**
     * Caches no views, so each bind looks them up again with findViewById.
     */
    class AlarmViewHolder(view: View) : RecyclerView.ViewHolder(view)
    fun develop() {
    }

}
