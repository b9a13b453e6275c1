package com.velmelix.talvedex.screen.setting;

import f.g.b.a.c;
import app.strings.TwDbJlKKDzk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * This is a shared, stateless singleton. It is passed as the failure callback for the legacy
 * storage permission request and ignores the result.
 */
public final class LegacyPermissionFailureListener extends Lambda<Unit> implements Function1<c, Unit> {

    public static final LegacyPermissionFailureListener INSTANCE = new LegacyPermissionFailureListener();

    public LegacyPermissionFailureListener() {
        super(1);
    }

    @Override
    public Unit invoke(c result) {
        // It rejects a null result and otherwise leaves the screen unchanged.
        Intrinsics.checkNotNullParameter(result, TwDbJlKKDzk.xoXhirm);
        return Unit.INSTANCE;
    }
}
