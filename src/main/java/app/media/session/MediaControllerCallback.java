/*
 * Receives media-session updates through empty event methods that subclasses override. The
 * constructor picks one delivery path by API level and sets exactly one of callbackObject or
 * legacyCallback. From Lollipop on, it uses an ExtraCallback wrapped by MediaCallbackBridge, which
 * calls the override methods directly on the caller's thread. Below Lollipop, it uses a
 * StubCallback binder, which turns each event into a numbered Message posted through handler. Both
 * paths reach this object through a WeakReference, so once it is collected, events silently stop
 * reaching it.
 */
package app.media.session;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaControllerCallback implements IBinder.DeathRecipient {
    /**
     * Must be set before any message-based event arrives, because postMessage drops messages while
     * it is null.
     */
    public MessageHandler handler;
    public Object callbackObject;
    public ISessionCallback legacyCallback;

    public MediaControllerCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callbackObject = MediaCallbackBridge.wrapCallback(new ExtraCallback(this));
        } else {
            legacyCallback = new StubCallback(this);
        }
    }

    public void onSessionEvent(String event, Bundle extras) {
    }

    public void onPlaybackStateChanged(PlaybackStateCompat state) {
    }

    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    public void onQueueTitleChanged(CharSequence title) {
    }

    public void onExtrasChanged(Bundle extras) {
    }

    public void onAudioInfoChanged(PlaybackInfo info) {
    }

    public void onSessionDestroyed() {
    }

    @Override
    public void binderDied() {
        // Posts the same code 8 as StubCallback.onSessionDestroyed, so a dead session process and
        // an orderly destroy reach the handler the same way.
        postMessage(8, null, null);
    }

    /**
     * what selects the event: 1 session event (event name as obj, extras as data), 2 playback
     * state, 3 metadata, 4 playback info, 5 queue, 6 queue title, 7 extras, 8 destroyed, 9 repeat
     * mode, 11 captioning, 12 shuffle mode, 13 session ready.
     */
    public void postMessage(int what, Object obj, Bundle data) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            msg.setData(data);
            // sendToTarget queues the message on the handler's looper, so it is handled later on
            // that thread, not on the binder thread that called in.
            msg.sendToTarget();
        }
    }

    public class MessageHandler extends Handler {
    }

    public static class ExtraCallback implements MediaCallbackBridge.BridgeCallback {
        /**
         * The weak reference keeps the registered bridge from holding the callback alive; each
         * method re-reads it and does nothing once it is cleared.
         */
        public final WeakReference<MediaControllerCallback> callbackRef;

        public ExtraCallback(MediaControllerCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSessionDestroyed2() {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSessionDestroyed();
            }
        }

        @Override
        public void onSessionEvent2(String event, Bundle extras) {
            MediaControllerCallback callback = callbackRef.get();
            // Delivered when no legacy binder is attached, or on M and later even if one is.
            if (callback != null && (callback.legacyCallback == null
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                callback.onSessionEvent(event, extras);
            }
        }

        @Override
        public void onPlaybackStateChanged2(Object state) {
            MediaControllerCallback callback = callbackRef.get();
            // Unlike session events, playback state is delivered here only when legacyCallback is
            // null, whatever the API level.
            if (callback != null && callback.legacyCallback == null) {
                callback.onPlaybackStateChanged(PlaybackStateCompat.a(state));
            }
        }

        @Override
        public void onMetadataChanged2(Object metadata) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onMetadataChanged(MediaMetadataCompat.a(metadata));
            }
        }

        @Override
        public void onAudioInfoChanged2(int type, int stream, int control, int max, int current) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                // The five ints arrive in the order built by CallbackAdapter.onAudioInfoChanged
                // and go to PlaybackInfo in the same positions.
                callback.onAudioInfoChanged(new PlaybackInfo(type, stream, control, max, current));
            }
        }

        @Override
        public void onQueueChanged2(List<?> queue) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onQueueChanged(MediaSessionCompat.QueueItem.b(queue));
            }
        }

        @Override
        public void onQueueTitleChanged2(CharSequence title) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onQueueTitleChanged(title);
            }
        }

        @Override
        public void onExtrasChanged2(Bundle extras) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onExtrasChanged(extras);
            }
        }
    }

    /**
     * Binder-side callback reached through ISessionCallback. Unlike ExtraCallback, it never calls
     * override methods itself, only postMessage, so nothing is delivered without a handler.
     */
    public static class StubCallback extends ISessionCallback.Stub {
        public final WeakReference<MediaControllerCallback> callbackRef;

        public StubCallback(MediaControllerCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSessionDestroyed() {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(8, null, null);
            }
        }

        @Override
        public void onEvent(String event, Bundle extras) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                // Code 1 is the only one that uses the data bundle; the event name travels in obj.
                callback.postMessage(1, event, extras);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(2, state, null);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(3, metadata, null);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(5, queue, null);
            }
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(6, title, null);
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(7, extras, null);
            }
        }

        @Override
        public void onVolumeInfoChanged(ParcelableVolumeInfo info) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                // A null info still posts code 4, with a null obj, so the receiver must handle
                // null.
                PlaybackInfo pi = null;
                if (info != null) {
                    // Fields m through q fill PlaybackInfo's constructor in the positions where
                    // ExtraCallback passes type, stream, control, max and current.
                    pi = new PlaybackInfo(info.m, info.n, info.o, info.p, info.q);
                }
                callback.postMessage(4, pi, null);
            }
        }

        @Override
        public void onSessionReady() {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(13, null, null);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                // repeatMode is autoboxed to Integer to fit Message.obj; the shuffle and
                // captioning methods box to Integer and Boolean the same way.
                callback.postMessage(9, repeatMode, null);
            }
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(12, shuffleMode, null);
            }
        }

        @Override
        public void onCaptioningEnabledChanged(boolean enabled) {
            MediaControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.postMessage(11, enabled, null);
            }
        }

        @Override
        public void onStatusChanged(boolean enabled) {
            // no-op
        }
    }

}
