/*
 * Handles a declined Android 13 media image permission request, using a single stateless instance
 * that only validates its argument.
 */
package com.velmelix.talvedex.screen.setting;

import com.github.florent37.runtimepermission.PermissionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediaPermissionFailureListener extends Lambda<Unit> implements Function1<PermissionResult, Unit> {

    public static final MediaPermissionFailureListener INSTANCE = new MediaPermissionFailureListener();

    public MediaPermissionFailureListener() {
        super(1);
    }

    @Override
    public Unit invoke(PermissionResult result) {
        // This throws if the result is null, and otherwise nothing happens.
        Intrinsics.checkNotNullParameter(result, "e");
        return Unit.INSTANCE;
    }
}
