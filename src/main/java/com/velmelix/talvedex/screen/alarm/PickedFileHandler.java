package com.velmelix.talvedex.screen.alarm;

import android.content.Context;
import android.widget.TextView;

import com.velmelix.talvedex.objects.FileModel;

import app.strings.TwDbJlKKDzk;
import app.resourceids.ResourceIds;
import app.alarm.main.ui.viewmodel.SoundViewModel;
import talvedex.util.AlarmUtilsKt;

import i.p;
import i.w.c.l_2;
import i.w.d.m_2;

/**
 * Applies a file chosen after the READ_MEDIA_AUDIO request. Mode 2 writes settings and sets the
 * title label directly, leaving the view model alone. Other modes update the view model title then
 * URI, and the observers refresh the screen.
 */
public final class PickedFileHandler extends m_2 implements l_2 {
    public final SoundFragment fragment;

    public PickedFileHandler(SoundFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        this.invokeInternal((FileModel) obj);
        return p.a;
    }

    public final void invokeInternal(FileModel model) {
        i.w.d.l_2.f(model, TwDbJlKKDzk.VmXJXh);
        if (fragment.getMode() == 2) {
            Context context = fragment.l1();
            AlarmUtilsKt.getAppSettings(context).setRingtoneUri(model.getUri());
            Context context1 = fragment.l1();
            AlarmUtilsKt.getAppSettings(context1).setRingtoneTitle(model.getName());
            TextView view = (TextView) fragment.findCachedView(ResourceIds.song_title);
            // The label can be absent when the fragment's view is gone.
            if (view != null) {
                view.setText(model.getName());
            }
        } else {
            SoundViewModel vm = SoundFragment.viewModelOf(fragment);
            i.w.d.l_2.c(vm);
            vm.ringtoneTitle().l(model.getName());
            SoundViewModel vm1 = SoundFragment.viewModelOf(fragment);
            i.w.d.l_2.c(vm1);
            vm1.ringtoneUri().l(model.getUri());
        }
    }
}
