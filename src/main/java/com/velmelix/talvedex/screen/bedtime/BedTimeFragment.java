/*
 * Bedtime screen with two pressable controls and a promo area. onViewCreated resolves the
 * NavController, gets the activity-scoped SoundViewModel, and attaches press feedback through
 * FeedbackUtils with this fragment as the OnCustomClickListener, so presses arrive in onPress. It
 * also wires the promo layout to a confirmation dialog, swaps card images when certain packages
 * are installed, and hides the promo layout unless two settings are both enabled. onPress sends
 * the bed-time button to the alarm editor and the settings control to the settings screen. Both
 * routes navigate only while the current destination is bedtime_ios.
 */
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
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelix.talvedex.R;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import app.resourceids.FeedbackUtils;
import app.resourceids.ResourceIds;
import com.velmelix.talvedex.event.MessageEvent;
import com.velmelix.talvedex.event.EventBus;
import com.velmelix.talvedex.interfaces.OnCustomClickListener;
import talvedex.util.AlarmUtilsKt;
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel;
import com.squareup.otto.Bus;
import com.simplemobiletools.commons.dialogs.ConfirmationDialog;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BedTimeFragment extends Fragment implements OnCustomClickListener {

    /**
     * Assigned in onViewCreated; getNavController throws if it is read earlier.
     */
    public androidx.navigation.NavController navController;
    /**
     * Activity-scoped model; onPress writes the alarm id into it before navigating to the editor.
     */
    public SoundViewModel viewModel;
    
    /**
     * Caches views found in the current view hierarchy by layout id; emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Only non-null lookups are cached, so an id absent from the layout is searched again on every
     * call. When getView() yields null, this returns null and caches nothing.
     */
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



    public final NavController getNavController() {
        androidx.navigation.NavController controller = this.navController;
        // Throws UninitializedPropertyAccessException when onViewCreated has not set the field;
        // the throw null after it is never reached.
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }

        return controller;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * getPackageInfo with flags 0 asks for no extra details; success means the package exists, and
     * NameNotFoundException yields false.
     */
    public final boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public final void setNavController(androidx.navigation.NavController navController) {
        this.navController = navController;
    }

    /**
     * Click handler for the promo layout. It builds the confirm action and passes it to a
     * ConfirmationDialog built on the host activity.
     */
    public static final void onAdsClicked(BedTimeFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Function0 onConfirm = new Function0() {
            @Override
            public Object invoke() {
                this.openPlayStore();
                return Unit.INSTANCE;
            }

            // Turns the show-promo setting off, then opens the developer page using the id from
            // the id_developer string resource.
            public final void openPlayStore() {
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AlarmUtilsKt.getAppSettings(context).setShowPromo(false);
                String developerId = fragment.getString(R.string.id_developer);
                Intrinsics.checkNotNullExpressionValue(developerId, "getString(R.string.id_developer)");
                AlarmUtilsKt.openDeveloperPage(fragment, developerId);
            }
        };
        new ConfirmationDialog(activity, "Open Google Play to download app?", onConfirm);
    }

    public final void updateCardIcons() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Icon swaps happen only while promo is enabled. Each installed package replaces one card
        // image, and a card missing from the layout is skipped by the null check.
        if (AlarmUtilsKt.getAppSettings(context).isPromoEnabled()) {
            PackageManager packageManager = this.requireContext().getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "requireContext().packageManager");
            if (this.isPackageInstalled("com.velmelix.inote.noteios.noteiphone", packageManager)) {
                RoundedImageView card = ((RoundedImageView) this.findCachedViewById(ResourceIds.card1));
                if (card != null) {
                    card.setImageResource(R.drawable.compass_icon);
                }
            }

            // Each package check fetches its own PackageManager from the context; it is the same
            // manager both times.
            PackageManager packageManager1 = this.requireContext().getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager1, "requireContext().packageManager");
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
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        androidx.navigation.NavController controller = Navigation.findNavController(view);
        Intrinsics.checkNotNullExpressionValue(controller, "findNavController(view)");
        this.setNavController(controller);
        // Same activity-scoped instance the snooze screen and other fragments of this activity
        // receive.
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(SoundViewModel.class);
        // Passing this as the listener routes presses on both controls to onPress.
        FeedbackUtils.applyPressEffect((Button) this.findCachedViewById(ResourceIds.btn_bed_time), this);
        FeedbackUtils.applyPressEffect((RelativeLayout) this.findCachedViewById(ResourceIds.setting_bed), this);
        // Null-checked because findCachedViewById returns null when the id is absent from the
        // layout.
        RelativeLayout adsLayout = (RelativeLayout) this.findCachedViewById(ResourceIds.ads_all);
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
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The early return keeps the banner when both flags are true. For example, banner enabled
        // with promo disabled falls through and the layout is set to GONE.
        if (AlarmUtilsKt.getAppSettings(context).isPromoBannerEnabled()) {
            Context context1 = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context1, "requireContext()");
            if (AlarmUtilsKt.getAppSettings(context1).isPromoEnabled()) {
                return;
            }
        }

        // Same id as the clickable promo layout, so this lookup is served from the cache.
        RelativeLayout bannerLayout = (RelativeLayout) this.findCachedViewById(ResourceIds.ads_all);
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPress(View view, MotionEvent event) {
        // A null view gives a null id, and neither branch below acts on it.
        Integer viewId;
        if (view == null) {
            viewId = null;
        } else {
            viewId = view.getId();
        }

        if (viewId == null || viewId.intValue() != R.id.btn_bed_time) {
            if (viewId != null && viewId.intValue() == R.id.setting_bed) {
                NavDestination destination = this.getNavController().getCurrentDestination();
                // Navigating only from bedtime_ios means a press arriving after the controller has
                // already moved elsewhere does nothing instead of failing on an action missing
                // from the new destination.
                if (destination != null && destination.getId() == R.id.bedtime_ios) {
                    this.getNavController().navigate(R.id.action_bedtime_ios_to_seting);
                }
            }
        } else {
            // The same -5 goes into the bundle under "id" and into the model's idAlarm, so the
            // editor can read it from either place.
            Bundle args = androidx.core.os.BundleKt.bundleOf(TuplesKt.to("id", -5));
            SoundViewModel model = this.viewModel;
            Intrinsics.checkNotNull(model);
            model.getIdAlarm().setValue(-5);
            NavDestination destination = this.getNavController().getCurrentDestination();
            if (destination != null && destination.getId() == R.id.bedtime_ios) {
                this.getNavController().navigate(R.id.action_bedtime_ios_to_editAlarm, args);
                // The bus may be null. The "off_bot" event with value 1 is posted only after the
                // navigation has happened.
                Bus tracker = EventBus.INSTANCE.getBus();
                if (tracker != null) {
                    tracker.post(new MessageEvent("off_bot", 1));
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_bed_time, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView(), so the next view hierarchy fills the cache afresh.
        clearViewCache();
    }
}
