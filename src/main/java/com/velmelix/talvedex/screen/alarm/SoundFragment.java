/*
 * Alarm sound picker: the user previews bundled tones, device songs or a picked file, toggles
 * vibration and sets the alarm stream volume. onViewCreated reads the "sound" argument into mode;
 * mode 2 saves each choice to AppSettings as well as the activity-scoped SoundViewModel, other
 * modes only update the view model, and observers keep check marks and the switch in step. Tone
 * previews and the volume-drag preview share one mediaPlayer and one handler for auto-stops. The
 * back paths here end in stopAndExit, which pops navigation and posts "stopsound" on the Otto bus
 * that this fragment joins in onViewCreated and leaves in onDestroy.
 */
package com.velmelix.talvedex.screen.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.SongIos;
import com.suke.widget.strings.WidgetStrings;
import com.suke.widget.SwitchButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import app.constants.AppStrings;
import app.constants.MiscStrings;
import app.resourceids.FeedbackUtils;
import app.resourceids.ResourceIds;
import app.alarm.adapter.SoundIosAdapter;
import app.ringtone.AppSettings;
import app.ringtone.RingtoneSongLoader;
import com.velmelix.talvedex.event.MessageEvent;
import com.velmelix.talvedex.event.EventBus;
import com.velmelix.talvedex.interfaces.OnCustomClickListener;
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel;
import talvedex.util.AlarmUtilsKt;
import com.velmelix.talvedex.extensions.DialogUtil;
import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.kotlin.KotlinRuntimePermissionKt;
import com.simplemobiletools.commons.extensions.ContextFileKt;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements OnCustomClickListener so the press effect set up in setupBackButtons reports presses
 * on the two back views to onPress.
 */
public final class SoundFragment extends Fragment implements OnCustomClickListener {
    /**
     * Lazy id-to-view cache filled by findCachedView and emptied in onDestroyView, so it never
     * hands out views of a destroyed view hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Activity-scoped, so selections written here are visible to other users of the same
     * activity's SoundViewModel; null until onViewCreated sets it, which is why every method that
     * reads it must run after that.
     */
    public SoundViewModel viewModel;

    /**
     * Set from the view in onViewCreated; getNavController throws if it is read earlier.
     */
    public NavController navController;
    /**
     * Copied from the "sound" argument; stays -1 when there are no arguments or the key is absent.
     * Only 2 enables writing to AppSettings; every other value keeps changes in the view model.
     */
    public int mode = -1;

    /**
     * Shared by all play* previews and the volume preview: each new preview calls
     * removeCallbacksAndMessages(null) here so an older auto-stop cannot stop the new player.
     * Built with the no-argument constructor, it posts to the looper of the thread that creates
     * the fragment.
     */
    public final Handler handler = new Handler();

    /**
     * Songs from RingtoneSongLoader, indexed by the adapter's position in onSelected; null until
     * loadSongList succeeds.
     */
    public ArrayList<SongIos> songList;

    /**
     * Null until loadSongList succeeds, which is why every use checks it.
     */
    public SoundIosAdapter songAdapter;

    /**
     * The one preview player: play* methods stop and release it before replacing it, pause and
     * stop only stop it, and onDestroy releases it and clears the field.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Fetched in setupVolumeSeekBar and used by its listener to change the alarm stream volume.
     */
    public AudioManager audioManager;

    /**
     * Counts onStartTrackingTouch calls since the last onStopTrackingTouch; only the first (count
     * 1) starts a looping preview, and ending the drag resets it to 0.
     */
    public int seekCount;

