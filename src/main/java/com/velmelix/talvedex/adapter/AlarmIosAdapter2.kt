/*
 * Binds alarm rows for a RecyclerView, showing the clock time in 12- or 24-hour form, the repeat
 * days, an optional label, on/off texts for three alarm options, the sound title and the time left
 * until the next ring. Selection is kept as alarm ids in selectedKeys. getSelectedItemPositions
 * turns those ids back into positions in listAlarm. removeSelectedItems and deleteItem only notify
 * the RecyclerView, so listAlarm has to be changed by the caller to match.
 */
package com.velmelix.talvedex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmelix.talvedex.R
import com.velmelix.talvedex.db.DB
import com.velmelix.talvedex.extensions.config
import com.velmelix.talvedex.extensions.getSelectedDaysString2
import com.velmelix.talvedex.extensions.getFormattedTime
import com.velmelix.talvedex.objects.Alarm
import com.simplemobiletools.commons.extensions.formatMinutesToTimeString

import java.util.Calendar

import kotlin.math.pow

import me.grantland.widget.AutofitHelper

class AlarmIosAdapter2(
    var context: Context,
    var listAlarm: ArrayList<Alarm>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keys are alarm ids, not adapter positions; getItemKeyPosition converts them, and the set
     * ignores a duplicate id.
     */
    var selectedKeys = LinkedHashSet<Int>()
    var db: DB? = null
    var id = 0
    var click = 0

    class AlarmViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_alarm_ios2, parent, false)
        return AlarmViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listAlarm.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val alarm = listAlarm[position]
        setupView(holder.itemView, alarm, position)

        // Each bind wraps these five text views with AutofitHelper so long localized texts shrink
        // to fit instead of being cut off.
        val tvmode1 = holder.itemView.findViewById<TextView>(R.id.do_math);
        AutofitHelper.create(tvmode1)
        val tvmode2 = holder.itemView.findViewById<TextView>(R.id.mode_impotant);
        AutofitHelper.create(tvmode2)
        val tvmode3 = holder.itemView.findViewById<TextView>(R.id.mode_do_random);
        AutofitHelper.create(tvmode3)
        val tvmode4 = holder.itemView.findViewById<TextView>(R.id.tv_remaining);
        AutofitHelper.create(tvmode4)
        val tvmode5 = holder.itemView.findViewById<TextView>(R.id.sound_alarm);
        AutofitHelper.create(tvmode5)

        // When repeatOne is true the day list is replaced by the never string, whatever bits days
        // holds.
        if (alarm.repeatOne == false) {
            val days = context.getSelectedDaysString2(alarm.days)
            holder.itemView.findViewById<TextView>(R.id.tv_day_ios)?.text = days
        } else {
            val s1=  context.getString(R.string.nerver)
            holder.itemView.findViewById<TextView>(R.id.tv_day_ios)?.text =s1
        }
        // Only a label exactly equal to "Alarm" hides the view; any other value, including an
        // empty one, is shown.
        if (alarm.label != "Alarm") {
            holder.itemView.findViewById<TextView>(R.id.label_alarm)?.text = alarm.label
            holder.itemView.findViewById<TextView>(R.id.label_alarm)?.visibility = View.VISIBLE
        } else holder.itemView.findViewById<TextView>(R.id.label_alarm)?.visibility = View.GONE

        if (alarm.timeRamdom == 1) {
            val mode  = context.getString(R.string.domath_on)
            holder.itemView.findViewById<TextView>(R.id.do_math)?.text =mode
        } else {
            val mode  = context.getString(R.string.domath_off)
            holder.itemView.findViewById<TextView>(R.id.do_math)?.text =mode
        }

        if (alarm.powerAlarm == false) {
            val mode  = context.getString(R.string.power_alarm_off)
            holder.itemView.findViewById<TextView>(R.id.mode_impotant)?.text =mode
        } else {
            val mode  = context.getString(R.string.power_alarm_on)
            holder.itemView.findViewById<TextView>(R.id.mode_impotant)?.text =mode
        }

        // The string "0" selects the off text; every other value of imageUri selects the on text.
        if (alarm.imageUri == "0") {
            val mode  = context.getString(R.string.random_alrm_off)
            holder.itemView.findViewById<TextView>(R.id.mode_do_random)?.text =mode
        } else {
            val mode  = context.getString(R.string.random_alrm_on)
            holder.itemView.findViewById<TextView>(R.id.mode_do_random)?.text =mode
        }

        val string1 = context.getString(R.string.sound)
        holder.itemView.findViewById<TextView>(R.id.sound_alarm)?.text =string1 +": "+ alarm.soundTitle

        // The calendar starts at the current time; setting firstDayOfWeek does not change the
        // Sunday=1 numbering that DAY_OF_WEEK returns below.
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY

        // find the next enabled day and show the time left until the alarm rings
        holder.itemView.findViewById<TextView>(R.id.tv_remaining)?.text = ""
        // Eight passes cover today twice: i=0 counts only if the alarm is still ahead today, and
        // i=7 is the same weekday next week. For example, with only today's bit set, alarm 420
        // (07:00) and now 600 (10:00), i=0 fails and i=7 gives 420-600+7*1440 = 9900 minutes.
        for (i in 0..7) {
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7; adding 5 mod 7 gives Monday=0 through
            // Sunday=6, matching bit 2^day in alarm.days. When no bit is set, tv_remaining stays
            // empty.
            val day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
            val enabled = alarm.days and 2.0.pow(day).toInt() != 0

            // Only whole days are added to the calendar, so this value stays the same in every
            // pass.
            val timeNow =
                calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
            // An alarm set for exactly the current minute counts as already passed for today.
            if (enabled && (alarm.timeInMinutes > timeNow || i > 0)) {
                // For example, alarm 480 (08:00), now 1380 (23:00) and tomorrow enabled: at i=1
                // the result is 480-1380+1440 = 540 minutes.
                val timeAlarm = alarm.timeInMinutes - timeNow + i * 1440
                val string = context.getString(R.string.remaining)
                holder.itemView.findViewById<TextView>(R.id.tv_remaining)?.text =
                     string+" " +  context.formatMinutesToTimeString(timeAlarm)
                break
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    /**
     * Triggers a full rebind from listAlarm without changing it.
     */
    fun deleteItem() {
        notifyDataSetChanged()
    }

    /**
     * Ids that no longer match any alarm are dropped. Descending order lets callers remove by
     * position from the end first, so earlier positions do not shift.
     */
    fun getSelectedItemPositions(sortDescending: Boolean = true): ArrayList<Int> {
        val positions = arrayListOf<Int>()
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
     * Linear search returning the index of the first alarm whose id matches, or -1 when none does.
     */
    fun getItemKeyPosition(key: Int): Int {
        var pos = 0
        listAlarm.forEach {
            if (it.id == key) {
                return pos
            }
            pos++
        }
        return -1
    }

    /**
     * Positions must be the indexes from before the removal and should be in descending order, as
     * getSelectedItemPositions returns them by default.
     */
    fun removeSelectedItems(positions: ArrayList<Int>) {
        positions.forEach {
            notifyItemRemoved(it)
        }
    }

    /**
     * In 12-hour mode minutes below 720 are AM and shown as they are. Later times lose 720 first,
     * so 810 (13:30) becomes 90 minutes and 5400 seconds are passed to getFormattedTime with the
     * PM marker.
     */
    private fun setupView(view: View, alarm: Alarm, position: Int) {
        val isSelected = selectedKeys.contains(alarm.id)
        view.apply {
            val context = view.context
            if (!context.config.set24h) {
                view.findViewById<TextView>(R.id.tv_am).visibility = View.VISIBLE
                    if (alarm.timeInMinutes < 720) {
                        view.findViewById<TextView>(R.id.tv_am)
                            .setText(view.context.getString(R.string.am2))
                        view.findViewById<TextView>(R.id.alarm_time_ios2).text =
                            view.context.getFormattedTime(
                                alarm.timeInMinutes * 60,
                                false,
                                false
                            )
                    } else {
                        view.findViewById<TextView>(R.id.tv_am)
                            .setText(view.context.getString(R.string.pm2))
                        view.findViewById<TextView>(R.id.alarm_time_ios2).text =
                            view.context.getFormattedTime(
                                (alarm.timeInMinutes - 720) * 60,
                                false,
                                false
                            )
                    }
            } else {
                view.findViewById<TextView>(R.id.alarm_time_ios2).text = view.context.getFormattedTime(
                    alarm.timeInMinutes * 60,
                    false,
                    false
                )
            }
        }

    }
}
