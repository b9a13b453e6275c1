/*
 * Receives the audio file chosen in the dialog that FileCallback opens after READ_MEDIA_AUDIO is
 * granted, and applies it to the owning SoundFragment in the same way as LegacyPickedFileHandler.
 * Mode 2 saves the URI and title to app settings and writes the song_title label directly; other
 * modes put both into the shared SoundViewModel for the fragment's observers.
 */
package com.velmelix.talvedex.screen.alarm;

import android.content.Context;
import android.widget.TextView;

import com.velmelix.talvedex.objects.FileModel;

import app.resourceids.ResourceIds;
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel;
import talvedex.util.AlarmUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MediaPickedFileHandler extends Lambda implements Function1 {
    public final SoundFragment fragment;

    public MediaPickedFileHandler(SoundFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        this.invokeInternal((FileModel) obj);
        return Unit.INSTANCE;
    }

    /**
     * There is no Kotlin null check here, so a null model fails with a NullPointerException at its
     * first getter call.
     */
    public final void invokeInternal(FileModel model) {
        if (fragment.getMode() == 2) {
            Context context = fragment.requireContext();
            AlarmUtilsKt.getAppSettings(context).setRingtoneUri(model.getUri());
            Context context1 = fragment.requireContext();
            AlarmUtilsKt.getAppSettings(context1).setRingtoneTitle(model.getName());
            TextView view = (TextView) fragment.findCachedView(ResourceIds.song_title);
            if (view != null) {
                view.setText(model.getName());
            }
        } else {
            SoundViewModel vm = SoundFragment.viewModelOf(fragment);
            kotlin.jvm.internal.Intrinsics.checkNotNull(vm);
            vm.getRingTitles().setValue(model.getName());
            SoundViewModel vm1 = SoundFragment.viewModelOf(fragment);
            kotlin.jvm.internal.Intrinsics.checkNotNull(vm1);
            vm1.getRingTonesUris().setValue(model.getUri());
        }
    }
}
