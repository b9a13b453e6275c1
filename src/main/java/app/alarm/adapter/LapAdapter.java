/*
 * Lists laps newest first, each row showing the lap's time and a lap label with its number.
 * setLaps copies the given laps into the adapter's own list and reverses that copy. refresh must
 * follow setLaps, since setLaps sends no change notice.
 */
package app.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.LapIos;

import app.resourceids.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;

public final class LapAdapter extends RecyclerView.Adapter<LapAdapter.LapViewHolder> {
    public Context context;
    public ArrayList<LapIos> laps;

    public LapAdapter(Context context) {
        this.context = context;
        this.laps = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // laps is public and could be set to null from outside, in which case no rows are shown.
        ArrayList<LapIos> laps = this.laps;
        if (laps != null) {
            return laps.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(LapViewHolder holder, int position) {
        ArrayList<LapIos> laps = this.laps;
        if (laps != null) {
            holder.bind(laps.get(position));
            // The label uses the lap's own number, not the row position. After the reversal, laps
            // numbered 1, 2, 3 therefore read 3, 2, 1 from the top.
            LapIos lap = this.laps.get(position);
            String text = context.getString(R.string.lap);
            ((TextView) holder.itemView.findViewById(ResourceIds.tv_lap_number)).setText(text + " " + lap.getNumber());
        }
    }

    @Override
    public LapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lap, parent, false);
        return new LapViewHolder(rootView);
    }

    // Hàm để cập nhật danh sách laps từ bên ngoài mà không thay đổi đối tượng ArrayList
    public final void setLaps(ArrayList<LapIos> newLaps) {
        laps.clear();
        // A null argument leaves the list empty. The reversal acts only on the adapter's copy, so
        // the caller's list keeps its order.
        if (newLaps != null) {
            laps.addAll(newLaps);
            Collections.reverse(laps);
        }
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public static final class LapViewHolder extends RecyclerView.ViewHolder {
        public LapViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(LapIos lap) {
            ((TextView) itemView.findViewById(ResourceIds.tv_lap_time)).setText(lap.getTime());
        }
    }
}
