/*
 * Handles a declined pre-Android-13 storage permission request, using a single stateless instance
 * that ignores the result.
 */
package com.velmelix.talvedex.screen.setting;

import com.github.florent37.runtimepermission.PermissionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LegacyPermissionFailureListener extends Lambda<Unit> implements Function1<PermissionResult, Unit> {

    public static final LegacyPermissionFailureListener INSTANCE = new LegacyPermissionFailureListener();

    public LegacyPermissionFailureListener() {
        // The arity is 1, for the single PermissionResult argument.
        super(1);
    }

    @Override
    public Unit invoke(PermissionResult result) {
        // It leaves the screen unchanged.
        return Unit.INSTANCE;
    }
}
