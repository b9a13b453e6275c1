package com.velmelix.talvedex.screen.bedtime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mikhaellopez.circularprogressbar.FInK.gGbqSECDfU;
import com.velmelix.talvedex.R;

import e.r.b0;
import e.u.k_2;
import e.u.r;

import app.resourceids.FeedbackUtils;
import app.resourceids.ResourceIds;
import app.alarm.base.event.BotEvent;
import app.alarm.base.event.EventBus;
import app.alarm.base.touch.PressListener;
import talvedex.util.AlarmUtilsKt;
import app.alarm.base.viewmodel.shared.SoundViewModel;
import app.tracking.core.EventTracker;
import app.ui.kit.dialog.ConfirmDialog;
import app.ui.kit.view.ViewVisibility;

import i.n;
import i.p;
import i.w.d.l_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bedtime screen. The bed-time button opens the alarm editor, the settings row opens settings, and
 * a promo area offers the developer page.
 */
public final class BedTimeFragment extends Fragment implements PressListener {

    public androidx.navigation.NavController navController;
    public SoundViewModel viewModel;
    
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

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



    public final NavController getNavController() {
        androidx.navigation.NavController controller = this.navController;
        // Unset until onViewCreated assigns it; any call before then throws instead of returning
        // null.
        if (controller == null) {
            l_2.x("navController");
            throw null;
        }

        return controller;
    }

    @Override
    public void F0() {
        super.F0();
    }

    public final boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean installed;
        try {
            // A flags value of 0 asks for no extra package details. A missing package throws
            // NameNotFoundException, which maps to false; other exceptions are not caught here.
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public final void setNavController(androidx.navigation.NavController navController) {
        l_2.f(navController, gGbqSECDfU.aXCYwWUgy);
        this.navController = navController;
    }

    public static final void onAdsClicked(BedTimeFragment fragment, View view) {
        l_2.f(fragment, "this$0");
        e.o.d.d_2 activity = fragment.j1();
        l_2.e(activity, "requireActivity()");
        // The confirm action first turns off the promo setting, then opens the developer page.
        i.w.c.a onConfirm = new i.w.c.a() {
            @Override
            public Object invoke() {
                this.openPlayStore();
                return p.a;
            }

            public final void openPlayStore() {
                Context context = fragment.l1();
                l_2.e(context, "requireContext()");
                AlarmUtilsKt.getAppSettings(context).setShowPromo(false);
                String developerId = fragment.getString(R.string.id_developer);
                l_2.e(developerId, "getString(R.string.id_developer)");
                AlarmUtilsKt.openDeveloperPage(fragment, developerId);
            }
        };
        new ConfirmDialog(activity, "Open Google Play to download app?", 0, 0, 0, onConfirm, 28, null);
    }

    /**
     * Runs only while promo is enabled. Each installed package swaps its card's icon, and cards
     * missing from the layout are skipped. Nothing resets an icon when a package is absent.
     */
    public final void updateCardIcons() {
        Context context = this.l1();
        l_2.e(context, "requireContext()");
        if (AlarmUtilsKt.getAppSettings(context).isPromoEnabled()) {
            PackageManager packageManager = this.l1().getPackageManager();
            l_2.e(packageManager, "requireContext().packageManager");
            if (this.isPackageInstalled("com.velmelix.inote.noteios.noteiphone", packageManager)) {
                RoundedImageView card = ((RoundedImageView) this.findCachedViewById(ResourceIds.card1));
                if (card != null) {
                    card.setImageResource(R.drawable.compass_icon);
                }
            }

            PackageManager packageManager1 = this.l1().getPackageManager();
            l_2.e(packageManager1, "requireContext().packageManager");
            if (this.isPackageInstalled("com.velmelix.ivoice", packageManager1)) {
                RoundedImageView card = ((RoundedImageView) this.findCachedViewById(ResourceIds.card4));
                if (card != null) {
                    card.setImageResource(R.drawable.contact_icon);
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        l_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        androidx.navigation.NavController controller = r.b(view);
        l_2.e(controller, "findNavController(view)");
        this.setNavController(controller);
        this.viewModel = b0.a(this.j1()).a(SoundViewModel.class);
        FeedbackUtils.applyPressEffect((Button) this.findCachedViewById(ResourceIds.btn_bed_time), this);
        FeedbackUtils.applyPressEffect((RelativeLayout) this.findCachedViewById(ResourceIds.setting_bed), this);
        RelativeLayout adsLayout = (RelativeLayout) this.findCachedViewById(ResourceIds.ads_all);
        // The click listener is attached only when the promo area exists in the layout.
        if (adsLayout != null) {
            adsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    BedTimeFragment.onAdsClicked(BedTimeFragment.this, it);
                }
            });
        }

        this.updateCardIcons();
        // The promo banner stays visible only while both settings allow it.
        Context context = this.l1();
        l_2.e(context, "requireContext()");
        if (AlarmUtilsKt.getAppSettings(context).isPromoBannerEnabled()) {
            Context context1 = this.l1();
            l_2.e(context1, "requireContext()");
            if (AlarmUtilsKt.getAppSettings(context1).isPromoEnabled()) {
                // Returning here skips only the hide below; the listeners and card icons are
                // already set up.
                return;
            }
        }

        // Reached when either setting is off. It hides the same promo area whose click listener
        // was attached above.
        RelativeLayout bannerLayout = (RelativeLayout) this.findCachedViewById(ResourceIds.ads_all);
        if (bannerLayout != null) {
            ViewVisibility.hide(bannerLayout);
        }
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        Integer viewId;
        // A null view, or any id other than the two handled below, does nothing.
        if (view == null) {
            viewId = null;
        } else {
            viewId = view.getId();
        }

        if (viewId == null || viewId.intValue() != R.id.btn_bed_time) {
            if (viewId != null && viewId.intValue() == R.id.setting_bed) {
                k_2 destination = this.getNavController().g();
                // Navigation fires only while the destination's id is bedtime_ios; from any other
                // destination the touch is ignored.
                if (destination != null && destination.r() == R.id.bedtime_ios) {
                    this.getNavController().m(R.id.action_bedtime_ios_to_seting);
                }
            }
        } else {
            Bundle args = e.i.j.a.a(n.a("id", -5));
            SoundViewModel model = this.viewModel;
            l_2.c(model);
            // Keep this equal to the "id" argument in args. It is written before the destination
            // check, so it changes even when navigation is skipped.
            model.getAlarmId().l(-5);
            k_2 destination = this.getNavController().g();
            if (destination != null && destination.r() == R.id.bedtime_ios) {
                this.getNavController().n(R.id.action_bedtime_ios_to_editAlarm, args);
                // The tracking event is posted only after navigation, and is skipped when no
                // tracker is registered.
                EventTracker tracker = EventBus.Companion.getTracker();
                if (tracker != null) {
                    tracker.post(new BotEvent("off_bot", 1));
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l_2.f(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_bed_time, container, false);
    }

    @Override
    public void r0() {
        super.r0();
        clearViewCache();
    }
}
