/*
 * Lets the user pick a screen background from five built-in choices or an image of their own,
 * previewing each choice and storing it only when the save button is pressed. onViewCreated reads
 * the stored mode from the app settings, checks the matching radio button, paints the preview,
 * then wires the click handlers. The built-in choices change only the preview, while the custom
 * choice asks for an image-read permission and fills imageUri from an image selection callback.
 * The save handler maps the checked button to a stored mode number, also writes imageUri for the
 * custom choice, then posts the "on_bot" event, leaves the screen and shows a toast. The back
 * press and both back controls post the same event and pop the back stack.
 */
package com.velmelix.talvedex.screen.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.velmelix.talvedex.R;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.kotlin.KotlinRuntimePermissionKt;
import app.constants.MiscStrings;
import com.velmelix.talvedex.event.MessageEvent;
import com.velmelix.talvedex.event.EventBus;
import talvedex.util.AlarmUtilsKt;
import com.velmelix.talvedex.extensions.DialogUtil;
import com.squareup.otto.Bus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Background_fragment extends Fragment {

    /**
     * Set in onViewCreated and read through getNaviController, which throws while this is still
     * unset.
     */
    public NavController naviController;

    /**
     * Request code that openImagePicker passes when it starts the picker activity.
     */
    public int requestCode = 2;
    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    public final int permissionRequestCode = 100;
    /**
     * Location of the custom image, where an empty string means none has been chosen. It is
     * written to settings only when save is pressed with the custom choice checked.
     */
    public String imageUri = "";

    /**
     * Views found by _$_findCachedViewById, keyed by resource id. onDestroyView empties it so that
     * a later view hierarchy never gets views from an old one.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.background_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before any handler below calls getNaviController, which throws until the
        // field is set.
        setNaviController(Navigation.findNavController(view));

        // The fragment is passed as lifecycle owner, so the callback is active only while the
        // fragment is at least started and is removed when the fragment is destroyed. While
        // active, it replaces the default back handling.
        OnBackPressedDispatcherKt.addCallback(requireActivity().getOnBackPressedDispatcher(), this, true, new Function1<OnBackPressedCallback, Unit>() {
            @Override
            public Unit invoke(OnBackPressedCallback cb) {
                Bus bus = EventBus.INSTANCE.getBus();
                if (bus != null) {
                    // The same event is posted by every exit from this screen, and posting is
                    // skipped when no bus is available.
                    bus.post(new MessageEvent("on_bot", 1));
                }
                Background_fragment.this.getNaviController().popBackStack();
                return Unit.INSTANCE;
            }
        });

        Context context = getContext();
        Intrinsics.checkNotNull(context);
        // The stored mode may be null, so each comparison checks for null before unboxing. Mode 6
        // selects the plain colour (bg1) and modes 2 to 5 select bg2 to bg5. Any other value,
        // including null and 1, falls through to the custom-image choice (bg6).
        Integer backgroundMode = AlarmUtilsKt.getAppSettings(context).getBackgroundMode();
        if (backgroundMode != null && backgroundMode == 6) {
            ((RadioButton) _$_findCachedViewById(R.id.bg1)).setChecked(true);
            ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundColor(Color.parseColor("#F2232222"));
        } else {
            if (backgroundMode != null && backgroundMode == 2) {
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg22);
                ((RadioButton) _$_findCachedViewById(R.id.bg2)).setChecked(true);
            } else if (backgroundMode != null && backgroundMode == 3) {
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg33);
                ((RadioButton) _$_findCachedViewById(R.id.bg3)).setChecked(true);
            } else if (backgroundMode != null && backgroundMode == 4) {
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg44);
                ((RadioButton) _$_findCachedViewById(R.id.bg4)).setChecked(true);
            } else if (backgroundMode != null && backgroundMode == 5) {
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg55);
                ((RadioButton) _$_findCachedViewById(R.id.bg5)).setChecked(true);
            } else {
                // If the stored URI is null, checkNotNull throws and the catch below absorbs it,
                // so imageUri stays empty and nothing is loaded. For example, mode 1 with a null
                // stored URI still checks bg6 but shows no image.
                try {
                    String savedUri = AlarmUtilsKt.getAppSettings(context).getBackgroundUri();
                    Intrinsics.checkNotNull(savedUri);
                    imageUri = savedUri;

                    // An empty stored string means no image was picked, so Glide is not asked to
                    // load it.
                    if (!Intrinsics.areEqual(imageUri, "")) {
                        Glide.with(context).load(imageUri).into((ImageView) _$_findCachedViewById(R.id.lock_screen));
                    }
                } catch (Exception e) {
                    // a missing or unreadable saved image leaves the preview empty
                }
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg11);
                ((RadioButton) _$_findCachedViewById(R.id.bg6)).setChecked(true);
            }
        }


        ((RadioButton) _$_findCachedViewById(R.id.bg1)).setOnClickListener(
            new View.OnClickListener() {
                // Built-in choices only repaint the preview and hide the custom image. Nothing is
                // stored until save is pressed.
                @Override
                public void onClick(View view) {
                    ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.GONE);
                    ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundColor(Color.parseColor("#F2232222"));
                }
            }
        );

        ((RadioButton) _$_findCachedViewById(R.id.bg2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.GONE);
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg22);
            }
        });

        ((RadioButton) _$_findCachedViewById(R.id.bg3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.GONE);
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg33);
            }
        });

        ((RadioButton) _$_findCachedViewById(R.id.bg4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.GONE);
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg44);
            }
        });

        ((RadioButton) _$_findCachedViewById(R.id.bg5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.GONE);
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg55);
            }
        });

        ((RadioButton) _$_findCachedViewById(R.id.bg6)).setOnClickListener(new View.OnClickListener() {
            // The two lines at the end of this handler show the custom preview and the bg11 frame
            // once askPermission returns, whatever the answer. imageUri keeps its previous value
            // until the selection callback supplies a new one.
            @Override
            public void onClick(View view) {

                // ask for the image permission that fits the Android version, then let the user pick an image
                if (AlarmUtilsKt.isAndroid13OrNewer()) {
                    // Android 13 and newer use READ_MEDIA_IMAGES. The loader is started only when
                    // result.isAccepted() is true.
                    KotlinRuntimePermissionKt.askPermission(Background_fragment.this, new String[]{
                        "android.permission.READ_MEDIA_IMAGES",},
                        new Function1<PermissionResult, Unit>() {
                            @Override
                            public Unit invoke(PermissionResult result) {
                                if (result.isAccepted()) {
                                    Context context = getContext();
                                    // getContext is null once the fragment is detached, and in
                                    // that case no selection is offered.
                                    if (context != null) {

                                        // The callback receives the chosen image location as a
                                        // string, keeps it in imageUri for the save handler and
                                        // loads it into the preview.
                                        DialogUtil.INSTANCE.showBottomSelectImage(context, context, getLifecycle(), new Function1<String, Unit>() {
                                            @Override
                                            public Unit invoke(String it) {
                                                Intrinsics.checkNotNullParameter(it, "it");
                                                setImageUri(it);
                                                // requireContext throws if the fragment has been
                                                // detached by the time the selection arrives.
                                                Glide.with(requireContext()).load(getImageUri()).into((ImageView) _$_findCachedViewById(R.id.lock_screen));
                                                return Unit.INSTANCE;
                                            }
                                        });
                                    }
                                }
                                return Unit.INSTANCE;
                            }
                        }).onDeclined(MediaPermissionFailureListener.INSTANCE);

                } else {

                    // Older versions ask for both storage permissions, and acceptance leads to the
                    // same selection flow as the media branch.
                    KotlinRuntimePermissionKt.askPermission(Background_fragment.this, new String[]{
                            MiscStrings.readExternalStoragePermission,
                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                            new Function1<PermissionResult, Unit>() {
                                @Override
                                public Unit invoke(PermissionResult result) {
                                    // Unlike the media branch, this callback rejects a null result
                                    // before it reads it.
                                    Intrinsics.checkNotNullParameter(result, "it");
                                    if (result.isAccepted()) {
                                        Context context = getContext();
                                        if (context != null) {

                                            DialogUtil.INSTANCE.showBottomSelectImage(context, context, getLifecycle(), new Function1<String, Unit>() {
                                                @Override
                                                public Unit invoke(String it) {
                                                    Intrinsics.checkNotNullParameter(it, "it");
                                                    setImageUri(it);
                                                    Glide.with(requireContext()).load(getImageUri()).into((ImageView) _$_findCachedViewById(R.id.lock_screen));
                                                    return Unit.INSTANCE;
                                                }
                                            });
                                        }
                                    }
                                    return Unit.INSTANCE;
                                }
                            }).onDeclined(LegacyPermissionFailureListener.INSTANCE);

                }
                ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.VISIBLE);
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundResource(R.drawable.bg11);
            }
        });

        ((ImageView) _$_findCachedViewById(R.id.img_back_mode3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two back controls pop the back stack first and post afterwards, which is
                // the reverse of the order in the back-press callback.
                Background_fragment.this.getNaviController().popBackStack();
                Bus bus = EventBus.INSTANCE.getBus();
                if (bus != null) {
                    bus.post(new MessageEvent("on_bot", 1));
                }
            }
        });

        ((TextView) _$_findCachedViewById(R.id.back_mode3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Background_fragment.this.getNaviController().popBackStack();
                Bus bus = EventBus.INSTANCE.getBus();
                if (bus != null) {
                    bus.post(new MessageEvent("on_bot", 1));
                }
            }
        });

        ((Button) _$_findCachedViewById(R.id.btn_stop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks are independent rather than chained, so if several buttons were
                // checked the last matching write wins. For example, with bg2 and bg6 both
                // checked, mode 1 is what ends up stored.
                if (((RadioButton) _$_findCachedViewById(R.id.bg1)).isChecked()) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    AlarmUtilsKt.getAppSettings(context).setBackgroundMode(6);
                }
                if (((RadioButton) _$_findCachedViewById(R.id.bg2)).isChecked()) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    AlarmUtilsKt.getAppSettings(context).setBackgroundMode(2);
                }
                if (((RadioButton) _$_findCachedViewById(R.id.bg3)).isChecked()) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    AlarmUtilsKt.getAppSettings(context).setBackgroundMode(3);
                }
                if (((RadioButton) _$_findCachedViewById(R.id.bg4)).isChecked()) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    AlarmUtilsKt.getAppSettings(context).setBackgroundMode(4);
                }
                if (((RadioButton) _$_findCachedViewById(R.id.bg5)).isChecked()) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    AlarmUtilsKt.getAppSettings(context).setBackgroundMode(5);
                }
                // imageUri is stored before mode 1, so an empty string is stored when no image was
                // picked. On the next visit, mode 1 makes onViewCreated take the custom-image
                // branch.
                if (((RadioButton) _$_findCachedViewById(R.id.bg6)).isChecked()) {

                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    AlarmUtilsKt.getAppSettings(context).setBackgroundUri(imageUri);
                    Context modeContext = getContext();
                    Intrinsics.checkNotNull(modeContext);
                    AlarmUtilsKt.getAppSettings(modeContext).setBackgroundMode(1);
                }

                // This runs only after all the settings writes above.
                Bus bus = EventBus.INSTANCE.getBus();
                if (bus != null) {
                    bus.post(new MessageEvent("on_bot", 1));
                }
                getNaviController().popBackStack();
                // getContext is read again after popBackStack, and checkNotNull throws if it has
                // become null.
                Context context = getContext();
                Intrinsics.checkNotNull(context);
                Context messageContext = getContext();
                Intrinsics.checkNotNull(messageContext);
                Toast.makeText(context, messageContext.getString(R.string.save2), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The method acts only on request code 1515 with RESULT_OK.
        if (requestCode == 1515 && resultCode == Activity.RESULT_OK) {
            // String.valueOf turns a missing intent, or an intent with no data, into the text
            // "null", which is then kept and passed to Glide.
            imageUri = String.valueOf(data != null ? data.getData() : null);
            Glide.with(requireContext()).load(imageUri).into((ImageView) _$_findCachedViewById(R.id.lock_screen));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the view hierarchy being destroyed, so they are dropped here.
        clearViewCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == permissionRequestCode) {
            // An empty result array counts as a denial. On denial the screen falls back to the
            // plain-colour choice bg1 and hides the custom preview.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ((RadioButton) _$_findCachedViewById(R.id.bg1)).setChecked(true);
                ((ImageView) _$_findCachedViewById(R.id.lock_screen)).setVisibility(View.GONE);
                ((ConstraintLayout) _$_findCachedViewById(R.id.bg0)).setBackgroundColor(Color.parseColor("#F2232222"));
                return;
            }
            // On a grant, the system picker is started and its result is delivered to
            // onActivityResult.
            openImagePicker();
        }
    }

    public final void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        // The requestCode field supplies the code, and it starts at 2.
        startActivityForResult(intent, requestCode);
    }

    public final NavController getNaviController() {
        NavController navController = this.naviController;
        if (navController != null) {
            return navController;
        }
        // This always throws an exception that names the field, so the return below is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("naviController");
        return null;
    }

    public final void setNaviController(NavController navController) {
        // Null is rejected, so the getter can only find the field unset before the first call
        // here.
        Intrinsics.checkNotNullParameter(navController, "<set-?>");
        this.naviController = navController;
    }

    public final String getImageUri() {
        return this.imageUri;
    }

    public final void setImageUri(String str) {
        // Null is rejected, so imageUri stays a non-null string that can be compared with the
        // empty string.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.imageUri = str;
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    // looks a view up once in the fragment's root view and caches it by id
    @Nullable
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        // A missed id is looked up in the root view and cached only when found, so a null result
        // is retried on the next call. Before the view exists, or after it has been destroyed, the
        // method returns null.
        if (view == null) {
            View parentView = getView();
            if (parentView != null) {
                view = parentView.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                }
            } else {
                view = null;
            }
        }
        return view;
    }
}
