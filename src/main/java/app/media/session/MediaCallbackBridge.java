/*
 * Turns platform MediaController.Callback events into calls on a BridgeCallback, where receivers
 * get the same values or plain ints instead of platform types. wrapCallback wraps a receiver in
 * CallbackAdapter. The adapter forwards each event it overrides on whatever thread the platform
 * calls it on. The two events that carry extras pass the bundle to MediaSessionCompat.a first.
 * Audio info is flattened into five ints, and PlaybackInfoHelper derives the stream type from the
 * session's audio attributes.
 */
package app.media.session;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

public class MediaCallbackBridge {
    public interface BridgeCallback {
        void onSessionDestroyed2();

        void onSessionEvent2(String event, Bundle extras);

        void onPlaybackStateChanged2(Object stateObj);

        void onMetadataChanged2(Object metadataObj);

        void onQueueChanged2(List<?> queue);

        void onQueueTitleChanged2(CharSequence title);

        void onExtrasChanged2(Bundle extras);

        void onAudioInfoChanged2(int type, int stream, int control, int max, int current);
    }

    /**
     * The return type is Object, so callers hold the adapter untyped; underneath it is a
     * MediaController.Callback.
     */
    public static Object wrapCallback(BridgeCallback callback) {
        return new CallbackAdapter<>(callback);
    }

    public static class CallbackAdapter<T extends BridgeCallback> extends MediaController.Callback {
        /**
         * target is never checked for null; a null receiver only fails, with NullPointerException,
         * when the first event arrives.
         */
        public final T target;

        public CallbackAdapter(T callback) {
            target = callback;
        }

        @Override
        public void onSessionDestroyed() {
            target.onSessionDestroyed2();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            MediaSessionCompat.a(extras);
            target.onSessionEvent2(event, extras);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            target.onPlaybackStateChanged2(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            target.onMetadataChanged2(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> queue) {
            target.onQueueChanged2(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            target.onQueueTitleChanged2(title);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            MediaSessionCompat.a(extras);
            target.onExtrasChanged2(extras);
        }

        @Override
        public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
            // Arguments go out in the order playback type, legacy stream type, volume control, max
            // volume, current volume, and the receiver must read them in the same positions.
            target.onAudioInfoChanged2(
                    info.getPlaybackType(),
                    PlaybackInfoHelper.getLegacyStreamType(info),
                    info.getVolumeControl(),
                    info.getMaxVolume(),
                    info.getCurrentVolume());
        }
    }

    public static class PlaybackInfoHelper {
        /**
         * Precondition: obj must be a MediaController.PlaybackInfo, or the cast in
         * getAudioAttributes2 throws ClassCastException.
         */
        public static int getLegacyStreamType(Object obj) {
            return toLegacyStreamType(getAudioAttributes2(obj));
        }

        public static AudioAttributes getAudioAttributes2(Object obj) {
            MediaController.PlaybackInfo info = (MediaController.PlaybackInfo) obj;
            return info.getAudioAttributes();
        }

        /**
         * attrs must be non-null, because getFlags is called on it without a check.
         */
        public static int toLegacyStreamType(AudioAttributes attrs) {
            // The flag tests run before the usage switch, so they win. Usage USAGE_ALARM with
            // FLAG_SCO gives 6, not STREAM_ALARM, and FLAG_AUDIBILITY_ENFORCED beats FLAG_SCO when
            // both are set. Comparing the masked value to 1 and 4 works because those are the
            // flags' own bit values.
            if ((attrs.getFlags() & AudioAttributes.FLAG_AUDIBILITY_ENFORCED) == 1) {
                // enforced system stream, not public in AudioManager
                return 7;
            } else if ((attrs.getFlags() & AudioAttributes.FLAG_SCO) == 4) {
                // Bluetooth SCO stream, not public in AudioManager
                return 6;
            } else {
                // Any usage not listed, including USAGE_GAME, USAGE_ASSISTANT and USAGE_UNKNOWN,
                // falls through to STREAM_MUSIC; USAGE_NOTIFICATION_EVENT maps to
                // STREAM_NOTIFICATION like the other notification usages.
                switch (attrs.getUsage()) {
                    case AudioAttributes.USAGE_MEDIA:
                        return AudioManager.STREAM_MUSIC;
                    case AudioAttributes.USAGE_VOICE_COMMUNICATION:
                        return AudioManager.STREAM_VOICE_CALL;
                    case AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING:
                        return AudioManager.STREAM_DTMF;
                    case AudioAttributes.USAGE_ALARM:
                        return AudioManager.STREAM_ALARM;
                    case AudioAttributes.USAGE_NOTIFICATION_RINGTONE:
                        return AudioManager.STREAM_RING;
                    case AudioAttributes.USAGE_NOTIFICATION:
                    case AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST:
                    case AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT:
                    case AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED:
                    case AudioAttributes.USAGE_NOTIFICATION_EVENT:
                        return AudioManager.STREAM_NOTIFICATION;
                    case AudioAttributes.USAGE_ASSISTANCE_SONIFICATION:
                        return AudioManager.STREAM_SYSTEM;
                    case AudioAttributes.USAGE_GAME:
                    case AudioAttributes.USAGE_ASSISTANT:
                    case AudioAttributes.USAGE_UNKNOWN:
                    default:
                        return AudioManager.STREAM_MUSIC;
                }
            }
        }
    }
}
