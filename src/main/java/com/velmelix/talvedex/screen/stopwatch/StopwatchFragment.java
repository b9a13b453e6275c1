/*
 * Shows a stopwatch screen whose state lives in an activity-scoped SoundViewModel. Button taps
 * write status strings and lap data into its LiveData, and observers registered in onViewCreated
 * read them back to set the button labels, colours, timer text and lap list. The Start/Stop and
 * Lap/Reset button labels also serve as the screen's state, so the click handlers decide what to
 * do by comparing the shown text against string resources. Views are found through findCachedView,
 * which works only while the fragment's view exists and is emptied in onDestroyView.
 */
package com.velmelix.talvedex.screen.stopwatch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.LapIos;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.resourceids.ResourceIds;
import app.alarm.adapter.LapAdapter;
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel;
import app.common.view.ext.ViewVisibility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class StopwatchFragment extends Fragment {

    public SoundViewModel viewModel;
    /**
     * Number of the last lap recorded. It mirrors the view model's lap position and is incremented
     * before each new lap, so laps count from 1 again after a reset sets it to 0.
     */
    public int lapCount;
    /**
     * Laps shown in the list. After a lap or reset, the list the view model emits is this same
     * object, which onLapResetClick changes and pushes back.
     */
    public ArrayList<LapIos> lapRecords = new ArrayList<LapIos>();
    /**
     * Maps view ids to views already found in the current view hierarchy; the entries refer to
     * that hierarchy only and are dropped when it is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stopwatch, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy, so the next created view is looked up again
        // instead of reusing detached views.
        this.clearViewCache();
    }

    public final void setupNavigation(NavController controller) {
        // The controller is not kept by this screen.
    }

    /**
     * Registers four observers bound to the view lifecycle, so they stop with the view and are
     * added again on each onViewCreated; viewModel must already be assigned.
     */
    public final void observeStopwatch() {
        this.viewModel.getTimeStopWatch().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String time) {
                TextView timerView = (TextView) StopwatchFragment.this.findCachedView(ResourceIds.tv_timer);
                timerView.setText(time);
                // A zero reading swaps to the tv_timer2 view and hides tv_timer; any other time
                // shows tv_timer and hides tv_timer2.
                if (Objects.equals(time, "00:00.00")) {
                    TextView secondTimerView = (TextView) StopwatchFragment.this.findCachedView(ResourceIds.tv_timer2);
                    if (secondTimerView != null) {
                        ViewVisibility.show(secondTimerView);
                    }

                    TextView mainTimerView = (TextView) StopwatchFragment.this.findCachedView(ResourceIds.tv_timer);
                    if (mainTimerView != null) {
                        ViewVisibility.hide(mainTimerView);
                    }
                } else {
                    TextView mainTimerView = (TextView) StopwatchFragment.this.findCachedView(ResourceIds.tv_timer);
                    if (mainTimerView != null) {
                        ViewVisibility.show(mainTimerView);
                    }

                    TextView secondTimerView = (TextView) StopwatchFragment.this.findCachedView(ResourceIds.tv_timer2);
                    if (secondTimerView != null) {
                        ViewVisibility.hide(secondTimerView);
                    }
                }

            }
        });

        // Only "running" and "pause" change the layout; other values, such as the "reset" written
        // by onLapResetClick, leave the buttons as they are.
        this.viewModel.getStatusStopWatch().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String state) {
                if (Objects.equals(state, "running")) {
                    StopwatchFragment.this.showRunningLayout();
                } else if (Objects.equals(state, "pause")) {
                    StopwatchFragment.this.showIdleLayout();
                }

            }
        });

        this.viewModel.getLapPosition().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // Keeps the local counter in step with the stored position, so the next lap
                // continues from it, e.g. from 0 after a reset.
                StopwatchFragment.this.lapCount = count;
            }
        });

        this.viewModel.getListLap().observe(this.getViewLifecycleOwner(), new Observer<ArrayList<LapIos>>() {
            @Override
            public void onChanged(ArrayList<LapIos> laps) {
                StopwatchFragment.this.setLapRecords(laps);
                // Any lap hides the empty placeholder and an empty list shows it; the list is then
                // rebound in both cases.
                if (StopwatchFragment.this.getLapRecords().size() > 0) {
                    StopwatchFragment.this.findCachedView(ResourceIds.empty_stopwath).setVisibility(View.GONE);
                } else {
                    StopwatchFragment.this.findCachedView(ResourceIds.empty_stopwath).setVisibility(View.VISIBLE);
                }

                StopwatchFragment.this.bindLapAdapter();
            }
        });

    }

    public final ArrayList<LapIos> getLapRecords() {
        return this.lapRecords;
    }

    public final void setLapRecords(ArrayList<LapIos> lapRecords) {
        this.lapRecords = lapRecords;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController controller = Navigation.findNavController(view);
        this.setupNavigation(controller);
        // Activity scope gives the same SoundViewModel instance to every caller using that
        // activity, so the stopwatch values outlive this fragment's view.
        viewModel = new ViewModelProvider(this.requireActivity()).get(SoundViewModel.class);
        // Observers are set before the click listeners. LiveData delivers current values once the
        // view lifecycle starts, which can set the button labels the handlers later compare
        // against.
        this.observeStopwatch();
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setOnClickListener(clicked -> onStartStopClick(this, clicked));
        ((TextView) this.findCachedView(ResourceIds.btn_lap_reset)).setOnClickListener(clicked -> onLapResetClick(this, clicked));
    }

    /**
     * Running layout: Lap/Reset is made visible and reads Lap, while Start/Stop reads Stop in red
     * on the stop background.
     */
    public final void showRunningLayout() {
        this.findCachedView(ResourceIds.btn_lap_reset).setVisibility(View.VISIBLE);
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setText(getString(R.string.stop));
        ((TextView) this.findCachedView(ResourceIds.btn_lap_reset)).setTextColor(Color.parseColor("#FFFFFF"));
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setTextColor(Color.parseColor("#F84244"));
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setBackgroundResource(R.drawable.stop_backgroud);
        ((TextView) this.findCachedView(ResourceIds.btn_lap_reset)).setText(getString(R.string.lap));
    }

    /**
     * Paused layout: Start/Stop reads Start in green on the start background and Lap/Reset reads
     * Reset; visibility is left unchanged.
     */
    public final void showIdleLayout() {
        ((TextView) this.findCachedView(ResourceIds.btn_lap_reset)).setTextColor(Color.parseColor("#FFFFFF"));
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setTextColor(Color.parseColor("#67b67d"));
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setBackgroundResource(R.drawable.start_backgroud);
        ((TextView) this.findCachedView(ResourceIds.btn_start_stop)).setText(getString(R.string.start));
        ((TextView) this.findCachedView(ResourceIds.btn_lap_reset)).setText(getString(R.string.reset));
    }

    /**
     * Maps the shown label to the next status: Start writes "running" and Stop writes "pause", and
     * the status observer then redraws the buttons. Any other label does nothing.
     */
    public static final void onStartStopClick(StopwatchFragment fragment, View view) {
        String startStopText = ((TextView) fragment.findCachedView(ResourceIds.btn_start_stop)).getText().toString();
        if (startStopText.equals(fragment.getString(R.string.start))) {
            fragment.viewModel.getStatusStopWatch().setValue("running");
        } else if (startStopText.equals(fragment.getString(R.string.stop))) {
            fragment.viewModel.getStatusStopWatch().setValue("pause");
        }

    }

    public static final void onLapResetClick(StopwatchFragment fragment, View view) {
        String lapResetText = ((TextView) fragment.findCachedView(ResourceIds.btn_lap_reset)).getText().toString();
        // A lap is recorded only while the stopwatch runs, which is when the other button shows
        // Stop.
        if (lapResetText.equals(fragment.getString(R.string.lap)) && ((TextView) fragment.findCachedView(ResourceIds.btn_start_stop)).getText().toString().equals(fragment.getString(R.string.stop))) {
            fragment.findCachedView(ResourceIds.empty_stopwath).setVisibility(View.GONE);
            // Pre-increments lapCount, e.g. from 2 to 3, and stores that number with the text
            // currently in tv_timer.
            fragment.lapRecords.add(new LapIos(++fragment.lapCount, ((TextView) fragment.findCachedView(ResourceIds.tv_timer)).getText().toString()));
            // Writes the count and list back to the view model so they survive view recreation;
            // the list observer then hides the placeholder and rebinds the adapter.
            fragment.viewModel.getLapPosition().setValue(Integer.valueOf(fragment.lapCount));
            fragment.viewModel.getListLap().setValue(fragment.lapRecords);
        } else if (lapResetText.equals(fragment.getString(R.string.reset)) && ((TextView) fragment.findCachedView(ResourceIds.btn_start_stop)).getText().toString().equals(fragment.getString(R.string.start))) {
            // Reset runs only when idle (Start shown). It clears the laps, sets status "reset",
            // pushes the empty list and sets the lap position to 0, which the lapPosition observer
            // copies into lapCount.
            fragment.findCachedView(ResourceIds.empty_stopwath).setVisibility(View.VISIBLE);
            ((TextView) fragment.findCachedView(ResourceIds.btn_lap_reset)).setTextColor(Color.parseColor("#666262"));
            fragment.lapRecords.clear();
            fragment.viewModel.getStatusStopWatch().setValue("reset");
            fragment.viewModel.getListLap().setValue(fragment.lapRecords);
            fragment.viewModel.getLapPosition().setValue(0);
            ((TextView) fragment.findCachedView(ResourceIds.btn_lap_reset)).setText(fragment.getString(R.string.reset));
        }

    }

    /**
     * Builds a new LapAdapter over lapRecords with a vertical LinearLayoutManager on each list
     * change, replacing whatever adapter the RecyclerView held before.
     */
    public final void bindLapAdapter() {
        Context context = this.requireContext();
        LapAdapter adapter = new LapAdapter(context);
        adapter.setLaps(this.lapRecords);
        adapter.refresh();
        RecyclerView recordsView = (RecyclerView) this.findCachedView(ResourceIds.rv_time_records);
        recordsView.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) this.findCachedView(ResourceIds.rv_time_records)).setAdapter(adapter);
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedView(int viewId) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(viewId);
        // On a miss, this searches the fragment's root view. It returns null before the view is
        // created or after it is gone, and a null result is not cached, so a later call tries
        // again.
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(viewId);
                if (view != null) {
                    viewCache.put(viewId, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }
}
