/*
 * Receives the audio file chosen in the dialog that PermissionCallback opens after the pre-Android
 * 13 storage permission is granted, and applies it to the owning SoundFragment. In mode 2 the
 * choice is saved at once to app settings and shown in the song_title label; in any other mode
 * only the activity-scoped SoundViewModel gets the title and URI, and the fragment's observers
 * update the display from there.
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

public final class LegacyPickedFileHandler extends Lambda implements Function1 {
    public final SoundFragment fragment;

    public LegacyPickedFileHandler(SoundFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        this.invokeInternal((FileModel) obj);
        return Unit.INSTANCE;
    }

    public final void invokeInternal(FileModel model) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "it");
        if (fragment.getMode() == 2) {
            Context context = fragment.requireContext();
            AlarmUtilsKt.getAppSettings(context).setRingtoneUri(model.getUri());
            Context context1 = fragment.requireContext();
            AlarmUtilsKt.getAppSettings(context1).setRingtoneTitle(model.getName());
            // Null once the fragment's view is gone; the settings writes above still happen.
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
