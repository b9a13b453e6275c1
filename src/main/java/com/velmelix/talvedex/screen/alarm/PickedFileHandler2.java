package com.velmelix.talvedex.screen.alarm;

import android.content.Context;
import android.widget.TextView;

import com.velmelix.talvedex.objects.FileModel;

import app.resourceids.ResourceIds;
import app.alarm.main.ui.viewmodel.SoundViewModel;
import talvedex.util.AlarmUtilsKt;

import i.p;
import i.w.c.l_2;
import i.w.d.m_2;

/**
 * Applies a file chosen after the pre-Android 13 storage request. Mode 2 writes settings and the
 * title label directly; other modes set the view model title then URI for the observers.
 */
public final class PickedFileHandler2 extends m_2 implements l_2 {
    public final SoundFragment fragment;

    public PickedFileHandler2(SoundFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        this.invokeInternal((FileModel) obj);
        return p.a;
    }

    public final void invokeInternal(FileModel model) {
        i.w.d.l_2.f(model, "it");
        if (fragment.getMode() == 2) {
            Context context = fragment.l1();
            AlarmUtilsKt.getAppSettings(context).setRingtoneUri(model.getUri());
            Context context1 = fragment.l1();
            AlarmUtilsKt.getAppSettings(context1).setRingtoneTitle(model.getName());
            TextView view = (TextView) fragment.findCachedView(ResourceIds.song_title);
            // Skipped when the fragment's view no longer holds the label.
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
