/*
 * Implements a.c; the constructor takes an i.w.c.a and stores nothing.
 */
package app.resourceids;

import e.u.y.a;

public final class CallbackAdapter implements a.c {
    public CallbackAdapter(i.w.c.a callback) {
    }
}
