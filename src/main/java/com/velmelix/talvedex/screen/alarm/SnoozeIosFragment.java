/*
 * Shows a number picker for snooze minutes and keeps it in step with an activity-scoped
 * SoundViewModel. onViewCreated resolves the NavController, fetches the shared model, and
 * registers a back callback that does not navigate itself but posts "backSnooze" to the model's
 * update LiveData. An observer on that same LiveData then writes the picker value into
 * getMinsSnoozes() and pops the back stack. A second observer pushes minsSnoozes changes into the
 * picker. Views are looked up lazily through a cache that onDestroyView empties.
 */
package com.velmelix.talvedex.screen.alarm;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

import com.velmelix.talvedex.R;
import com.shawnlin.numberpicker.NumberPicker;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.resourceids.ResourceIds;
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SnoozeIosFragment extends Fragment {
    /**
     * Activity-scoped model, null until onViewCreated assigns it, so every method that
     * dereferences it must run after the view exists.
     */
    public SoundViewModel viewModel;

    /**
     * Assigned in onViewCreated; getNavController throws if it is read before then.
     */
    public androidx.navigation.NavController navController;
    
    /**
     * Maps layout ids to views from the current view hierarchy; emptied in onDestroyView so views
     * of a destroyed hierarchy are not handed back.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Static accessor that lets the anonymous back callback reach the model.
     */
    public static final SoundViewModel getViewModel(SnoozeIosFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Called by the update observer when it receives "backSnooze".
     */
    public static final void onBackSnooze(SnoozeIosFragment fragment) {
        fragment.saveSnoozeAndClose();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public View findCachedViewById(int resId) {
        if (viewCache.containsKey(resId)) {
            return viewCache.get(resId);
        }
        View v = getView();
        if (v == null) return null;
        View view = v.findViewById(resId);
        if (view != null) {
            viewCache.put(resId, view);
        }
        return view;
    }


    public final void observeSnoozeValue() {
        // Bound to the view lifecycle owner, so the observer is removed with the view; LiveData
        // hands a newly active observer its current value, which sets the picker to the stored
        // minutes.
        viewModel.getMinsSnoozes().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                ((NumberPicker) SnoozeIosFragment.this.findCachedViewById(ResourceIds.nbp_snooze)).setValue(it);
            }
        });
    }

    public final androidx.navigation.NavController getNavController() {
        androidx.navigation.NavController controller = this.navController;
        // Throws UninitializedPropertyAccessException when onViewCreated has not yet set the
        // field; the following throw is never reached.
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }

        return controller;
    }

    public final void saveSnoozeAndClose() {
        SoundViewModel model = this.viewModel;
        Intrinsics.checkNotNull(model);
        // Copies the picker's current value into minsSnoozes; this notifies the minutes observer,
        // which sets that same value back on the picker.
        model.getMinsSnoozes().setValue(((NumberPicker) this.findCachedViewById(ResourceIds.nbp_snooze)).getValue());
        model = this.viewModel;
        Intrinsics.checkNotNull(model);
        Log.i("testststs,", String.valueOf(model.getMinsSnoozes().getValue()));
        this.getNavController().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        androidx.navigation.NavController controller = Navigation.findNavController(view);
        Intrinsics.checkNotNullExpressionValue(controller, "findNavController(view)");
        this.setNavController(controller);
        // Scoping to the activity makes minsSnoozes and update shared with every other fragment
        // that asks the same activity for SoundViewModel.
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(SoundViewModel.class);
        OnBackPressedDispatcher dispatcher = this.requireActivity().getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(dispatcher, "requireActivity().onBackPressedDispatcher");
        // Owner is this fragment and the callback starts enabled, so back presses reach it while
        // the fragment is started and it is removed when the fragment is destroyed.
        OnBackPressedDispatcherKt.addCallback(dispatcher, this, true, new Function1() {
            @Override
            public Object invoke(Object receiver) {
                this.handleBackPress((OnBackPressedCallback) receiver);
                return Unit.INSTANCE;
            }

            public final void handleBackPress(OnBackPressedCallback callback) {
                Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
                SoundViewModel model = SnoozeIosFragment.getViewModel(SnoozeIosFragment.this);
                Intrinsics.checkNotNull(model);
                // Back goes through the model instead of calling saveSnoozeAndClose directly; the
                // update observer registered below does the saving and closing.
                model.getUpdate().setValue("backSnooze");
            }
        });
        this.observeSnoozeValue();
        SoundViewModel model = this.viewModel;
        Intrinsics.checkNotNull(model);
        model.getUpdate().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(String action) {
                // Any other update string is ignored by this screen.
                if (Intrinsics.areEqual(action, "backSnooze")) {
                    SnoozeIosFragment.onBackSnooze(SnoozeIosFragment.this);
                }

            }
        });
    }

    public final void setNavController(androidx.navigation.NavController navController) {
        Intrinsics.checkNotNullParameter(navController, "<set-?>");
        this.navController = navController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_snooze_ios, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache after super.onDestroyView(), so later lookups go through findViewById again.
        clearViewCache();
    }
}
