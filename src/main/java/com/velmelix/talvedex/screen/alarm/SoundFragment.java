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

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.AOU.HzqPht;
import com.velmelix.talvedex.objects.SongIos;
import com.suke.widget.DslV.DvvBtDQVfIMTcq;
import com.suke.widget.SwitchButton;

import e.g.a.a.kcvf.GDJm;
import e.r.b0;
import e.r.t;
import e.u.r;

import f.h.a.b.i.a.QQZx.mGVrjOUxBRVLS;
import f.h.a.c.n0.Jtz.kRgjvWi;
import f.h.c.c0.Hm.yErsod;
import app.progress.HJ.EIONQJIfFEnB;
import app.progress.HJ.dOfacpd;
import app.resourceids.FeedbackUtils;
import app.resourceids.ResourceIds;
import app.alarm.adapter.SoundIosAdapter;
import app.ringtone.AppSettings;
import app.ringtone.RingtoneSongLoader;
import app.alarm.main.event.BotEvent;
import app.alarm.main.event.BusHolder;
import app.alarm.main.listener.PressListener;
import app.alarm.main.ui.viewmodel.SoundViewModel;
import talvedex.util.AlarmUtilsKt;
import app.alarm.main.util.FilePicker;
import f.m.b.m.g_2;
import f.n.a.b;
import f.n.a.h_2;

import i.p;
import i.w.d.l_2;
import i.w.d.m_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import l.e0.m.vrQ.NEzu;

/**
 * Screen for picking the alarm sound, vibration and alarm-stream volume. With mode 2, each choice
 * is also written to app settings straight away and Back leaves directly; in other modes choices
 * go only to the view model.
 */
public final class SoundFragment extends Fragment implements PressListener {
    /**
     * Views found by resource id are cached here. Only non-null lookups are stored, and the cache
     * is emptied in clearViewCache so views from an earlier hierarchy are not reused.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public SoundViewModel viewModel;

    public NavController navController;
    /**
     * Stays -1 until the "sound" argument is read. Only the value 2 changes behaviour: choices are
     * saved to settings, and Back exits without going through the view model.
     */
    public int mode = -1;

    /**
     * All bundled-tone previews share this Handler. That lets removeCallbacksAndMessages(null)
     * cancel the previous preview's pending stop before a new preview starts.
     */
    public final Handler handler = new Handler();

    public ArrayList<SongIos> songList;

    public SoundIosAdapter songAdapter;

    /**
     * The single preview player. Each preview replaces it, and every stop path stops whatever it
     * points to at that moment. It is null until the first preview.
     */
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;

    /**
     * Counts touch starts during one seek-bar drag. Only the first one starts the volume preview,
     * and onStopTrackingTouch resets it to 0.
     */
    public int seekCount;

