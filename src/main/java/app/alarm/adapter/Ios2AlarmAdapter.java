/*
 * Binds read-only alarm rows showing the ring time in 12- or 24-hour form, the repeat days, an
 * optional label, on/off texts for three alarm options, the sound title and the time left until
 * the next ring. onBindViewHolder calls bindTime for the time, then fills the other views itself.
 * It finds the remaining time by walking a Calendar forward one day at a time. No click handling
 * is set up on the rows.
 */
package app.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.Alarm;

import app.resourceids.ResourceIds;
import me.grantland.widget.AutofitHelper;
import talvedex.util.AlarmUtilsKt;
import com.simplemobiletools.commons.extensions.ContextTimeKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Objects;

public final class Ios2AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Alarm> listAlarm;
    public LinkedHashSet<Integer> selectedIds;

    public Ios2AlarmAdapter(Context context, ArrayList<Alarm> listAlarm) {
        this.context = context;
        this.listAlarm = listAlarm;
        this.selectedIds = new LinkedHashSet<>();
    }

    /**
     * In 12-hour mode the AM/PM label is shown, and times from 12:00 on are shifted back 720
     * minutes before being passed to formatTimeSpannable in seconds. For example, 13:30 is 810
     * minutes, which becomes 90 and is passed as 5400 with the PM text. At 12:15 (735) the value
     * passed is 900, which is hour zero. In 24-hour mode tv_am is neither set nor hidden here.
     */
    public final void bindTime(View view, Alarm timeAlarm, int position) {
        selectedIds.contains(timeAlarm.getId());

        if (!AlarmUtilsKt.getAppSettings(view.getContext()).getUse24HourFormat()) {
            view.findViewById(ResourceIds.tv_am).setVisibility(View.VISIBLE);
            int minutes = timeAlarm.getTimeInMinutes();
            if (minutes < 12 * 60) {
                ((TextView) view.findViewById(ResourceIds.tv_am)).setText(view.getContext().getString(R.string.am2));

                ((TextView) view.findViewById(ResourceIds.alarm_time_ios2)).setText(String.valueOf(
                        AlarmUtilsKt.formatTimeSpannable(view.getContext(), minutes * 60, false, false)));
            } else {
                ((TextView) view.findViewById(ResourceIds.tv_am)).setText(view.getContext().getString(R.string.pm2));
                ((TextView) view.findViewById(ResourceIds.alarm_time_ios2)).setText(String.valueOf(
                        AlarmUtilsKt.formatTimeSpannable(view.getContext(), (minutes - 12 * 60) * 60, false, false)));
            }
        } else {
            ((TextView) view.findViewById(ResourceIds.alarm_time_ios2)).setText(
                    AlarmUtilsKt.formatTimeSpannable(view.getContext(), timeAlarm.getTimeInMinutes() * 60, false, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Alarm timeAlarm = listAlarm.get(position);
        bindTime(holder.itemView, timeAlarm, position);

        // Sets up automatic text sizing on the five status texts, again on every bind.
        AutofitHelper.create(holder.itemView.findViewById(ResourceIds.do_math));
        AutofitHelper.create(holder.itemView.findViewById(ResourceIds.mode_impotant));
        AutofitHelper.create(holder.itemView.findViewById(ResourceIds.mode_do_random));
        AutofitHelper.create(holder.itemView.findViewById(ResourceIds.tv_remaining));
        AutofitHelper.create(holder.itemView.findViewById(ResourceIds.sound_alarm));

        // A one-time alarm shows the nerver string in place of the list of repeat days.
        if (!timeAlarm.getRepeatOne()) {
            TextView dayView = (TextView) holder.itemView.findViewById(ResourceIds.tv_day_ios);
            if (dayView != null) {
                dayView.setText(AlarmUtilsKt.getRepeatDaysText(context, timeAlarm.getDays()));
            }
        } else {
            TextView dayView = (TextView) holder.itemView.findViewById(ResourceIds.tv_day_ios);
            if (dayView != null) {
                dayView.setText(context.getString(R.string.nerver));
            }
        }

        // Only the exact label "Alarm" is hidden; any other value, including null, is shown.
        if (!Objects.equals(timeAlarm.getLabel(), "Alarm")) {
            TextView labelView = (TextView) holder.itemView.findViewById(ResourceIds.label_alarm);
            if (labelView != null) {
                labelView.setText(timeAlarm.getLabel());
                labelView.setVisibility(View.VISIBLE);
            }
        } else {
            TextView labelView = (TextView) holder.itemView.findViewById(ResourceIds.label_alarm);
            if (labelView != null) {
                labelView.setVisibility(View.GONE);
            }
        }

        // Only a value of exactly 1 counts as on; any other value shows the off text.
        if (timeAlarm.getTimeRamdom() == 1) {
            String domath = context.getString(R.string.domath_on);
            TextView mathView = (TextView) holder.itemView.findViewById(ResourceIds.do_math);
            if (mathView != null) {
                mathView.setText(domath);
            }
        } else {
            String domath = context.getString(R.string.domath_off);
            TextView mathView = (TextView) holder.itemView.findViewById(ResourceIds.do_math);
            if (mathView != null) {
                mathView.setText(domath);
            }
        }

        if (!timeAlarm.getPowerAlarm()) {
            String powerText = context.getString(R.string.power_alarm_off);
            TextView importantView = (TextView) holder.itemView.findViewById(ResourceIds.mode_impotant);
            if (importantView != null) {
                importantView.setText(powerText);
            }
        } else {
            String powerText = context.getString(R.string.power_alarm_on);
            TextView importantView = (TextView) holder.itemView.findViewById(ResourceIds.mode_impotant);
            if (importantView != null) {
                importantView.setText(powerText);
            }
        }

        // An image URI of "0" means the random option is off; any other value, null included,
        // shows the on text.
        if (Objects.equals(timeAlarm.getImageUri(), "0")) {
            String randomText = context.getString(R.string.random_alrm_off);
            TextView randomView = (TextView) holder.itemView.findViewById(ResourceIds.mode_do_random);
            if (randomView != null) {
                randomView.setText(randomText);
            }
        } else {
            String randomText = context.getString(R.string.random_alrm_on);
            TextView randomView = (TextView) holder.itemView.findViewById(ResourceIds.mode_do_random);
            if (randomView != null) {
                randomView.setText(randomText);
            }
        }

        String sound = context.getString(R.string.sound);
        TextView soundView = (TextView) holder.itemView.findViewById(ResourceIds.sound_alarm);
        if (soundView != null) {
            soundView.setText(sound + ": " + timeAlarm.getSoundTitle());
        }

        // Find the next day on which the alarm rings and show the time left until then
        Calendar calendar = Calendar.getInstance();
        // This week start does not change the DAY_OF_WEEK values; the Monday-first index comes
        // from the formula in the loop.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Eight passes (i = 0..7), so an alarm set only for today's weekday at an already passed
        // time is found a week ahead, at i = 7. If no day bit is set, the remaining text stays
        // empty.
        if (holder.itemView.findViewById(ResourceIds.tv_remaining) != null) {
            ((TextView) holder.itemView.findViewById(ResourceIds.tv_remaining)).setText("");
        }
        for (int i = 0; i <= 7; i++) {
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (x + 5) % 7 maps Monday to 0 (7
            // % 7) and Sunday to 6. That index is the bit tested in getDays().
            int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // 2 raised to the day index and cast to int is that day's single bit; for example,
            // Wednesday (2) tests the value 4.
            boolean isActive = (timeAlarm.getDays() & (int) Math.pow(2.0, day)) != 0;

            // Only the date moves between passes, so now keeps the current hour and minute on
            // every pass.
            int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            // && binds tighter than ||, so a day is skipped when it is inactive, or when it is
            // today (i = 0) and the alarm time is not later than now. An alarm set for the current
            // minute therefore counts from its next matching day.
            if (!isActive || timeAlarm.getTimeInMinutes() <= now && i <= 0) {
                calendar.add(Calendar.DATE, 1);
                continue;
            }

            // Minutes left are the alarm time minus the current time plus whole days. For example,
            // at 22:00 (1320) with a 07:00 (420) alarm active tomorrow, i = 1 gives 420 - 1320 +
            // 1440 = 540.
            int totalMins = timeAlarm.getTimeInMinutes() - now + i * 1440;
            String text = context.getString(R.string.remaining);
            TextView remainingView = (TextView) holder.itemView.findViewById(ResourceIds.tv_remaining);
            if (remainingView != null) {
                remainingView.setText(text + " " + ContextTimeKt.formatMinutesToTimeString(context, totalMins));
            }
            // The first matching day found is the nearest one, so the search stops there.
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_alarm_ios2, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return listAlarm.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
