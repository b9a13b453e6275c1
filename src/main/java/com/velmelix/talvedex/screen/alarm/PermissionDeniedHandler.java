package com.velmelix.talvedex.screen.alarm;

import f.g.b.a.c;

import i.p;
import i.w.c.l_2;
import i.w.d.m_2;

/**
 * Takes no action on the result: a denied request leaves the screen as it was.
 */
public final class PermissionDeniedHandler extends m_2 implements l_2 {
    public static final PermissionDeniedHandler INSTANCE = new PermissionDeniedHandler();

    public PermissionDeniedHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        this.invokeInternal((c) obj);
        return p.a;
    }

    public final void invokeInternal(c e) {
        i.w.d.l_2.f(e, "e");
    }
}
