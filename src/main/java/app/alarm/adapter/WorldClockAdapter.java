/*
 * Shows one row per time zone with the zone's current time, its title, and a label giving either
 * today or the zone's date plus the whole-hour difference from the device's zone. onBindViewHolder
 * hands each row to bindTimeZone. That method works out the zone's offset with daylight saving and
 * derives the displayed time and hour difference. It also refreshes todayString before comparing
 * the row's date against it. Only the last row shows the view_first_world element; every other row
 * hides it.
 */
package app.alarm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.easing.quint.constants.wnEILioQwji;
import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.MyTimeZone;

import app.resourceids.ResourceIds;
import talvedex.util.AlarmUtilsKt;
import f.h.a.c.o.aB.fOZov;
import app.progress.HJ.dOfacpd;

import kotlin.jvm.internal.Intrinsics;

import l.e0.i.NG.SvLAJDf;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.TimeZone;

public final class WorldClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   @NotNull
   public Context context;
   @NotNull
   public ArrayList<MyTimeZone> timeZones;
   @NotNull
   public String todayString;
   /**
    * Rows whose zone id is in this set get the selected state on their frame; a LinkedHashSet
    * keeps insertion order.
    */
   @NotNull
   public LinkedHashSet<Integer> selectedIds;

   public WorldClockAdapter(@NotNull Context context, @NotNull ArrayList<MyTimeZone> listTimeZone, @NotNull WorldClockAdapter.WorldClockListener clockListener) {
      super();
      Intrinsics.checkNotNullParameter(context, SvLAJDf.sHNSFd);
      Intrinsics.checkNotNullParameter(listTimeZone, "listTimeZone");
      Intrinsics.checkNotNullParameter(clockListener, dOfacpd.MwmsEvSfLL);
      this.context = context;
      this.timeZones = listTimeZone;
      this.selectedIds = new LinkedHashSet();
      Context appContext = this.context;
      Calendar calendar = Calendar.getInstance();
      Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
      // Captured here and again at each row's bind, so a row compares its date against the
      // device's date when it is drawn.
      this.todayString = AlarmUtilsKt.formatDateShort(appContext, calendar);
   }

   @Override
   public int getItemCount() {
      return this.timeZones.size();
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Object item = this.timeZones.get(position);
      Intrinsics.checkNotNullExpressionValue(item, fOZov.UcpnDaCwKKwUFid);
      MyTimeZone zone = (MyTimeZone)item;
      View itemView = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
      this.bindTimeZone(itemView, zone);
      // Only the last position sets view_first_world visible (0 is View.VISIBLE); the other rows
      // set it GONE, which matters because a recycled view may come from the last row. The null
      // checks cover a layout without that view.
      if (position == this.timeZones.size() - 1) {
         View lastItemView = holder.itemView.findViewById(ResourceIds.view_first_world);
         if (lastItemView != null) {
            lastItemView.setVisibility(0);
         }
      } else if (holder.itemView.findViewById(ResourceIds.view_first_world) != null) {
         holder.itemView.findViewById(ResourceIds.view_first_world).setVisibility(View.GONE);
      }

   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_clock_world, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.\u2026ock_world, parent, false)");
      return new WorldClockAdapter.WorldClockHolder(view);
   }

   @NotNull
   public final String getTodayString() {
      return this.todayString;
   }

   public final void bindTimeZone(View view, MyTimeZone zone) {
      // Java's TimeZone.getTimeZone returns GMT for an id it does not recognise, so such a zone
      // shows GMT time instead of failing.
      TimeZone timeZone = TimeZone.getTimeZone(zone.getZoneName());
      Calendar calendar = Calendar.getInstance(timeZone);
      // The raw offset leaves out daylight saving, which is added below when in effect.
      int rawOffset = calendar.getTimeZone().getRawOffset();
      // Offset of the zone including daylight saving time
      int offset = rawOffset;
      // Daylight saving is judged for the current moment and affects the displayed time and
      // hourDifference.
      if (timeZone.inDaylightTime(new Date())) {
         offset = rawOffset + timeZone.getDSTSavings();
      }

      int defaultOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
      // Both offsets as they are now, daylight saving included. Integer division truncates toward
      // zero, e.g. UTC+5:30 against a UTC device gives 5, and UTC-3:30 gives -3.
      int hourDifference = (offset - defaultOffset) / 3600000;
      // Shifts the current epoch time by the zone's offset and converts it to seconds; e.g. an
      // offset of 19,800,000 ms (UTC+5:30) adds 19,800 s. The int cast holds values only up to
      // Integer.MAX_VALUE seconds.
      int seconds = (int)(((long)offset + calendar.getTimeInMillis()) / (long)1000);
      SpannableString time = AlarmUtilsKt.formatTimeWithSuffixSpan(this.context, seconds, false, false);
      Context appContext = this.context;
      Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
      String date = AlarmUtilsKt.formatDateShort(appContext, calendar);
      // Refreshed on each bind so every row compares against the device's date at the moment it is
      // drawn.
      this.todayString = AlarmUtilsKt.formatDateShort(appContext, Calendar.getInstance());
      boolean selected = this.selectedIds.contains(zone.getId());
      ((RelativeLayout)view.findViewById(ResourceIds.alarm_frame_world)).setSelected(selected);
      ((TextView)view.findViewById(ResourceIds.address)).setText(zone.getTitle());
      ((TextView)view.findViewById(ResourceIds.time_world)).setText(time);
      // If the zone's date string differs from today's, the row shows that date, otherwise the
      // to_day string. A non-negative difference gets an explicit plus, e.g. 3 gives ", +3" then
      // the hr_s text. A negative one is joined with a separate constant and keeps the minus sign
      // from the number itself.
      if (!Intrinsics.areEqual(date, this.getTodayString())) {
         String hours = view.getContext().getString(R.string.hr_s);
         Intrinsics.checkNotNullExpressionValue(hours, "context.getString(R.string.hr_s)");
         if (hourDifference < 0) {
            ((TextView)view.findViewById(ResourceIds.date)).setText(date + wnEILioQwji.zieBcRtj + hourDifference + hours);
         } else {
            ((TextView)view.findViewById(ResourceIds.date)).setText(date + ", +" + hourDifference + hours);
         }
      } else {
         String today = view.getContext().getString(R.string.to_day);
         Intrinsics.checkNotNullExpressionValue(today, "context.getString(R.string.to_day)");
         String hours = view.getContext().getString(R.string.hr_s);
         Intrinsics.checkNotNullExpressionValue(hours, "context.getString(R.string.hr_s)");
         if (hourDifference < 0) {
            ((TextView)view.findViewById(ResourceIds.date)).setText(today + wnEILioQwji.zieBcRtj + hourDifference + hours);
         } else {
            ((TextView)view.findViewById(ResourceIds.date)).setText(today + ", +" + hourDifference + hours);
         }
      }

   }

   /**
    * Declares no methods; the constructor only requires a non-null instance.
    */
   public interface WorldClockListener {
   }

   /**
    * Holds only the row view; bindTimeZone looks up each child with findViewById on every bind.
    */
   public static final class WorldClockHolder extends RecyclerView.ViewHolder {
      public WorldClockHolder(@NotNull View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
      }
   }
}
