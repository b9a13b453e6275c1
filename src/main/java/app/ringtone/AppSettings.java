package app.ringtone;

import android.content.Context;

import com.velmelix.talvedex.db.Configs;

/**
 * The one settings class: Configs' stored keys under the names the Java and Kotlin screens read
 * them by. Every name below reads or writes a key of Configs (or BaseConfig); none has its own.
 */
public class AppSettings extends Configs {
    public AppSettings(Context context) {
        super(context);
    }

    public static AppSettings newInstance(Context context) {
        return new AppSettings(context);
    }

    // 24-hour clock: key "24h" (set24h).
    public boolean getUse24HourFormat() { return getSet24h(); }
    public boolean is24Hour() { return getSet24h(); }
    public boolean is24HourFormat() { return getSet24h(); }
    public boolean isAmPm() { return getSet24h(); }
    public void setAmPm(boolean on) { setSet24h(on); }
    public int getTimeFormat() { return getSet24h() ? 1 : 0; }

    // Default alarm sound and snooze of a new alarm: defaultUriSong, defaultTitleSong, defaultTimeSnooze.
    public String getAlarmSoundUri() { return getDefaultUriSong(); }
    public String getAlarmSoundTitle() { return getDefaultTitleSong(); }
    public String getDefaultSoundUri() { return getDefaultUriSong(); }
    public String getDefaultSoundTitle() { return getDefaultTitleSong(); }
    public void setSoundUri(String uri) { setDefaultUriSong(uri); }
    public void setSoundTitle(String title) { setDefaultTitleSong(title); }
    public Integer getDefaultSnooze() { return getDefaultTimeSnooze(); }
    public void setSnoozeMinutes(Integer minutes) { setDefaultTimeSnooze(minutes); }

    // Timer sound (the sound screen's mode 2): timer_sound_uri, timer_sound_title, timer_vibrate.
    public String getRingtoneUri() { return getTimerSoundUri(); }
    public String getRingtoneTitle() { return getTimerSoundTitle(); }
    public void setRingtoneUri(String uri) { setTimerSoundUri(uri); }
    public void setRingtoneTitle(String title) { setTimerSoundTitle(title); }
    public String getTimerSongTitle() { return getTimerSoundTitle(); }
    public void setVibrate(boolean vibrate) { setTimerVibrate(vibrate); }

    // Snooze on/off: snooozeAlarm. Picked snooze length: BaseConfig's snoozeTime.
    public boolean isSnoozeEnabled() { return getSnooozeAlarm(); }
    public boolean hasSnoozeButtons() { return getSnooozeAlarm(); }
    public boolean isSnoozeSwitchOn() { return getSnooozeAlarm(); }
    public void setSnoozeOn(boolean on) { setSnooozeAlarm(on); }
    public int getTimeoutMinutes() { return getSnoozeTime(); }
    public void setTimeoutMinutes(int minutes) { setSnoozeTime(minutes); }
    /** With snooze on, the notification's Snooze re-arms at once (ServiceSnooze), else it asks (SnoozeActivity). */
    public boolean getUseSnoozeService() { return getSnooozeAlarm(); }

    // Mute: isMute. Volume ramp: increase_volume_gradually.
    public boolean isMuted() { return isMute(); }
    public void setMuted(boolean muted) { setMute(muted); }
    public boolean isVolumeMuted() { return isMute(); }
    public void setVolumeMuted(boolean muted) { setMute(muted); }
    public boolean isVolumeRampEnabled() { return getIncreaseVolumeGradually(); }
    public boolean isFadeIn() { return getIncreaseVolumeGradually(); }
    public void setFadeIn(boolean on) { setIncreaseVolumeGradually(on); }

    // Ringing-screen background: modeColor and imageUri.
    public int getBackgroundStyle() { return getModeColor(); }
    public Integer getBackgroundMode() { return getModeColor(); }
    public void setBackgroundMode(int mode) { setModeColor(mode); }
    public String getBackgroundImageUri() { return getImageUri(); }
    public String getBackgroundUri() { return getImageUri(); }
    public void setBackgroundUri(String uri) { setImageUri(uri); }

    // First alarm switch: BaseConfig's wasAlarmWarningShown.
    public boolean isAlarmSwitchUsed() { return getWasAlarmWarningShown(); }
    public void setAlarmSwitchUsed(boolean used) { setWasAlarmWarningShown(used); }

    // Rated: rateapp.
    public boolean isRated() { return getRateApp(); }
    public boolean hasRated() { return getRateApp(); }
    public void setRated(boolean rated) { setRateApp(rated); }

    // Ads on (not bought): pu. Ad cards clicked away: ads. Ad shown: loadAd. Own promo: isShowMyAd.
    public boolean isPro() { return getPu(); }
    public boolean isAdsEnabled() { return getPu(); }
    public boolean showAds() { return getPu(); }
    public boolean isShowAdEnabled() { return getPu(); }
    public boolean isFeedbackNoteHidden() { return getPu(); }
    public boolean isPromoBannerEnabled() { return getPu(); }
    public boolean isAdsRemoved() { return getCheckAds() == 1; }
    public void setAdsClicked(boolean clicked) { setCheckAds(clicked ? 1 : 0); }
    public void setAdShown(boolean shown) { setLoadAd(shown); }
    public boolean shouldShowDialog() { return !getRateApp(); }
    public boolean isPromoEnabled() { return isShowMyAd(); }
    public void setShowPromo(boolean show) { setShowMyAd(show); }

    // Layout styles: iosDefault and iosNew.
    public boolean isIosDefault() { return getIosDefault(); }
    public boolean isNewLayout() { return getIosDefault(); }
    public boolean isIos14() { return getIosNew(); }
    public boolean isIosTimeLayout() { return getIosNew(); }
    public void setIos14(boolean on) { setIosNew(on); }
}