    /**
     * Inflates without attaching, since the fragment manager adds the returned view to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound, container, false);

    }

    /**
     * Order matters: the nav controller and view model are set before anything that reads them,
     * and mode is read before observeState, which branches on it. The bus registration here is
     * undone in onDestroy.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController controller = Navigation.findNavController(view);
        setNavController(controller);

        // Scoped to the activity, not this fragment, so values outlive this screen.
        viewModel = new ViewModelProvider(requireActivity()).get(SoundViewModel.class);

        Bus bus = EventBus.INSTANCE.getBus();
        // With no bus the fragment neither registers nor receives "stopsound".
        if (bus != null) {
            bus.register(this);
        }

        if (getArguments() != null) {
            // getInt returns -1 when the key is missing, matching the field's default.
            int alarmSender = requireArguments().getInt("sound", -1);
            mode = alarmSender;
            if (alarmSender == 2) {
                ((RelativeLayout) findCachedView(ResourceIds.back_sound_ll)).setVisibility(View.VISIBLE);
            }
        }


        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        // Only guards the platform return value against null.
        Intrinsics.checkNotNullExpressionValue(dispatcher, "requireActivity().onBackPressedDispatcher");
        // Passing this fragment as lifecycle owner ties the callback to it: it intercepts back
        // only while the fragment is started and is removed when it is destroyed; true means
        // enabled from the start.
        OnBackPressedDispatcherKt.addCallback(dispatcher, this, true, new BackPressedCallback());

        // Must follow the mode read above, since it takes the settings branch only for mode 2.
        observeState();

        // Only wires the pick_song row, so it can run before the song list exists.
        setupPickSong();
        // Song list loading waits 550 ms on a separate Handler, so the
        // removeCallbacksAndMessages(null) calls on the shared handler never cancel it; if the
        // view is gone by then, loadSongList's catch swallows the failure.
        new Handler().postDelayed(() -> loadSongList(), 550);


        // Also seeds check_mute from the current volume, the text every play* mute test reads.
        setupVibrateAndVolume();
        setupBackButtons();
    }

    /**
     * Binds the display to the current selection. In mode 2 the view model's URI is seeded from
     * saved settings and the label from the saved title once; otherwise the label follows
     * ringTitles. Both branches watch ringTonesUris for the check marks, then the seven bundled
     * tone rows get click listeners.
     */
    public final void observeState() {
        AppSettings settings;
        if (mode == 2) {
            Context context = getContext();
            if (context == null) {
                settings = null;
            } else {
                settings = AlarmUtilsKt.getAppSettings(context);
            }
            // A detached fragment leaves settings null and checkNotNull then throws
            // NullPointerException, so mode 2 needs an attached context here.
            Intrinsics.checkNotNull(settings);
            // Seeding the URI before observeSoundSelection is fine: LiveData delivers the latest
            // value when the observer becomes active.
            viewModel.getRingTonesUris().setValue(settings.getRingtoneUri());
            ((TextView) findCachedView(ResourceIds.song_title)).setText(AlarmUtilsKt.getAppSettings(requireContext()).getRingtoneTitle());
            observeSoundSelection();
        } else {
            observeSoundSelection();
            // Bound to the view lifecycle, so the observer is dropped with the view and added
            // again with the next one.
            viewModel.getRingTitles().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String title) {
                    ((TextView) findCachedView(ResourceIds.song_title)).setText(title);
                }
            });
        }

        // Mirrors the vibrate value into the switch in every mode, including the value written by
        // onVibrateToggled.
        viewModel.getVibrate().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean vibrate) {
                // areEqual with TRUE treats a null value as unchecked.
                if (Intrinsics.areEqual(vibrate, Boolean.TRUE)) {
                    ((SwitchButton) findCachedView(ResourceIds.check_vibarate)).setChecked(true);
                } else {
                    ((SwitchButton) findCachedView(ResourceIds.check_vibarate)).setChecked(false);
                }
            }
        });

        ((RelativeLayout) findCachedView(ResourceIds.choose_default_song)).setOnClickListener(view -> playRada(this, view));

        ((RelativeLayout) findCachedView(ResourceIds.choose_max1)).setOnClickListener(view -> playMaxVolume(this, view));

        ((RelativeLayout) findCachedView(ResourceIds.choose_gunfire)).setOnClickListener(view -> playGunfire(this, view));
        ((RelativeLayout) findCachedView(ResourceIds.choose_max2)).setOnClickListener(view -> playMaxVolume2(this, view));

        ((RelativeLayout) findCachedView(ResourceIds.choose_max3)).setOnClickListener(view -> playBigVolume(this, view));

        ((RelativeLayout) findCachedView(ResourceIds.choose_ip2)).setOnClickListener(view -> playPhonex(this, view));

        ((RelativeLayout) findCachedView(ResourceIds.iphone1)).setOnClickListener(view -> playPhonexs(this, view));

    }

    /**
     * Wires the vibrate switch to onVibrateToggled, binds the volume seek bar to the alarm stream,
     * and listens for the "backSound" action that BackPressedCallback posts outside mode 2.
     */
    public final void setupVibrateAndVolume() {
        ((SwitchButton) findCachedView(ResourceIds.check_vibarate)).setOnCheckedChangeListener((button, isChecked) -> onVibrateToggled(this, button, isChecked));


        // The bar's range and start come from STREAM_ALARM, the stream every preview player uses.
        setupVolumeSeekBar((SeekBar) findCachedView(ResourceIds.volumeSeekbar), AudioManager.STREAM_ALARM);

        viewModel.getAction().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Any other action value is ignored.
                if (Intrinsics.areEqual(value, "backSound")) {
                    stopAndExit();
                    // Consumed, so the next sound screen in this activity is not sent back at once.
                    viewModel.getAction().setValue("");
                }
            }
        });
    }

    /**
     * Outside mode 2 the exit goes through the view model as "backSound", which the observer in
     * setupVibrateAndVolume turns into stopAndExit. In mode 2 it calls stopAndExit directly.
     * Both paths end in stopAndExit.
     */
    private class BackPressedCallback extends Lambda implements Function1 {
        public BackPressedCallback() {    // Constructor without parameters
            // Arity 1 for the Kotlin Lambda base, matching the single argument of invoke.
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            // The dispatcher passes the OnBackPressedCallback it created; the cast fails for any
            // other argument type.
            this.handleBack((OnBackPressedCallback) obj);
            return Unit.INSTANCE;
        }

        public final void handleBack(OnBackPressedCallback callback) {
            // The string only names the parameter in the exception message.
            Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
            if (getMode() != 2) {
                SoundViewModel vm = viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getAction().setValue("backSound");
            } else {
                stopAndExit();
            }
        }
    }

    /**
     * Both back views get the press effect with this fragment as listener; onPress then maps
     * either id to stopAndExit.
     */
    public final void setupBackButtons() {
        FeedbackUtils.applyPressEffect((ImageView) findCachedView(ResourceIds.img_back_sound), this);
        FeedbackUtils.applyPressEffect((TextView) findCachedView(ResourceIds.back_sound), this);
    }

    /**
     * Pops this screen first, then posts "stopsound"; this fragment stays registered until
     * onDestroy, so its own onEvent receives it and stops list playback. Mode 2 then resets the
     * view model fields to defaults.
     */
    public final void stopAndExit() {
        getNavController().popBackStack();
        Bus bus = EventBus.INSTANCE.getBus();
        if (bus != null) {
            bus.post(new MessageEvent("stopsound", 1));
        }

        if (mode == 2) {
            resetAlarmDefaults();
        }
    }

    /**
     * Stops but does not release the preview; the player stays in mediaPlayer so the next preview
     * or onDestroy can release it.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaPlayer current = this.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaPlayer current = this.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**************************************************************************** Support Function ****************************************************/
    public static final void playRada(final SoundFragment fragment, View it) {
        // Previews the bundled "rada" tone and selects it. Steps: cancel any pending auto-stop,
        // stop and release the current player, record the choice (settings too in mode 2), play
        // on the alarm stream, stop list playback, and schedule an auto-stop. The other play*
        // methods follow the same steps with their own raw resource, title and 2000 ms stop delay.
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            // Release frees the old player; its pending auto-stop was cancelled just above, so it
            // cannot fire on a released player.
            if (current != null) {
                current.stop();
                current.release();
            }
            String defaultSongUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/rada").toString();
            // The view model receives the settings' default title, while in mode 2 the settings
            // themselves store the fixed title "Iphone tone".
            String title = AlarmUtilsKt.getAppSettings(fragment.requireContext()).getDefaultTitleSong();
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_default)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(defaultSongUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle("Iphone tone");
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(defaultSongUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue(title);

            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(defaultSongUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue(title);

            }
            Uri myUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/rada");
            MediaPlayer defaultTone = new MediaPlayer();
            // The stream type is set before prepare, as MediaPlayer requires, so the preview plays
            // at the alarm volume the seek bar controls.
            defaultTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            defaultTone.setDataSource(fragment.requireContext(), myUri);
            try {
                defaultTone.prepare();
                // check_mute holds the seek bar progress as text, so a volume of 0 ("0") leaves
                // the player prepared but silent; prepare or start failures are swallowed.
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
                    defaultTone.start();
            } catch (Exception ignored) {
            }

            // Stored even when prepare or start failed, so the auto-stop and the next preview or
            // onDestroy still reach it.
            fragment.mediaPlayer = defaultTone;


            // Stops any song-list preview so only this tone plays.
            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            // Rada's auto-stop fires after 3000 ms; it only stops the player and leaves release to
            // the next preview or onDestroy.
            fragment.handler.postDelayed(() -> stopRadaPlayer(fragment), 3000);
        } catch (Throwable thrown) {
            // setDataSource can throw IOException; sneakyThrow passes it on unchanged out of the
            // click listener.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs from the handler after the delay and stops whatever player is current then; the null
     * check covers a player that onDestroy has already cleared.
     */
    public static final void stopRadaPlayer(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Previews raw/maxvolume with title "SamsungX"; in mode 2 it also marks check_max1 and saves
     * both to settings. Auto-stop after 2000 ms.
     */
    public static final void playMaxVolume(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
                current.release();
            }
            String DefaultUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/maxvolume").toString();
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_max1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle("SamsungX");
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("SamsungX");
            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("SamsungX");
            }


            Uri myUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/maxvolume");
            MediaPlayer maxVolumeTone = new MediaPlayer();
            maxVolumeTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            maxVolumeTone.setDataSource(fragment.requireContext(), myUri);
            try {
                maxVolumeTone.prepare();
                // The mute test compares the label with WidgetStrings.ZERO_TEXT instead of a
                // literal.
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), WidgetStrings.ZERO_TEXT))
                    maxVolumeTone.start();
            } catch (Exception e) {
            }


            fragment.mediaPlayer = maxVolumeTone;

            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            fragment.handler.postDelayed(() -> stopMaxVolumePlayer(fragment), 2000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stops this preview, since any later preview or volume drag removes this callback from the
     * handler before replacing the player.
     */
    public static final void stopMaxVolumePlayer(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }


    /**
     * Previews raw/gunfire with title "Gunfire". In mode 2 it first shows check_max1, but the
     * ringTonesUris update right after runs observeSoundSelection, which hides check_max1 and
     * shows check_gunfire, so gunfire ends up as the only mark.
     */
    public static final void playGunfire(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
                current.release();
            }
            String GunfireUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/gunfire").toString();
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_max1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(GunfireUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle("Gunfire");
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(GunfireUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("Gunfire");
            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(GunfireUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("Gunfire");
            }

            Uri myUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/gunfire");
            MediaPlayer gunfireTone = new MediaPlayer();
            gunfireTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            gunfireTone.setDataSource(fragment.requireContext(), myUri);
            try {
                gunfireTone.prepare();
                // Here the mute test compares with AppStrings.zeroString.
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), AppStrings.zeroString))
                    gunfireTone.start();
            } catch (Exception e) {
            }

            fragment.mediaPlayer = gunfireTone;

            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            fragment.handler.postDelayed(() -> stopGunfirePlayer(fragment), 2000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void stopGunfirePlayer(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Previews raw/maxvolume2 with title "Coffin". It sets no check mark itself; the ringTonesUris
     * update lets observeSoundSelection mark check_max2.
     */
    public static final void playMaxVolume2(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
                current.release();
            }
            String prefix = MiscStrings.androidResourceScheme;
            String DefaultUri = Uri.parse(prefix + fragment.requireContext().getPackageName() + "/raw/maxvolume2").toString();
            if (fragment.mode == 2) {
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle("Coffin");
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("Coffin");
            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("Coffin");
            }
            // Built with the same prefix, so the preview plays the resource whose URI was stored.
            Uri myUri = Uri.parse(prefix + fragment.requireContext().getPackageName() + "/raw/maxvolume2");
            MediaPlayer maxVolumeTone = new MediaPlayer();
            maxVolumeTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            maxVolumeTone.setDataSource(fragment.requireContext(), myUri);
            try {
                maxVolumeTone.prepare();
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
                    maxVolumeTone.start();
            } catch (Exception e) {
            }

            fragment.mediaPlayer = maxVolumeTone;

            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            fragment.handler.postDelayed(() -> stopMaxVolume2Player(fragment), 2000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void stopMaxVolume2Player(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Previews raw/bigvolume with title "Memories" and the same prefix constant as playMaxVolume2;
     * observeSoundSelection marks check_max3 when the strings match.
     */
    public static final void playBigVolume(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
                current.release();
            }
            String prefix = MiscStrings.androidResourceScheme;
            String DefaultUri = Uri.parse(prefix + fragment.requireContext().getPackageName() + "/raw/bigvolume").toString();

            if (fragment.mode == 2) {
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle("Memories");
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("Memories");
            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("Memories");
            }
            Uri myUri = Uri.parse(prefix + fragment.requireContext().getPackageName() + "/raw/bigvolume");
            MediaPlayer maxVolumeTone = new MediaPlayer();
            maxVolumeTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            maxVolumeTone.setDataSource(fragment.requireContext(), myUri);
            try {
                maxVolumeTone.prepare();
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
                    maxVolumeTone.start();
            } catch (Exception e) {
            }

            fragment.mediaPlayer = maxVolumeTone;

            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            fragment.handler.postDelayed(() -> stopBigVolumePlayer(fragment), 2000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void stopBigVolumePlayer(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Previews raw/phonex with title "IphoneX". In mode 2 check_ip1 is shown first, then the
     * ringTonesUris update makes observeSoundSelection hide it and show check_iphonew, the mark it
     * maps phonex to.
     */
    public static final void playPhonex(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
                current.release();
            }
            String DefaultUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/phonex").toString();

            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_ip1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle("IphoneX");
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("IphoneX");
            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue("IphoneX");
            }

            Uri myUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/phonex");
            MediaPlayer iphoneTone = new MediaPlayer();
            iphoneTone.setDataSource(fragment.requireContext(), myUri);
            // The stream type is set after the data source here, still before prepare.
            iphoneTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            try {
                iphoneTone.prepare();
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
                    iphoneTone.start();
            } catch (Exception e) {
            }


            fragment.mediaPlayer = iphoneTone;


            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            fragment.handler.postDelayed(() -> stopPhonexPlayer(fragment), 2000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void stopPhonexPlayer(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }


    /**
     * Previews raw/phonexs with the R.string.sound_tone_phonexs title, so the saved title is the
     * localized text; observeSoundSelection maps phonexs to check_ip1, matching the mark shown in
     * mode 2.
     */
    public static final void playPhonexs(final SoundFragment fragment, View view) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
                current.release();
            }

            String DefaultUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/phonexs").toString();
            String title = fragment.getString(R.string.sound_tone_phonexs);
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_ip1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setRingtoneTitle(title);
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue(title);
            } else {
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getRingTonesUris().setValue(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                Intrinsics.checkNotNull(vm1);
                vm1.getRingTitles().setValue(title);
            }

            Uri myUri = Uri.parse("android.resource://" + fragment.requireContext().getPackageName() + "/raw/phonexs");
            MediaPlayer iphoneTone = new MediaPlayer();
            iphoneTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            iphoneTone.setDataSource(fragment.requireContext(), myUri);
            try {
                iphoneTone.prepare();
                if (!Intrinsics.areEqual(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
                    iphoneTone.start();
            } catch (Exception e) {
            }

            fragment.mediaPlayer = iphoneTone;

            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            fragment.handler.postDelayed(() -> stopPhonexsPlayer(fragment), 2000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void stopPhonexsPlayer(SoundFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Binds seekBar to the alarm volume: its range is 0 to the stream's maximum, it starts at the
     * current volume, and the value is mirrored into check_mute for the play* mute tests.
     * streamType sets only the range and start; the listener always changes STREAM_ALARM.
     */
    public final void setupVolumeSeekBar(final SeekBar seekBar, final int streamType) {
        audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);

        AudioManager manager = audioManager;
        Intrinsics.checkNotNull(manager);
        // For example, a stream maximum of 7 and a current volume of 4 give a bar of 0..7 at 4 and
        // the label "4".
        seekBar.setMax(manager.getStreamMaxVolume(streamType));
        AudioManager manager1 = audioManager;
        Intrinsics.checkNotNull(manager1);
        seekBar.setProgress(manager1.getStreamVolume(streamType));
        ((TextView) findCachedView(ResourceIds.check_mute)).setText(String.valueOf(seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for user drags and programmatic setProgress alike, since fromUser is not
            // checked: it records the volume in the view model, applies it to STREAM_ALARM with
            // the system feedback sound, saves muted as progress == 0 and updates the label.
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(bar, "bar");
                SoundViewModel vm = viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getVolums().setValue(bar.getProgress());
                AudioManager manager = audioManager;
                Intrinsics.checkNotNull(manager);
                manager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_PLAY_SOUND);
                Context context = getContext();
                Intrinsics.checkNotNull(context);
                // Saved as true exactly when progress is 0, and read back at the end of
                // setupVolumeSeekBar.
                AlarmUtilsKt.getAppSettings(context).setMuted(progress == 0);
                ((TextView) findCachedView(ResourceIds.check_mute)).setText(String.valueOf(progress));
                if (progress == 0)
                    ((TextView) findCachedView(ResourceIds.check_mute)).setText("0");
            }

            // On the first touch of a drag, cancels pending auto-stops, replaces the preview with
            // a looping player for the URI currently in ringTonesUris, and starts it so the user
            // hears the volume while dragging. Later touches before onStopTrackingTouch do
            // nothing.
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                try {
                    Intrinsics.checkNotNullParameter(bar, "bar");
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/rada");
                    seekCount++;
                    // True only for the first start since the counter was reset, e.g. seekCount 0
                    // becomes 1.
                    boolean isUsingAlarmItemSound = seekCount == 1;
                    if (isUsingAlarmItemSound) {
                        // Cancels a tone preview's pending auto-stop, which would stop this one.
                        handler.removeCallbacksAndMessages(null);
                        try {
                            if (mediaPlayer != null) {
                                // Only a playing player is stopped; either one is released before
                                // it is replaced.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                            // String.valueOf turns a null selection into the text "null" before
                            // parsing.
                            mediaPlayer.setDataSource(getContext(), Uri.parse(String.valueOf(viewModel.getRingTonesUris().getValue())));
                            // Looping keeps the preview going until onStopTrackingTouch stops it.
                            mediaPlayer.setLooping(true);
                        } catch (Exception e) {
                            // Fall back to the bundled tone when the selected one cannot be loaded
                            MediaPlayer fallback = mediaPlayer;
                            // Null when the new player could not be created; then there is no
                            // player to load the fallback into.
                            if (fallback == null) {
                                return;
                            }
                            fallback.setAudioStreamType(AudioManager.STREAM_ALARM);
                            fallback.setDataSource(getContext(), alarmSound);
                            fallback.setLooping(true);
                            fallback.prepare();
                            fallback.start();
                            return;
                        }

                        try {
                            // prepare and start failures are ignored; the player stays assigned so
                            // onStopTrackingTouch can stop it.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Ends the drag: stores the final progress, stops the looping preview without
            // releasing it, and resets seekCount so the next drag previews again.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                Intrinsics.checkNotNullParameter(bar, "bar");
                viewModel.getVolums().setValue(bar.getProgress());
                MediaPlayer current = mediaPlayer;
                if (current != null) {
                    current.stop();
                }
                seekCount = 0;
            }
        });
        // A saved muted flag forces the bar to 0. If the volume was, say, 5, setProgress(0) fires
        // onProgressChanged(0), which sets the alarm stream to 0, keeps muted true and writes "0"
        // to the label.
        if (AlarmUtilsKt.getAppSettings(requireContext()).isMuted()) {
            ((TextView) findCachedView(ResourceIds.check_mute)).setText("0");
            seekBar.setProgress(0);
        }
    }

    /**
     * Loads device songs into songList and shows them with a reversed vertical layout, so item 0
     * sits at the bottom; scrolling to the last index puts that item at the top (20 songs gives
     * position 19, the top row). Any failure, including a returned list that is not an ArrayList,
     * is swallowed and may leave songList or songAdapter null.
     */
    public final void loadSongList() {
        try {
            songList = (ArrayList) new RingtoneSongLoader(requireContext()).loadSongs();

            ((RecyclerView) findCachedView(ResourceIds.rv_song)).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
            songAdapter = new SoundIosAdapter(requireContext(), songList, new SoundIosAdapter.OnSoundSelectedListener() {
                @Override
                public void onSelected(int position) {
                    viewModel.getRingTitles().setValue(songList.get(position).getName());
                    viewModel.getRingTonesUris().setValue(songList.get(position).getUrl());
                    if (mode == 2) {
                        AlarmUtilsKt.getAppSettings(getContext()).setRingtoneUri(String.valueOf(songList.get(position).getUrl()));
                        AlarmUtilsKt.getAppSettings(getContext()).setRingtoneTitle(String.valueOf(songList.get(position).getName()));
                    }

                }
            });
            ((RecyclerView) findCachedView(ResourceIds.rv_song)).setAdapter(songAdapter);
            ((RecyclerView) findCachedView(ResourceIds.rv_song)).scrollToPosition(songList.size() - 1);
            // Rebinds the last row after scrolling to it.
            RecyclerView.Adapter adapter = songAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(songList.size() - 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles an audio pick returned with request code 1 and RESULT_OK: the file name becomes the
     * title, falling back to the R.string.alarm text when it is empty, and title and URI go to the
     * view model, plus settings in mode 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        int REQUEST_CODE_PICK_AUDIO = 1;
        // A cancelled pick or missing data changes nothing.
        if (requestCode == REQUEST_CODE_PICK_AUDIO && resultCode == Activity.RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();
            String title = ContextFileKt.getFilenameFromUri(requireContext(), uri);
            if (title.length() == 0) title = getString(R.string.alarm);

            viewModel.getRingTitles().setValue(title);

            viewModel.getRingTonesUris().setValue(uri.toString());

            if (mode == 2) {
                AlarmUtilsKt.getAppSettings(requireContext()).setRingtoneUri(uri.toString());
                AlarmUtilsKt.getAppSettings(requireContext()).setRingtoneTitle(title);
            }
        }
    }

    /**
     * The pick_song row leads to requestStoragePermission; the file dialog opens only after a
     * permission callback reports acceptance.
     */
    public final void setupPickSong() {
        ((RelativeLayout) findCachedView(ResourceIds.pick_song)).setOnClickListener(view -> requestStoragePermission(this, view));


    }

    /**
     * Chooses the permission set by platform level: Android 13 and newer ask for READ_MEDIA_AUDIO
     * with FileCallback, older levels ask for external storage read and write with
     * PermissionCallback. Both decline handlers do nothing, so a refusal leaves the screen as it
     * was.
     */
    public static final void requestStoragePermission(final SoundFragment fragment, View it) {
        if (AlarmUtilsKt.isAndroid13OrNewer()) {
            // FileCallback is an inner class, so it is created on this fragment instance and
            // reaches it through SoundFragment.this.
            KotlinRuntimePermissionKt.askPermission(fragment, new String[]{"android.permission.READ_MEDIA_AUDIO"}, fragment.new FileCallback()).onDeclined(MediaPermissionDeniedHandler.INSTANCE);
        } else {
            KotlinRuntimePermissionKt.askPermission(fragment, new String[]{MiscStrings.readExternalStoragePermission, "android.permission.WRITE_EXTERNAL_STORAGE"}, fragment.new PermissionCallback()).onDeclined(LegacyPermissionDeniedHandler.INSTANCE);
        }
    }

    /**
     * Mode 2 saves the switch state in settings; every mode writes it to the view model, whose
     * observer in observeState then sets the switch to the same value.
     */
    public static final void onVibrateToggled(SoundFragment fragment, SwitchButton it, boolean checked) {
        if (checked) {
            try {
                if (fragment.mode == 2) {
                    AlarmUtilsKt.getAppSettings(fragment.requireContext()).setVibrate(true);
                }
                SoundViewModel vm = fragment.viewModel;
                Intrinsics.checkNotNull(vm);
                vm.getVibrate().setValue(Boolean.TRUE);
            } catch (Exception e) {
            }
        } else {
            if (fragment.mode == 2) {
                AlarmUtilsKt.getAppSettings(fragment.requireContext()).setVibrate(false);
            }
            SoundViewModel vm = fragment.viewModel;
            Intrinsics.checkNotNull(vm);
            vm.getVibrate().setValue(Boolean.FALSE);
        }
    }

    /**
     * Puts the view model's alarm fields back to fixed values after a mode 2 exit: times 750, days
     * 0, snooze 10, label "Alarm", title "Default", an empty URI, and repeat and vibrate TRUE. The
     * empty URI matches no bundled tone, so any still-active selection observer hides every check
     * mark.
     */
    public final void resetAlarmDefaults() {
        viewModel.getTimes().setValue(750);
        viewModel.getDays().setValue(0);
        viewModel.getMinsSnoozes().setValue(10);
        viewModel.getLabels().setValue("Alarm");
        viewModel.getRingTitles().setValue("Default");
        viewModel.getRingTonesUris().setValue("");
        viewModel.getRepeatOnes().setValue(Boolean.TRUE);
        viewModel.getVibrate().setValue(Boolean.TRUE);
    }

    /**
     * Lets MediaPickedFileHandler and LegacyPickedFileHandler reach the view model.
     */
    public static final SoundViewModel viewModelOf(SoundFragment fragment) {
        // Null before onViewCreated; both callers wrap it in checkNotNull.
        return fragment.viewModel;
    }

    /**
     * Called by the press effect from setupBackButtons: img_back_sound and back_sound both lead to
     * stopAndExit, and any other id or a null view is ignored.
     */
    @Override
    public void onPress(View v, MotionEvent event) {
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.img_back_sound) {
            if (id != null && id == R.id.back_sound) {
                stopAndExit();
            }
        } else {
            stopAndExit();
        }
    }

    /**
     * Registered on the bus during view setup and unregistered in onDestroy. Only "stopsound" is acted
     * on, and stopAndExit posts it.
     */
    @Subscribe
    public final void onEvent(MessageEvent event) {
        // Any other message is ignored; the adapter is null until loadSongList succeeds.
        if (Intrinsics.areEqual(event.getMessage(), "stopsound")) {
            if (songAdapter != null) {
                SoundIosAdapter adapter = songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the preview and then unregisters from the bus, pairing with the
        // registration made during view setup.
        MediaPlayer current = this.mediaPlayer;
        if (current != null) {
            current.stop();
            current.release();
            this.mediaPlayer = null;
        }
        // The sound list's last preview player is released with the screen too.
        if (songAdapter != null && songAdapter.player != null) {
            songAdapter.player.release();
            songAdapter.player = null;
        }
        Bus bus = EventBus.INSTANCE.getBus();
        if (bus != null) {
            bus.unregister(this);
        }
    }

    /**
     * Shows at most one bundled tone's check mark, in step with ringTonesUris: each change
     * rebuilds the seven bundled URIs, shows the matching mark and hides the other six, while a
     * device song, picked file, empty or null URI hides all seven. Mapping: rada to check_default,
     * maxvolume to check_max1, maxvolume2 to check_max2, bigvolume to check_max3, gunfire to
     * check_gunfire, phonexs to check_ip1, phonex to check_iphonew.
     */
    public final void observeSoundSelection() {
        viewModel.getRingTonesUris().observe(getViewLifecycleOwner(), new Observer<String>() {

            @Override
            public void onChanged(String uri) {
                // getContext is non-null here because the observer only runs while the view
                // lifecycle is at least started, when the fragment is attached.
                String DefaultUri = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/rada").toString();
                String maxVolume = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/maxvolume").toString();
                String maxVolume2 = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/maxvolume2").toString();
                String maxVolume3 = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/bigvolume").toString();
                String gun = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/gunfire").toString();
                String iphones = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/phonexs").toString();
                String iphone = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/phonex").toString();
                // areEqual also accepts a null uri, which falls through to the last branch.
                if (Intrinsics.areEqual(uri, DefaultUri)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (Intrinsics.areEqual(uri, maxVolume)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (Intrinsics.areEqual(uri, maxVolume2)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (Intrinsics.areEqual(uri, maxVolume3)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (Intrinsics.areEqual(uri, gun)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (Intrinsics.areEqual(uri, iphones)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (Intrinsics.areEqual(uri, iphone)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.VISIBLE);

                } else {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                }
            }

        });
    }

    /**
     * Called from onDestroyView so the next view is looked up afresh.
     */
    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Returns the cached view for id, or looks it up in the current root view and caches it;
     * returns null without caching when there is no view or no such id, so a later call tries
     * again. Callers that cast and dereference the result throw NullPointerException on null.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
            // getView is null before onCreateView returns and after onDestroyView.
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Null until setupVolumeSeekBar fetches the service.
     */
    public final AudioManager getAudioManager() {
        return audioManager;
    }

    public final int getSeekCount() {
        return seekCount;
    }

    /**
     * Only a value of 0 lets the next drag start a preview, since onStartTrackingTouch checks for
     * 1 after incrementing.
     */
    public final void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    /**
     * A null list throws UninitializedPropertyAccessException with the name "listSound" instead of
     * being returned.
     */
    public final ArrayList<SongIos> getSongList() {
        ArrayList<SongIos> list = this.songList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listSound");
            throw null;
        }
        return list;
    }

    public final void setSongList(ArrayList<SongIos> songList) {
        this.songList = songList;
    }

    public final MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Does not stop or release the old player; play* and the drag preview do that before replacing
     * it.
     */
    public final void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Throws UninitializedPropertyAccessException before onViewCreated has set the controller.
     */
    public final NavController getNavController() {
        NavController controller = this.navController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        return controller;
    }

    public final void setNavController(NavController navController) {
        this.navController = navController;
    }

    /**
     * Read by the picked-file handlers and BackPressedCallback to choose between the settings path
     * and the view-model path.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Clearing after super keeps cached views from outliving the view they belong to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Paired with the READ_MEDIA_AUDIO request. It opens the file picker with MediaPickedFileHandler
     * when f() on the result is true and the fragment still has a context.
     */
    private final class FileCallback extends Lambda implements Function1 {
        public FileCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            this.invokeInternal((PermissionResult) obj);
            return Unit.INSTANCE;
        }

        public final void invokeInternal(PermissionResult it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Only an accepted result opens the dialog; refusals go to the onDeclined handler.
            if (it.isAccepted()) {
                Context context = SoundFragment.this.getContext();
                // A detached fragment has no context, and the dialog is then skipped.
                if (context != null) {
                    DialogUtil.INSTANCE.showDialogAudio(context, new MediaPickedFileHandler(SoundFragment.this));
                }
            }
        }
    }

    /**
     * Paired with the pre-Android 13 storage request. It opens the picker with LegacyPickedFileHandler
     * under the same conditions.
     */
    private final class PermissionCallback extends Lambda implements Function1 {
        public PermissionCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            this.invokeInternal((PermissionResult) obj);
            return Unit.INSTANCE;
        }

        public final void invokeInternal(PermissionResult it) {
            // Same rule as FileCallback, without the Kotlin null check on it.
            if (it.isAccepted()) {
                Context context = SoundFragment.this.getContext();
                if (context != null) {
                    DialogUtil.INSTANCE.showDialogAudio(context, new LegacyPickedFileHandler(SoundFragment.this));
                }
            }
        }
    }

    // Rethrows checked exceptions (such as IOException from setDataSource) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged and
        // the method never returns; the RuntimeException return type lets call sites write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }


}
