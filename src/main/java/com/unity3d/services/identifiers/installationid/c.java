/*
 * Stores one string under a fixed key in a private SharedPreferences file, and reads back an empty
 * string when nothing is stored there.
 */
package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

public final class c implements a {
    public final Context a;
    public final String b;
    public final String c;

    public c(Context context, String prefsName, String key) {
        this.a = context;
        this.b = prefsName;
        this.c = key;
    }

    @Override
    public final String a() {
        SharedPreferences sharedPreferences = a.getSharedPreferences(b, 0);
        String string = sharedPreferences.getString(c, "");
        return string == null ? "" : string;
    }

    @Override
    public final void a(String id) {
        SharedPreferences sharedPreferences = a.getSharedPreferences(b, 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(c, id);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it already sees the new value.
        edit.apply();
    }
}
