/*
 * Binds alarm rows in two layouts chosen by mode. Mode 1 hides the switch and shows the arrow and
 * edit frame, with the delete text on the last row; any other mode shows the switch. Switch
 * changes and switch clicks report the alarm id, the switch state and the time text as displayed
 * through ToggleAlarmInterface. A tap on a row reports its adapter position through
 * ItemClickListener. bindAlarm fills the time and switch and installs both switch listeners, and
 * onBindViewHolder calls it before setting the mode-dependent views. After mode or listAlarm is
 * changed from outside, refresh has to be called to redraw.
 */
package app.alarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.Alarm;
import com.suke.widget.SwitchButton;

import f.d.a.m.p.d.pnXx.qJRNUktPqPHTd;
import f.h.a.c.m0.SU.EweWlk;
import app.resourceids.ResourceIds;
import talvedex.util.AlarmUtilsKt;
import com.simplemobiletools.clock.interfaces.ToggleAlarmInterface;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class IosAlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Incremented on each row tap, after the item click listener has returned.
     */
    public int clickCount;
    /**
     * Adapter position of the last tapped row, read at tap time; it can be
     * RecyclerView.NO_POSITION.
     */
    public int selectedPosition;
    /**
     * A value of 1 selects the edit layout in onBindViewHolder; any other value selects the switch
     * layout.
     */
    public int mode;
    public Context context;
    public ArrayList<Alarm> listAlarm;
    /**
     * Receives every report from both switch listeners. The time text it gets is read from the
     * row's views, not from the alarm.
     */
    public final ToggleAlarmInterface toggleCallback;
    public final ItemClickListener itemClickListener;
    public LinkedHashSet<Integer> selectedIds;

    public IosAlarmAdapter(int mode, Context context, ArrayList<Alarm> listAlarm, ToggleAlarmInterface toggleCallback,
            ItemClickListener itemClickListener, LongClickListener longistener) {
        this.mode = mode;
        this.context = context;
        this.listAlarm = listAlarm;
        this.toggleCallback = toggleCallback;
        this.itemClickListener = itemClickListener;
        this.selectedIds = new LinkedHashSet<>();
    }

    /**
     * Uses the same 12-hour shift as Ios2AlarmAdapter.bindTime: times from 12:00 on lose 720
     * minutes and get the PM text, and the value is passed in seconds. For example, 18:45 (1125
     * minutes) becomes 405 and is passed as 24300.
     */
    public final void bindAlarm(View view, Alarm timeAlarm, int position) {
        selectedIds.contains(timeAlarm.getId());

        // tv_am is made visible only in 12-hour mode and is not hidden in 24-hour mode.
        if (!AlarmUtilsKt.getAppSettings(view.getContext()).getUse24HourFormat()) {
            ((TextView) view.findViewById(ResourceIds.tv_am)).setVisibility(View.VISIBLE);
            int minutes = timeAlarm.getTimeInMinutes();
            if (minutes < 12 * 60) {
                ((TextView) view.findViewById(ResourceIds.tv_am)).setText(view.getContext().getString(R.string.am2));

                ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setText(String.valueOf(
                        AlarmUtilsKt.formatTimeSpannable(view.getContext(), minutes * 60, false, false)));
            } else {
                ((TextView) view.findViewById(ResourceIds.tv_am)).setText(view.getContext().getString(R.string.pm2));
                ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setText(String.valueOf(
                        AlarmUtilsKt.formatTimeSpannable(view.getContext(), (minutes - 12 * 60) * 60, false, false)));
            }
        } else {
            ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setText(
                    AlarmUtilsKt.formatTimeSpannable(view.getContext(), timeAlarm.getTimeInMinutes() * 60, false, false));
        }

        // Set without the animation: an animated change reaches the listener when it ends, which
        // would report this bind as a toggle (to the row's previous alarm if rebound meanwhile).
        ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).setEnableEffect(false);
        ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).setChecked(timeAlarm.isEnabled());
        ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).setEnableEffect(true);

        // The text colors follow the switch state just set: white when on, and the color from the
        // shared constant when off.
        if (((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked()) {
            ((TextView) view.findViewById(ResourceIds.tv_day_ios)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) view.findViewById(ResourceIds.tv_am)).setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            ((TextView) view.findViewById(ResourceIds.tv_day_ios)).setTextColor(Color.parseColor(EweWlk.WdGEWdQFa));
            ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setTextColor(Color.parseColor(EweWlk.WdGEWdQFa));
            ((TextView) view.findViewById(ResourceIds.tv_am)).setTextColor(Color.parseColor(EweWlk.WdGEWdQFa));
        }

        ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).setOnCheckedChangeListener((button, isChecked) -> {
            // Runs for each checked change the switch reports, then recolors the three texts.
            // Turning on in 12-hour mode appends the AM/PM text after a space.
            if (isChecked) {
                if (AlarmUtilsKt.getAppSettings(view.getContext()).getUse24HourFormat()) {
                    toggleCallback.onAlarmToggled(
                            timeAlarm.getId(),
                            ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked(),
                            ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).getText().toString()
                    );
                } else {
                    toggleCallback.onAlarmToggled(
                            timeAlarm.getId(),
                            ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked(),
                            ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).getText() + " "
                                    + ((TextView) view.findViewById(ResourceIds.tv_am)).getText()
                    );
                }
                ((TextView) view.findViewById(ResourceIds.tv_day_ios)).setTextColor(Color.parseColor(qJRNUktPqPHTd.PHUBKCDV));
                ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setTextColor(Color.parseColor(qJRNUktPqPHTd.PHUBKCDV));
                ((TextView) view.findViewById(ResourceIds.tv_am)).setTextColor(Color.parseColor(qJRNUktPqPHTd.PHUBKCDV));
            } else {
                // Turning off reports only the time text, without the AM/PM part, in either
                // format.
                toggleCallback.onAlarmToggled(
                        timeAlarm.getId(),
                        ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked(),
                        ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).getText().toString()
                );
                ((TextView) view.findViewById(ResourceIds.tv_day_ios)).setTextColor(Color.parseColor("#73FFFFFF"));
                ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).setTextColor(Color.parseColor("#73FFFFFF"));
                ((TextView) view.findViewById(ResourceIds.tv_am)).setTextColor(Color.parseColor("#73FFFFFF"));
            }
        });

        ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).setOnClickListener(clicked -> {
            // An alarm with no day bits (days = 0) is not switched from here; the switch is set
            // back to off instead.
            if (timeAlarm.getDays() > 0) {
                // The first click ever, tracked in app settings, sets the flag and reports the
                // time without the AM/PM part. Later clicks add the AM/PM part in 12-hour mode.
                if (AlarmUtilsKt.getAppSettings(view.getContext()).isAlarmSwitchUsed()) {
                    if (AlarmUtilsKt.getAppSettings(view.getContext()).getUse24HourFormat()) {
                        toggleCallback.onAlarmToggled(
                                timeAlarm.getId(),
                                ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked(),
                                ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).getText().toString()
                        );
                    } else {
                        // The time and the AM/PM label are joined with a single space, as above.
                        toggleCallback.onAlarmToggled(
                                timeAlarm.getId(),
                                ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked(),
                                "" + ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).getText() + " "
                                        + ((TextView) view.findViewById(ResourceIds.tv_am)).getText()
                        );
                    }
                } else {
                    AlarmUtilsKt.getAppSettings(view.getContext()).setAlarmSwitchUsed(true);
                    toggleCallback.onAlarmToggled(
                            timeAlarm.getId(),
                            ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).isChecked(),
                            ((TextView) view.findViewById(ResourceIds.alarm_time_ios)).getText().toString()
                    );
                }
            } else {
                ((SwitchButton) view.findViewById(ResourceIds.alarm_switch_ios)).setChecked(false);
            }
        });
    }

    public final void onSelectionChanged() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Alarm timeAlarm = listAlarm.get(position);
        Log.i("hjdsajdsjahdjs", String.valueOf(timeAlarm));
        bindAlarm(holder.itemView, timeAlarm, position);
        // The arrow image is loaded with Glide on every bind, including in the switch layout,
        // where it is hidden.
        Glide.with(context)
                .load(R.drawable.ic_next)
                .into((ImageView) holder.itemView.findViewById(ResourceIds.more));

        ((TextView) holder.itemView.findViewById(ResourceIds.tv_delete)).setVisibility(View.GONE);
        // tv_delete was hidden just above because rows are recycled; in mode 1 only the row at the
        // last position shows it.
        if (mode == 1) {
            ((SwitchButton) holder.itemView.findViewById(ResourceIds.alarm_switch_ios)).setVisibility(View.GONE);
            ((ImageView) holder.itemView.findViewById(ResourceIds.more)).setVisibility(View.VISIBLE);
            ((FrameLayout) holder.itemView.findViewById(ResourceIds.img_edit)).setVisibility(View.VISIBLE);
            if (position == listAlarm.size() - 1) {
                ((TextView) holder.itemView.findViewById(ResourceIds.tv_delete)).setVisibility(View.VISIBLE);
            }
        } else {
            ((ImageView) holder.itemView.findViewById(ResourceIds.more)).setVisibility(View.GONE);
            ((FrameLayout) holder.itemView.findViewById(ResourceIds.img_edit)).setVisibility(View.GONE);
            ((SwitchButton) holder.itemView.findViewById(ResourceIds.alarm_switch_ios)).setVisibility(View.VISIBLE);
        }
        // tv_bed is shown only when getCheckRamdom() is true.
        ((TextView) holder.itemView.findViewById(ResourceIds.tv_bed)).setVisibility(View.GONE);
        if (timeAlarm.getCheckRamdom()) {
            ((TextView) holder.itemView.findViewById(ResourceIds.tv_bed)).setVisibility(View.VISIBLE);
        }
        // A one-time alarm shows the nerver string instead of the list of repeat days.
        if (!timeAlarm.getRepeatOne()) {
            ((TextView) holder.itemView.findViewById(ResourceIds.tv_day_ios)).setText(
                    AlarmUtilsKt.getRepeatDaysText(context, timeAlarm.getDays()));
        } else {
            ((TextView) holder.itemView.findViewById(ResourceIds.tv_day_ios)).setText(context.getString(R.string.nerver));
        }

        // findViewById returns null when the layout has no view with that id, hence the checks.
        // The view is hidden first and then shown only on the last row, so recycled rows don't
        // keep it.
        if (holder.itemView.findViewById(ResourceIds.view_first) != null) {
            holder.itemView.findViewById(ResourceIds.view_first).setVisibility(View.GONE);
        }
        if (position == listAlarm.size() - 1) {
            View viewFirst = holder.itemView.findViewById(ResourceIds.view_first);
            if (viewFirst != null) {
                viewFirst.setVisibility(View.VISIBLE);
            }
        }

        ((RelativeLayout) holder.itemView.findViewById(ResourceIds.alarm_frame_ios)).setOnClickListener(clicked -> {
            // The position is read when the row is clicked, as rows removed since the bind move it.
            selectedPosition = holder.getAdapterPosition();
            // getAdapterPosition() is -1 (NO_POSITION) when the row is being removed or its data
            // is not yet laid out, and that value is passed on unchanged.
            itemClickListener.onItemClick(holder.getAdapterPosition());
            clickCount++;
            onSelectionChanged();
        });
    }

    /**
     * notifyDataSetChanged rebinds every visible row. The adapter sends no finer-grained notices,
     * so this is the way to show changes to listAlarm or mode.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_alarm_ios, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return listAlarm.size();
    }

    /**
     * Receives the adapter position at tap time, which can be -1.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface LongClickListener {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