    @Override
    public View o0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l_2.f(inflater, yErsod.HjhjHEphMxB);
        return inflater.inflate(R.layout.fragment_sound, container, false);

    }

    @Override
    public void J0(View view, Bundle savedInstanceState) {
        l_2.f(view, HzqPht.GMO);
        super.J0(view, savedInstanceState);
        NavController controller = r.b(view);
        l_2.e(controller, NEzu.BhTnyke);
        setNavController(controller);

        viewModel = b0.a(j1()).a(SoundViewModel.class);

        b bus = BusHolder.INSTANCE.bus();
        if (bus != null) {
            bus.j(this);
        }

        if (t() != null) {
            // The int stored under "sound" becomes mode. It is -1 when the key is absent.
            int alarmSender = k1().getInt("sound", -1);
            mode = alarmSender;
            // The extra back row is shown only in mode 2.
            if (alarmSender == 2) {
                ((RelativeLayout) findCachedView(ResourceIds.back_sound_ll)).setVisibility(View.VISIBLE);
            }
        }


        OnBackPressedDispatcher dispatcher = j1().c();
        l_2.e(dispatcher, "requireActivity().onBackPressedDispatcher");
        // Back presses are routed to BackPressedCallback, which picks the exit path by mode.
        e.a.c.b(dispatcher, this, false, new BackPressedCallback(), 2, null);

        observeState();

        setupPickSong();
        // This uses a fresh Handler rather than the shared one, so a preview tap's
        // removeCallbacksAndMessages cannot cancel the song-list load. Until the load runs 550 ms
        // later, songList and songAdapter stay null.
        new Handler().postDelayed(() -> loadSongsDelayed(this), 550);


        setupVibrateAndVolume();
        setupBackButtons();
    }

    /**
     * In mode 2 the ringtone URI is seeded from stored settings and the title is read from
     * settings once. In other modes the title label follows the view model's title. Both paths
     * register the checkmark observer.
     */
    public final void observeState() {
        AppSettings settings;
        if (mode == 2) {
            Context context = v();
            if (context == null) {
                // settings stays null when there is no context.
                settings = null;
            } else {
                settings = AlarmUtilsKt.getAppSettings(context);
            }
            l_2.c(settings);
            viewModel.ringtoneUri().l(settings.getRingtoneUri());
            ((TextView) findCachedView(ResourceIds.song_title)).setText(AlarmUtilsKt.getAppSettings(l1()).getRingtoneTitle());
            observeSoundSelection();
        } else {
            observeSoundSelection();
            viewModel.ringtoneTitle().g(T(), new t<String>() {
                @Override
                public void a(String title) {
                    ((TextView) findCachedView(ResourceIds.song_title)).setText(title);
                }
            });
        }

        // A null or FALSE value leaves the switch unchecked; only TRUE checks it.
        viewModel.vibrate().g(T(), new t<Boolean>() {
            @Override
            public void a(Boolean b1) {
                if (l_2.a(b1, Boolean.TRUE)) {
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
     * Wires the vibrate switch and the alarm volume bar. It also turns a "backSound" navigation
     * event into an exit.
     */
    public final void setupVibrateAndVolume() {
        ((SwitchButton) findCachedView(ResourceIds.check_vibarate)).setOnCheckedChangeListener((button, isChecked) -> onVibrateToggled(this, button, isChecked));


        // STREAM_ALARM is passed here to match the stream that the seek-bar listener always
        // writes.
        setupVolumeSeekBar((SeekBar) findCachedView(ResourceIds.volumeSeekbar), AudioManager.STREAM_ALARM);

        viewModel.navigationEvent().g(T(), new t<String>() {
            @Override
            public void a(String value) {
                // Any other navigation value is ignored.
                if (l_2.a(value, "backSound")) {
                    navigateBack(SoundFragment.this);
                }
            }
        });
    }

    /**
     * Outside mode 2 the exit goes through the view model as "backSound", which the observer in
     * setupVibrateAndVolume turns into navigateBack. In mode 2 it calls navigateBack directly.
     * Both paths end in stopAndExit.
     */
    private class BackPressedCallback extends m_2 implements i.w.c.l_2 {
        public BackPressedCallback() {    // Constructor without parameters
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            this.handleBack((e.a.b) obj);
            return p.a;
        }

        public final void handleBack(e.a.b callback) {
            l_2.f(callback, "$this$addCallback");
            if (getMode() != 2) {
                SoundViewModel vm = viewModel;
                l_2.c(vm);
                vm.navigationEvent().l("backSound");
            } else {
                navigateBack(SoundFragment.this);
            }
        }
    }

    public final void setupBackButtons() {
        FeedbackUtils.applyPressEffect((ImageView) findCachedView(ResourceIds.img_back_sound), this);
        FeedbackUtils.applyPressEffect((TextView) findCachedView(ResourceIds.back_sound), this);
    }

    /**
     * Leaves through the nav controller, then posts a "stopsound" BotEvent so subscribers
     * (including onEvent here) stop list playback. In mode 2 it also resets the view-model alarm
     * fields.
     */
    public final void stopAndExit() {
        getNavController().s();
        b bus = BusHolder.INSTANCE.bus();
        if (bus != null) {
            bus.i(new BotEvent("stopsound", 1));
        }

        if (mode == 2) {
            resetAlarmDefaults();
        }
    }

    @Override
    public void A0() {
        super.A0();
        // Both of these callbacks only stop the preview player. The null check covers the case
        // where nothing has been previewed yet.
        MediaPlayer current = this.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    @Override
    public void I0() {
        super.I0();
        MediaPlayer current = this.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**************************************************************************** Support Function ****************************************************/
    public static final void playRada(final SoundFragment fragment, View it) {
        // Previews the bundled "rada" tone and selects it. Steps: cancel any pending auto-stop,
        // stop the current player, record the choice (settings too in mode 2), play on the alarm
        // stream, stop list playback, and schedule an auto-stop. The other play* methods follow
        // the same steps with their own raw resource, title and 2000 ms stop delay.
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }
            String defaultSongUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/rada").toString();
            String title = mGVrjOUxBRVLS.DBbtegXP;
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_default)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(defaultSongUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle("Iphone tone");
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(defaultSongUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l(title);

            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(defaultSongUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l(title);

            }
            Uri myUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/rada");
            MediaPlayer defaultTone = new MediaPlayer();
            // The stream type must be set before prepare, so the preview follows the alarm volume
            // rather than the media volume.
            defaultTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            defaultTone.setDataSource(fragment.l1(), myUri);
            try {
                defaultTone.prepare();
                // check_mute holds the volume bar's progress as text. "0" means the alarm stream
                // is muted, so the tone is prepared but not started.
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
                    defaultTone.start();
            } catch (Exception ignored) {
            }

            // Assigned after the old player was stopped, so the auto-stop and lifecycle stops
            // reach this new player.
            fragment.mediaPlayer = defaultTone;


            // Stops list-item playback so only one preview is audible.
            if (fragment.songAdapter != null) {
                SoundIosAdapter adapter = fragment.songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
            // Auto-stops after 3000 ms. The other bundled previews use 2000 ms.
            fragment.handler.postDelayed(() -> stopRadaPlayer(fragment), 3000);
        } catch (Throwable thrown) {
            // Checked exceptions from setDataSource are rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads mediaPlayer when it runs, not when it was posted. Each new preview cancels earlier
     * posts first, so a stale timer does not cut it short.
     */
    public static final void stopRadaPlayer(SoundFragment fragment) {
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Same steps as playRada, for raw "maxvolume", titled "SamsungX", stopped after 2000 ms.
     */
    public static final void playMaxVolume(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }
            String DefaultUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/maxvolume").toString();
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_max1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle("SamsungX");
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("SamsungX");
            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("SamsungX");
            }


            Uri myUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/maxvolume");
            MediaPlayer maxVolumeTone = new MediaPlayer();
            maxVolumeTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            maxVolumeTone.setDataSource(fragment.l1(), myUri);
            try {
                maxVolumeTone.prepare();
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), DvvBtDQVfIMTcq.IWjb))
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

    public static final void stopMaxVolumePlayer(SoundFragment fragment) {
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }


    /**
     * Same steps as playRada, for raw "gunfire", titled "Gunfire", stopped after 2000 ms.
     */
    public static final void playGunfire(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }
            String GunfireUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/gunfire").toString();
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_max1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(GunfireUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle("Gunfire");
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(GunfireUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("Gunfire");
            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(GunfireUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("Gunfire");
            }

            Uri myUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/gunfire");
            MediaPlayer gunfireTone = new MediaPlayer();
            gunfireTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            gunfireTone.setDataSource(fragment.l1(), myUri);
            try {
                gunfireTone.prepare();
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), mGVrjOUxBRVLS.fsPNceCSJYfWG))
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
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Same steps as playRada, for raw "maxvolume2", titled "Coffin". It shows no checkmark here;
     * the observer sets check_max2.
     */
    public static final void playMaxVolume2(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }
            String prefix = dOfacpd.fQK;
            String DefaultUri = Uri.parse(prefix + fragment.l1().getPackageName() + "/raw/maxvolume2").toString();
            if (fragment.mode == 2) {
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle("Coffin");
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("Coffin");
            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("Coffin");
            }
            Uri myUri = Uri.parse(prefix + fragment.l1().getPackageName() + "/raw/maxvolume2");
            MediaPlayer maxVolumeTone = new MediaPlayer();
            maxVolumeTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            maxVolumeTone.setDataSource(fragment.l1(), myUri);
            try {
                maxVolumeTone.prepare();
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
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
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Same steps as playRada, for raw "bigvolume", titled "Memories". The observer sets
     * check_max3.
     */
    public static final void playBigVolume(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }
            String prefix = mGVrjOUxBRVLS.cqyotzfEZbZH;
            String DefaultUri = Uri.parse(prefix + fragment.l1().getPackageName() + "/raw/bigvolume").toString();

            if (fragment.mode == 2) {
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle("Memories");
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("Memories");
            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("Memories");
            }
            Uri myUri = Uri.parse(prefix + fragment.l1().getPackageName() + "/raw/bigvolume");
            MediaPlayer maxVolumeTone = new MediaPlayer();
            maxVolumeTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            maxVolumeTone.setDataSource(fragment.l1(), myUri);
            try {
                maxVolumeTone.prepare();
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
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
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Same steps as playRada, for raw "phonex", titled "IphoneX". The observer maps this URI to
     * check_iphonew.
     */
    public static final void playPhonex(final SoundFragment fragment, View it) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }
            String DefaultUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/phonex").toString();

            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_ip1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle("IphoneX");
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("IphoneX");
            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l("IphoneX");
            }

            Uri myUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/phonex");
            MediaPlayer iphoneTone = new MediaPlayer();
            iphoneTone.setDataSource(fragment.l1(), myUri);
            // Called after setDataSource but still before prepare, which is the order that
            // matters.
            iphoneTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            try {
                iphoneTone.prepare();
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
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
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }


    /**
     * Same steps as playRada, for raw "phonexs". The observer maps this URI to check_ip1.
     */
    public static final void playPhonexs(final SoundFragment fragment, View view) {
        try {
            fragment.handler.removeCallbacksAndMessages(null);
            MediaPlayer current = fragment.mediaPlayer;
            if (current != null) {
                current.stop();
            }

            String DefaultUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/phonexs").toString();
            String title = kRgjvWi.clMciLTPnxDSv;
            if (fragment.mode == 2) {
                ((ImageView) fragment.findCachedView(ResourceIds.check_ip1)).setVisibility(View.VISIBLE);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneUri(DefaultUri);
                AlarmUtilsKt.getAppSettings(fragment.l1()).setRingtoneTitle(title);
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l(title);
            } else {
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.ringtoneUri().l(DefaultUri);
                SoundViewModel vm1 = fragment.viewModel;
                l_2.c(vm1);
                vm1.ringtoneTitle().l(title);
            }

            Uri myUri = Uri.parse("android.resource://" + fragment.l1().getPackageName() + "/raw/phonexs");
            MediaPlayer iphoneTone = new MediaPlayer();
            iphoneTone.setAudioStreamType(AudioManager.STREAM_ALARM);
            iphoneTone.setDataSource(fragment.l1(), myUri);
            try {
                iphoneTone.prepare();
                if (!l_2.a(((TextView) fragment.findCachedView(ResourceIds.check_mute)).getText(), "0"))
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
        l_2.f(fragment, "this$0");
        MediaPlayer current = fragment.mediaPlayer;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * The bar ranges from 0 to the stream's max volume and starts at the current system volume.
     * Dragging it writes STREAM_ALARM, stores the muted flag, and previews the selected ringtone
     * in a loop while touched.
     */
    public final void setupVolumeSeekBar(final SeekBar seekBar, final int streamType) {
        audioManager = (AudioManager) j1().getSystemService(Context.AUDIO_SERVICE);

        AudioManager manager = audioManager;
        l_2.c(manager);
        seekBar.setMax(manager.getStreamMaxVolume(streamType));
        AudioManager manager1 = audioManager;
        l_2.c(manager1);
        seekBar.setProgress(manager1.getStreamVolume(streamType));
        ((TextView) findCachedView(ResourceIds.check_mute)).setText(String.valueOf(seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                l_2.f(bar, "bar");
                SoundViewModel vm = viewModel;
                l_2.c(vm);
                vm.seekValue().l(bar.getProgress());
                AudioManager manager = audioManager;
                l_2.c(manager);
                // FLAG_PLAY_SOUND makes the system play its own feedback tone on each change.
                manager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_PLAY_SOUND);
                Context context = v();
                l_2.c(context);
                // Unlike ringtone choices, the muted flag is saved in every mode. Progress 0 means
                // muted.
                AlarmUtilsKt.getAppSettings(context).setMuted(progress == 0);
                ((TextView) findCachedView(ResourceIds.check_mute)).setText(String.valueOf(progress));
                if (progress == 0)
                    ((TextView) findCachedView(ResourceIds.check_mute)).setText("0");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                try {
                    l_2.f(bar, "bar");
                    Context context = v();
                    l_2.c(context);
                    Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/rada");
                    // A drag can report several touch starts; only the first (count 1) builds a
                    // new player.
                    seekCount++;
                    boolean isUsingAlarmItemSound = seekCount == 1;
                    if (isUsingAlarmItemSound) {
                        try {
                            if (mediaPlayer != null) {
                                // Only a playing player is stopped; a stopped one is replaced
                                // anyway.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                    mediaPlayer = null;
                                }
                            }
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                            // Plays the currently selected ringtone URI on the alarm stream,
                            // looping until onStopTrackingTouch stops it.
                            mediaPlayer.setDataSource(v(), Uri.parse(String.valueOf(viewModel.ringtoneUri().e())));
                            mediaPlayer.setLooping(true);
                        } catch (Exception e) {
                            // Fall back to the bundled tone when the selected one cannot be loaded
                            MediaPlayer fallback = mediaPlayer;
                            // mediaPlayer is null here only if constructing the MediaPlayer
                            // failed. In that case there is nothing to play.
                            if (fallback == null) {
                                return;
                            }
                            fallback.setAudioStreamType(AudioManager.STREAM_ALARM);
                            fallback.setDataSource(v(), alarmSound);
                            fallback.setLooping(true);
                            fallback.prepare();
                            fallback.start();
                            return;
                        }

                        // Prepare or start failures leave a silent preview rather than an error.
                        try {
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                l_2.f(bar, "bar");
                // Stops the preview and resets the counter so the next drag previews again.
                viewModel.seekValue().l(bar.getProgress());
                MediaPlayer current = mediaPlayer;
                if (current != null) {
                    current.stop();
                }
                seekCount = 0;
            }
        });
        // The stored muted flag overrides the system volume read above. The listener is already
        // attached, so setProgress(0) also sets the alarm stream to 0, for example from 5 down to
        // 0.
        if (AlarmUtilsKt.getAppSettings(l1()).isMuted()) {
            ((TextView) findCachedView(ResourceIds.check_mute)).setText("0");
            seekBar.setProgress(0);
        }
    }

    /**
     * Builds the device song list. Any failure is swallowed, leaving songList null, which makes
     * getSongList throw.
     */
    public final void loadSongList() {
        try {
            songList = (ArrayList) new RingtoneSongLoader(l1()).loadSongs();

            ((RecyclerView) findCachedView(ResourceIds.rv_song)).setLayoutManager(new LinearLayoutManager(v(), RecyclerView.VERTICAL, true));
            songAdapter = new SoundIosAdapter(l1(), songList, new SoundIosAdapter.OnSoundSelectedListener() {
                @Override
                public void onSelected(int position) {
                    // position indexes songList. The title is set before the URI, and mode 2 saves
                    // both to settings as well.
                    viewModel.ringtoneTitle().l(songList.get(position).getName());
                    viewModel.ringtoneUri().l(songList.get(position).getUrl());
                    if (mode == 2) {
                        AlarmUtilsKt.getAppSettings(v()).setRingtoneUri(String.valueOf(songList.get(position).getUrl()));
                        AlarmUtilsKt.getAppSettings(v()).setRingtoneTitle(String.valueOf(songList.get(position).getName()));
                    }

                }
            });
            ((RecyclerView) findCachedView(ResourceIds.rv_song)).setAdapter(songAdapter);
            ((RecyclerView) findCachedView(ResourceIds.rv_song)).k1(songList.size() - 1);
            RecyclerView.g_2 adapter = songAdapter;
            if (adapter != null) {
                adapter.j(songList.size() - 1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void f0(int requestCode, int resultCode, Intent resultData) {
        int REQUEST_CODE_PICK_AUDIO = 1;
        // Only request code 1 with RESULT_OK and non-null data is handled; everything else is
        // ignored.
        if (requestCode == REQUEST_CODE_PICK_AUDIO && resultCode == Activity.RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();
            String title = g_2.j(l1(), uri);
            // An empty title falls back to the R.string.alarm text.
            if (title.length() == 0) title = P(R.string.alarm);

            viewModel.ringtoneTitle().l(title);

            viewModel.ringtoneUri().l(uri.toString());

            if (mode == 2) {
                AlarmUtilsKt.getAppSettings(l1()).setRingtoneUri(uri.toString());
                AlarmUtilsKt.getAppSettings(l1()).setRingtoneTitle(title);
            }
        }
    }

    public final void setupPickSong() {
        ((RelativeLayout) findCachedView(ResourceIds.pick_song)).setOnClickListener(view -> requestStoragePermission(this, view));


    }

    /**
     * Android 13 and newer ask for READ_MEDIA_AUDIO and continue with FileCallback. Older versions
     * ask for a storage pair including WRITE_EXTERNAL_STORAGE and continue with
     * PermissionCallback.
     */
    public static final void requestStoragePermission(final SoundFragment fragment, View it) {
        if (AlarmUtilsKt.isAndroid13OrNewer()) {
            f.g.b.a.f.c.a(fragment, new String[]{"android.permission.READ_MEDIA_AUDIO"}, fragment.new FileCallback()).a(PermissionDeniedHandler.INSTANCE);
        } else {
            f.g.b.a.f.c.a(fragment, new String[]{dOfacpd.poPtW, "android.permission.WRITE_EXTERNAL_STORAGE"}, fragment.new PermissionCallback()).a(PermissionDeniedHandler2.INSTANCE);
        }
    }

    /**
     * Mode 2 saves the vibrate flag to settings. The view model is updated in every mode, which
     * the vibrate observer mirrors back to the switch.
     */
    public static final void onVibrateToggled(SoundFragment fragment, SwitchButton it, boolean checked) {
        if (checked) {
            try {
                if (fragment.mode == 2) {
                    AlarmUtilsKt.getAppSettings(fragment.l1()).setVibrate(true);
                }
                SoundViewModel vm = fragment.viewModel;
                l_2.c(vm);
                vm.vibrate().l(Boolean.TRUE);
            } catch (Exception e) {
            }
        } else {
            if (fragment.mode == 2) {
                AlarmUtilsKt.getAppSettings(fragment.l1()).setVibrate(false);
            }
            SoundViewModel vm = fragment.viewModel;
            l_2.c(vm);
            vm.vibrate().l(Boolean.FALSE);
        }
    }

    /**
     * Restores the view-model alarm fields: duration 750, start 0, repeat 10, label "Alarm", title
     * "Default", enabled and vibrate on. The empty URI matches no bundled tone, so
     * observeSoundSelection hides every checkmark.
     */
    public final void resetAlarmDefaults() {
        viewModel.duration().l(750);
        viewModel.startValue().l(0);
        viewModel.repeatCount().l(10);
        viewModel.alarmLabel().l("Alarm");
        viewModel.ringtoneTitle().l("Default");
        viewModel.ringtoneUri().l("");
        viewModel.enabled().l(Boolean.TRUE);
        viewModel.vibrate().l(Boolean.TRUE);
    }

    public static final void navigateBack(SoundFragment fragment) {
        fragment.stopAndExit();
    }

    /**
     * Lets PickedFileHandler and PickedFileHandler2 reach the view model.
     */
    public static final SoundViewModel viewModelOf(SoundFragment fragment) {
        return fragment.viewModel;
    }

    public static final void loadSongsDelayed(SoundFragment fragment) {
        fragment.loadSongList();
    }

    @Override
    public void onPress(View v, MotionEvent event) {
        // A null view or any other id is ignored. Both back views lead to stopAndExit.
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
     * Registered on the bus during view setup and unregistered in p0. Only "stopsound" is acted
     * on, and stopAndExit posts it.
     */
    @h_2
    public final void onEvent(BotEvent event) {
        l_2.f(event, EIONQJIfFEnB.WefVazLZk);
        if (l_2.a(event.getAction(), "stopsound")) {
            if (songAdapter != null) {
                SoundIosAdapter adapter = songAdapter;
                if (adapter != null) {
                    adapter.stopPlayback();
                }
            }
        }
    }

    @Override
    public void p0() {
        super.p0();
        // Stops the preview and then unregisters from the bus, pairing with the registration made
        // during view setup.
        MediaPlayer current = this.mediaPlayer;
        if (current != null) {
            current.stop();
        }
        b bus = BusHolder.INSTANCE.bus();
        if (bus != null) {
            bus.l(this);
        }
    }

    /**
     * Exactly one checkmark is shown for each bundled URI: rada, maxvolume, maxvolume2 and
     * bigvolume map to default, max1, max2 and max3, gunfire to gunfire, phonexs to ip1, phonex to
     * iphonew. Any other URI (device song, picked file, "") hides them all.
     */
    public final void observeSoundSelection() {
        viewModel.ringtoneUri().g(T(), new t<String>() {

            @Override
            public void a(String uri) {
                String DefaultUri = Uri.parse("android.resource://" + v().getPackageName() + "/raw/rada").toString();
                String maxVolume = Uri.parse("android.resource://" + v().getPackageName() + "/raw/maxvolume").toString();
                String maxVolume2 = Uri.parse("android.resource://" + v().getPackageName() + "/raw/maxvolume2").toString();
                String maxVolume3 = Uri.parse("android.resource://" + v().getPackageName() + "/raw/bigvolume").toString();
                String gun = Uri.parse("android.resource://" + v().getPackageName() + "/raw/gunfire").toString();
                String iphones = Uri.parse("android.resource://" + v().getPackageName() + "/raw/phonexs").toString();
                String iphone = Uri.parse("android.resource://" + v().getPackageName() + "/raw/phonex").toString();
                if (l_2.a(uri, DefaultUri)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (l_2.a(uri, maxVolume)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (l_2.a(uri, maxVolume2)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (l_2.a(uri, maxVolume3)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (l_2.a(uri, gun)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (l_2.a(uri, iphones)) {
                    ((ImageView) findCachedView(ResourceIds.check_default)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max1)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max2)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_max3)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_gunfire)).setVisibility(View.GONE);
                    ((ImageView) findCachedView(ResourceIds.check_ip1)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.check_iphonew)).setVisibility(View.GONE);

                } else if (l_2.a(uri, iphone)) {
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

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Returns null when there is no root view or the id is absent. A miss is not cached, so it is
     * retried next call. Callers that cast and dereference need the view to exist.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = S();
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

    public final AudioManager getAudioManager() {
        return audioManager;
    }

    public final int getSeekCount() {
        return seekCount;
    }

    public final void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    /**
     * Throws until loadSongList has succeeded, which is at least 550 ms after view setup.
     */
    public final ArrayList<SongIos> getSongList() {
        ArrayList<SongIos> list = this.songList;
        if (list == null) {
            l_2.x("listSound");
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

    public final void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Throws if used before the controller is set during view setup.
     */
    public final NavController getNavController() {
        NavController controller = this.navController;
        if (controller == null) {
            l_2.x("navController");
            throw null;
        }
        return controller;
    }

    public final void setNavController(NavController navController) {
        this.navController = navController;
    }

    public final int getMode() {
        return mode;
    }

    @Override
    public void r0() {
        // Clears the cache here so the next view hierarchy is looked up afresh.
        super.r0();
        clearViewCache();
    }

    /**
     * Paired with the READ_MEDIA_AUDIO request. It opens the file picker with PickedFileHandler
     * when f() on the result is true and the fragment still has a context.
     */
    private final class FileCallback extends m_2 implements i.w.c.l_2 {
        public FileCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            this.invokeInternal((f.g.b.a.c) obj);
            return p.a;
        }

        public final void invokeInternal(f.g.b.a.c it) {
            l_2.f(it, "it");
            if (it.f()) {
                Context context = SoundFragment.this.v();
                if (context != null) {
                    FilePicker.Companion.pickFile(context, new PickedFileHandler(SoundFragment.this));
                }
            }
        }
    }

    /**
     * Paired with the pre-Android 13 storage request. It opens the picker with PickedFileHandler2
     * under the same conditions.
     */
    private final class PermissionCallback extends m_2 implements i.w.c.l_2 {
        public PermissionCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            this.invokeInternal((f.g.b.a.c) obj);
            return p.a;
        }

        public final void invokeInternal(f.g.b.a.c it) {
            l_2.f(it, GDJm.FhupjtodW);
            if (it.f()) {
                Context context = SoundFragment.this.v();
                if (context != null) {
                    FilePicker.Companion.pickFile(context, new PickedFileHandler2(SoundFragment.this));
                }
            }
        }
    }

    // Rethrows checked exceptions (such as IOException from setDataSource) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
