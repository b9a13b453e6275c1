package com.unity3d.services.identifiers.installationid;

import java.util.UUID;

public final class b {

    public final a b;
    public final a c;
    public final a d;
    public String a;

    public b(a installationIdProvider, a analyticsIdProvider, a fallbackIdProvider) {
        this.b = installationIdProvider;
        this.c = analyticsIdProvider;
        this.d = fallbackIdProvider;
        this.a = "";
        // a() must run before b(); if reversed, the empty starting id would be written to all
        // three providers.
        a();
        b();
    }

    // Takes the first non-empty stored id, otherwise generates a new one.
    public final void a() {
        if (b.a().length() > 0) {
            this.a = b.a();
        } else if (c.a().length() > 0) {
            this.a = c.a();
        } else if (d.a().length() > 0) {
            this.a = d.a();
        } else {
            // Reached only when all three providers return empty; b() then stores the new random
            // id in each.
            String uuid = UUID.randomUUID().toString();
            this.a = uuid;
        }
    }

    // Writes the chosen id back to every provider.
    public final void b() {
        this.b.a(this.a);
        this.c.a(this.a);
        this.d.a(this.a);
    }
}
