/*
 * Runs a countdown timer screen backed by an activity-scoped SoundViewModel and the stored app
 * settings. On view creation it loads the saved duration and song title into number pickers and a
 * label. It then observes the countdown text, the progress and two status values to switch between
 * the picker layout and the running layout, and attaches click listeners after that. Taps write
 * status strings into the view model and save the picked duration. The Start button's label is the
 * state the tap handler reads, so the observers and the handler must use the same string
 * resources.
 */
package com.velmelix.talvedex.screen.timer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velmelix.talvedex.R;
import com.shawnlin.numberpicker.NumberPicker;
import com.suke.widget.strings.WidgetStrings;

import androidx.core.os.BundleKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import app.strings.StringConstants;
import app.resourceids.ResourceIds;
import talvedex.util.AlarmUtilsKt;
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel;

import kotlin.TuplesKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class TimerFragment extends Fragment {

    public SoundViewModel viewModel;
    public boolean timerRunning;
    /**
     * Set in onViewCreated and used by onChooseSongClick, so it is null until the view has been
     * created.
     */
    public NavController navController;
    /**
     * Maps view ids to views found in the current hierarchy; it is emptied in onDestroyView
     * because the entries belong to that hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy, so a recreated view is looked up again.
        this.clearViewCache();
    }

    public final NavController getNavController() {
        return this.navController;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run after viewModel is assigned, since it registers observers on it.
     */
    public final void initTimerState() {
        Context context = this.requireContext();
        String songTitle = AlarmUtilsKt.getAppSettings(context).getTimerSongTitle();
        ((TextView) this.findCachedView(ResourceIds.song_title_timer)).setText(songTitle);
        Context settingsContext = this.requireContext();
        // Splits the stored seconds into picker values, e.g. 3725 gives 1 hour (3725 / 3600), 2
        // minutes (3725 / 60 = 62, 62 % 60 = 2) and 5 seconds.
        int seconds = AlarmUtilsKt.getAppSettings(settingsContext).getTimerSeconds();
        int hrs = seconds / 3600;
        int min = seconds / 60 % 60;
        int sec = seconds % 60;
        ((NumberPicker) this.findCachedView(ResourceIds.nbp_hours_timer)).setValue(hrs);
        ((NumberPicker) this.findCachedView(ResourceIds.nbp_min_timer)).setValue(min);
        ((NumberPicker) this.findCachedView(ResourceIds.nbp_sec_timer)).setValue(sec);

        // Observers are tied to the view lifecycle, so they end with the view and are added again
        // here on each onViewCreated.
        this.viewModel.getTexttimeCountdown().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String time) {
                TextView timerView = (TextView) TimerFragment.this.findCachedView(ResourceIds.tv_timer);
                timerView.setText(time);
            }
        });

        this.viewModel.getProgressCD().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                CircularProgressBar progressBar = (CircularProgressBar) TimerFragment.this.findCachedView(ResourceIds.circularProgressBar);
                progressBar.setProgress(progress.intValue());
            }
        });

        this.viewModel.getCountDownStatusMain().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String state) {
                // "1" restores the idle picker layout: a green Start button, a dimmed cancel label
                // and a hidden countdown text. The WidgetStrings.TWO_TEXT value shows Pause, and
                // any other value shows Resume.
                if (Objects.equals(state, "1")) {
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.cancel_timer)).setTextColor(Color.parseColor("#514F4F"));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setText(TimerFragment.this.requireContext().getString(R.string.start));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setTextColor(Color.parseColor("#67b67d"));
                    TimerFragment.this.findCachedView(ResourceIds.ll_gonne).setVisibility(View.VISIBLE);
                    TimerFragment.this.findCachedView(ResourceIds.rl_gonne2).setVisibility(View.VISIBLE);
                    TimerFragment.this.findCachedView(ResourceIds.tv_timer).setVisibility(View.GONE);
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setBackgroundResource(R.drawable.start_backgroud);
                } else if (Objects.equals(state, WidgetStrings.TWO_TEXT)) {
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setTextColor(Color.parseColor("#D5942F"));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setText(TimerFragment.this.requireContext().getString(R.string.pause));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setBackgroundResource(R.drawable.resume_backgroud);
                } else {
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setTextColor(Color.parseColor("#67b67d"));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setText(TimerFragment.this.requireContext().getString(R.string.resume));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setBackgroundResource(R.drawable.start_backgroud);
                }

            }
        });

        // The running key hides the pickers and shows the countdown text and progress ring. Any
        // other status restores the Start picker layout and hides the ring.
        this.viewModel.getCountDownStatus().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String state) {
                if (Objects.equals(state, StringConstants.INSTANCE.getRunningKey())) {
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.cancel_timer)).setTextColor(Color.parseColor("#FFFFFF"));
                    // Toggles rather than sets, so the flag flips on every running emission,
                    // including a value delivered again when the view is recreated.
                    TimerFragment.this.timerRunning = !TimerFragment.this.timerRunning;
                    TimerFragment.this.findCachedView(ResourceIds.ll_gonne).setVisibility(View.GONE);
                    TimerFragment.this.findCachedView(ResourceIds.rl_gonne2).setVisibility(View.GONE);
                    TimerFragment.this.findCachedView(ResourceIds.tv_timer).setVisibility(View.VISIBLE);
                    TimerFragment.this.findCachedView(ResourceIds.circularProgressBar).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setTextColor(Color.parseColor("#67b67d"));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.cancel_timer)).setTextColor(Color.parseColor("#514F4F"));
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setBackgroundResource(R.drawable.start_backgroud);
                    ((TextView) TimerFragment.this.findCachedView(ResourceIds.btn_start_timer)).setText(TimerFragment.this.requireContext().getString(R.string.start));
                    TimerFragment.this.findCachedView(ResourceIds.ll_gonne).setVisibility(View.VISIBLE);
                    TimerFragment.this.findCachedView(ResourceIds.rl_gonne2).setVisibility(View.VISIBLE);
                    TimerFragment.this.findCachedView(ResourceIds.tv_timer).setVisibility(View.GONE);
                    TimerFragment.this.findCachedView(ResourceIds.circularProgressBar).setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Looks the buttons up through findCachedView, so the view must already be inflated;
     * onViewCreated calls this after initTimerState.
     */
    public final void setupClickListeners() {
        ((TextView) this.findCachedView(ResourceIds.btn_start_timer)).setOnClickListener(clicked -> onStartTimerClick(this, clicked));
        ((TextView) this.findCachedView(ResourceIds.cancel_timer)).setOnClickListener(clicked -> onCancelTimerClick(this, clicked));
        ((RelativeLayout) this.findCachedView(ResourceIds.choose_song)).setOnClickListener(clicked -> onChooseSongClick(this, clicked));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController controller = Navigation.findNavController(view);
        this.setNavController(controller);
        // Activity scope gives every caller using that activity the same SoundViewModel instance,
        // so the countdown state outlives this fragment's view.
        viewModel = new ViewModelProvider(this.requireActivity()).get(SoundViewModel.class);
        // Order matters: the view model must exist before initTimerState observes it, and the
        // observers run before the click listeners are attached.
        this.initTimerState();
        this.setupClickListeners();
    }

    public final void setNavController(NavController navController) {
        this.navController = navController;
    }

    /**
     * Branches on the Start button's label. Start sends main status "2", saves the duration and
     * hides the pickers; Pause sends "3"; any other label, such as Resume, sends "2". Every branch
     * saves the duration, and countDownStatus is then set to "running".
     */
    public static final void onStartTimerClick(TimerFragment fragment, View view) {
        int hours = ((NumberPicker) fragment.findCachedView(ResourceIds.nbp_hours_timer)).getValue();
        // The pickers combine into the timer length, e.g. 0 h, 1 min and 30 s give 0 + 60 + 30 =
        // 90 seconds.
        int minutes = ((NumberPicker) fragment.findCachedView(ResourceIds.nbp_min_timer)).getValue();
        // Total timer length in seconds.
        int duration = hours * 3600 + minutes * 60 + ((NumberPicker) fragment.findCachedView(ResourceIds.nbp_sec_timer)).getValue();
        if (Objects.equals(((TextView) fragment.findCachedView(ResourceIds.btn_start_timer)).getText(), fragment.requireContext().getString(R.string.start))) {
            // setValue delivers at once to active observers, so the main-status observer may
            // relabel the button before the duration is saved.
            fragment.viewModel.getCountDownStatusMain().setValue("2");
            Context context = fragment.requireContext();
            // The saved duration is what initTimerState loads into the pickers the next time the
            // view is created.
            AlarmUtilsKt.getAppSettings(context).setTimerSeconds(duration);
            fragment.findCachedView(ResourceIds.ll_gonne).setVisibility(View.GONE);
            fragment.findCachedView(ResourceIds.rl_gonne2).setVisibility(View.GONE);
            fragment.findCachedView(ResourceIds.tv_timer).setVisibility(View.VISIBLE);
        } else if (Objects.equals(((TextView) fragment.findCachedView(ResourceIds.btn_start_timer)).getText(), fragment.requireContext().getString(R.string.pause))) {
            fragment.viewModel.getCountDownStatusMain().setValue("3");
            Context context = fragment.requireContext();
            AlarmUtilsKt.getAppSettings(context).setTimerSeconds(duration);
        } else {
            fragment.viewModel.getCountDownStatusMain().setValue("2");
            Context context = fragment.requireContext();
            AlarmUtilsKt.getAppSettings(context).setTimerSeconds(duration);
        }

        // Set after the main status in every branch, so for one tap the countDownStatus observer
        // runs after the main-status observer.
        fragment.viewModel.getCountDownStatus().setValue("running");
    }

    /**
     * Sends main status "1" for the idle layout and a countDownStatus other than "running", then
     * shows the pickers and hides the countdown text directly as well.
     */
    public static final void onCancelTimerClick(TimerFragment fragment, View view) {
        fragment.viewModel.getCountDownStatusMain().setValue("1");
        fragment.viewModel.getCountDownStatus().setValue("cancle");
        fragment.findCachedView(ResourceIds.ll_gonne).setVisibility(View.VISIBLE);
        fragment.findCachedView(ResourceIds.rl_gonne2).setVisibility(View.VISIBLE);
        fragment.findCachedView(ResourceIds.tv_timer).setVisibility(View.GONE);
    }

    public static final void onChooseSongClick(TimerFragment fragment, View view) {
        // Passes the key "sound" with the value 2 to the sound destination as its arguments.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("sound", 2));
        // Only navigate while the countdown screen is the current destination.
        NavDestination destination = fragment.getNavController().getCurrentDestination();
        if (destination != null && destination.getId() == R.id.countdown_ios) {
            fragment.getNavController().navigate(R.id.action_countdown_ios_to_soundFragment, bundle);
        }

    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedView(int viewId) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(viewId);
        // On a miss, this searches the fragment's root view and returns null if that view is
        // absent or lacks the id; a null result is not cached, so a later call tries again.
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
