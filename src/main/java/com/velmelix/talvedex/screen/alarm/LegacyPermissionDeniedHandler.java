/*
 * Declined-result callback for the pre-Android 13 storage permission request: SoundFragment hands
 * its shared INSTANCE to onDeclined, and invoke casts the argument to PermissionResult, rejects
 * null through the Kotlin parameter check, does nothing else and returns Unit.
 */
package com.velmelix.talvedex.screen.alarm;

import com.github.florent37.runtimepermission.PermissionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LegacyPermissionDeniedHandler extends Lambda implements Function1 {
    public static final LegacyPermissionDeniedHandler INSTANCE = new LegacyPermissionDeniedHandler();

    public LegacyPermissionDeniedHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        this.invokeInternal((PermissionResult) obj);
        return Unit.INSTANCE;
    }

    public final void invokeInternal(PermissionResult e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
    }
}
