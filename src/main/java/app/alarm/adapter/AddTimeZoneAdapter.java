/*
 * Shows a checkbox list of time zones and tracks which zone ids the user has ticked. The
 * constructor reads colors and the saved zone ids from the app settings. It seeds selectedIds with
 * each listed zone whose id, as a string, is among the saved ones. Tapping a row goes from the
 * holder's click listener through toggleSelection and updateSelection to setZoneSelected, which
 * edits selectedIds and asks RecyclerView to rebind that row. The rebind then sets the checkbox
 * from selectedIds.
 */
package app.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.MyTimeZone;
import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyTextView;

import app.resourceids.ResourceIds;
import talvedex.util.AlarmUtilsKt;
import app.ringtone.AppSettings;
import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class AddTimeZoneAdapter extends RecyclerView.Adapter<AddTimeZoneAdapter.TimeZoneHolder> {
   public final AppCompatActivity activity;
   public final ArrayList<MyTimeZone> timeZones;
   public final AppSettings settings;
   public final int textColor;
   public final int accentColor;
   public final int backgroundColor;
   /**
    * Ids of the zones currently ticked; being a hash set, it keeps no order and holds each id
    * once.
    */
   public HashSet<Integer> selectedIds;

   /**
    * Static bridge the holder's toggle uses to reach setZoneSelected.
    */
   public static final void updateSelection(AddTimeZoneAdapter adapter, boolean selected, int position) {
      adapter.setZoneSelected(selected, position);
   }

   public AddTimeZoneAdapter(AppCompatActivity activity, ArrayList<MyTimeZone> timeZones) {
      super();
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(timeZones, "timeZones");
      this.activity = activity;
      this.timeZones = timeZones;
      this.settings = AlarmUtilsKt.getAppSettings(this.activity);
      this.textColor = this.settings.getTextColor();
      this.accentColor = this.settings.getAccentColor();
      // Resolved once here and reused for every bound row's checkbox colors.
      this.backgroundColor = ContextCompat.getColor(this.activity, R.color.background);
      this.selectedIds = new HashSet();
      // Preselect the time zones whose ids are already saved in the settings
      Set savedIds = this.settings.getSelectedTimeZones();
      // Settings hold ids as strings, so each int id is converted with String.valueOf before the
      // lookup; e.g. zone id 7 matches only the saved string "7".
      Iterable zones = this.timeZones;
      int index = 0;
      Iterator iterator = zones.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         int nextIndex = index + 1;
         // The index is counted only for this guard, which throws if the counter wraps negative
         // past Integer.MAX_VALUE elements.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         MyTimeZone zone = (MyTimeZone)item;
         if (savedIds.contains(String.valueOf(zone.getId()))) {
            this.getSelectedIds().add(zone.getId());
         }

         index = nextIndex;
      }

   }

   @Override
   public AddTimeZoneAdapter.TimeZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView attaches the row itself.
      View view = this.activity.getLayoutInflater().inflate(R.layout.item_add_time_zone, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      return new AddTimeZoneAdapter.TimeZoneHolder(view);
   }

   /**
    * Uses getOrNull, so a position outside the list, such as -1 from getAdapterPosition when the
    * holder has no position, leaves the set untouched and triggers no redraw. Adding an id already
    * present or removing an absent one changes nothing in the set, yet the row is still notified.
    */
   public final void setZoneSelected(boolean selected, int position) {
      MyTimeZone zone = (MyTimeZone)CollectionsKt.getOrNull(this.timeZones, position);
      Integer id;
      if (zone == null) {
         id = null;
      } else {
         id = zone.getId();
      }

      if (id != null) {
         int zoneId = id;
         if (selected) {
            this.selectedIds.add(zoneId);
         } else {
            this.selectedIds.remove(zoneId);
         }

         // Rebinding this one row makes bind re-read selectedIds and update its checkbox.
         this.notifyItemChanged(position);
      }

   }

   @Override
   public int getItemCount() {
      return this.timeZones.size();
   }

   /**
    * Returns the live set, not a copy, so callers see later toggles, and changes they make alter
    * what bind draws.
    */
   public final HashSet<Integer> getSelectedIds() {
      return this.selectedIds;
   }

   @Override
   public void onBindViewHolder(AddTimeZoneAdapter.TimeZoneHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Object item = this.timeZones.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "timeZones[position]");
      holder.bind((MyTimeZone)item, this.textColor, this.backgroundColor, this.accentColor);
   }

   /**
    * Inner rather than static so bind and toggleSelection can reach the adapter's selectedIds.
    */
   public final class TimeZoneHolder extends RecyclerView.ViewHolder {
      public TimeZoneHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
      }

      public final View bind(MyTimeZone myTimeZone, int textColor, int backgroundColor, int accentColor) {
         Intrinsics.checkNotNullParameter(myTimeZone, "myTimeZone");
         // The checked state comes from selectedIds, not from the recycled view, so a reused row
         // shows the state of the zone now bound to it.
         boolean selected = AddTimeZoneAdapter.this.getSelectedIds().contains(myTimeZone.getId());
         // The click listener set below covers the whole row and is replaced on every bind,
         // capturing the zone being drawn.
         View view = this.itemView;
         ((MyAppCompatCheckbox)view.findViewById(ResourceIds.add_time_zone_checkbox)).setChecked(selected);
         ((MyTextView)view.findViewById(ResourceIds.add_time_zone_title)).setText(myTimeZone.getTitle());
         ((MyTextView)view.findViewById(ResourceIds.add_time_zone_title)).setTextColor(textColor);
         ((MyAppCompatCheckbox)view.findViewById(ResourceIds.add_time_zone_checkbox)).setColors(textColor, accentColor, backgroundColor);
         ((RelativeLayout)view.findViewById(ResourceIds.add_time_zone_holder)).setOnClickListener(clicked -> onHolderClick(this, myTimeZone, clicked));
         View itemView = this.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         return itemView;
      }

      public static final void onHolderClick(AddTimeZoneAdapter.TimeZoneHolder holder, MyTimeZone myTimeZone, View view) {
         Intrinsics.checkNotNullParameter(holder, "this$0");
         Intrinsics.checkNotNullParameter(myTimeZone, "$myTimeZone");
         holder.toggleSelection(myTimeZone);
      }

      /**
       * Reads whether the captured zone is selected and asks for the opposite, but passes the
       * holder's current adapter position, so setZoneSelected acts on whatever zone now sits at
       * that position.
       */
      public final void toggleSelection(MyTimeZone zone) {
         boolean selected = AddTimeZoneAdapter.this.getSelectedIds().contains(zone.getId());
         AddTimeZoneAdapter.updateSelection(AddTimeZoneAdapter.this, !selected, this.getAdapterPosition());
      }
   }
}
