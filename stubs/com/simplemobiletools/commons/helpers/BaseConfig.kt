// Stand-in for Simple-Commons' BaseConfig (the library is not served): the SharedPreferences that
// the app's settings classes read and write.
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.content.SharedPreferences

open class BaseConfig(val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
}
