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

import e.a.b;
import e.r.b0;
import e.r.t;
import e.u.r;

import app.resourceids.ResourceIds;
import app.alarm.base.viewmodel.shared.SoundViewModel;

import i.p;
import i.w.d.l_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Snooze picker screen. The picker is filled from the view model's snooze value. On back, the
 * picker's value is written back to the model before navigating away.
 */
public final class SnoozeIosFragment extends Fragment {
    public SoundViewModel viewModel;

    public androidx.navigation.NavController navController;
    
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final SoundViewModel getViewModel(SnoozeIosFragment fragment) {
        return fragment.viewModel;
    }

    public static final void onBackSnooze(SnoozeIosFragment fragment) {
        fragment.saveSnoozeAndClose();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Only non-null lookups are cached, so an id absent from the layout is searched again on every
     * call. When S() yields null, this returns null and caches nothing.
     */
    public View findCachedViewById(int resId) {
        if (viewCache.containsKey(resId)) {
            return viewCache.get(resId);
        }
        View v = S();
        if (v == null) return null;
        View view = v.findViewById(resId);
        if (view != null) {
            viewCache.put(resId, view);
        }
        return view;
    }


    public final void observeSnoozeValue() {
        viewModel.getSnooze().g(this.T(), new t<Integer>() {
            @Override
            public final void a(Integer it) {
                ((NumberPicker) SnoozeIosFragment.this.findCachedViewById(ResourceIds.nbp_snooze)).setValue(it);
            }
        });
    }

    public final androidx.navigation.NavController getNavController() {
        androidx.navigation.NavController controller = this.navController;
        // Unset until onViewCreated assigns it; any call before then throws instead of returning
        // null.
        if (controller == null) {
            l_2.x("navController");
            throw null;
        }

        return controller;
    }

    public final void saveSnoozeAndClose() {
        SoundViewModel model = this.viewModel;
        l_2.c(model);
        // The picker value is stored before navigating, so the chosen value is in the model by the
        // time navigation runs.
        model.getSnooze().l(((NumberPicker) this.findCachedViewById(ResourceIds.nbp_snooze)).getValue());
        model = this.viewModel;
        l_2.c(model);
        Log.i("testststs,", String.valueOf(model.getSnooze().e()));
        this.getNavController().s();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        l_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        androidx.navigation.NavController controller = r.b(view);
        l_2.e(controller, "findNavController(view)");
        this.setNavController(controller);
        this.viewModel = b0.a(this.j1()).a(SoundViewModel.class);
        OnBackPressedDispatcher dispatcher = this.j1().c();
        l_2.e(dispatcher, "requireActivity().onBackPressedDispatcher");
        // A back press does not save directly. It posts "backSnooze" to the back action, and the
        // observer registered below does the save and navigation.
        e.a.c.b(dispatcher, this, false, new i.w.c.l_2() {
            @Override
            public Object invoke(Object receiver) {
                this.handleBackPress((b) receiver);
                return p.a;
            }

            public final void handleBackPress(b callback) {
                l_2.f(callback, "$this$addCallback");
                SoundViewModel model = SnoozeIosFragment.getViewModel(SnoozeIosFragment.this);
                l_2.c(model);
                model.getBackAction().l("backSnooze");
            }
        }, 2, null);
        // Must come after the view model is assigned above; observing earlier would dereference a
        // null field.
        this.observeSnoozeValue();
        SoundViewModel model = this.viewModel;
        l_2.c(model);
        model.getBackAction().g(this.T(), new t<String>() {
            @Override
            public final void a(String action) {
                // Only "backSnooze" triggers the save; any other value on the back action is
                // ignored here.
                if (l_2.a(action, "backSnooze")) {
                    SnoozeIosFragment.onBackSnooze(SnoozeIosFragment.this);
                }

            }
        });
    }

    public final void setNavController(androidx.navigation.NavController navController) {
        l_2.f(navController, "<set-?>");
        this.navController = navController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l_2.f(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_snooze_ios, container, false);
    }

    @Override
    public void r0() {
        super.r0();
        // Empties the cache after super.r0(), so later lookups go through findViewById again.
        clearViewCache();
    }
}
