@file:JvmName("ConfigsKt")

package com.velmelix.talvedex.db

import android.graphics.Color

/**
 * Alpha 00: fully transparent default widget background.
 */
val WIDGET_BG_COLOR = Color.parseColor("#00000000")
/**
 * Six-digit form parses as opaque white.
 */
val WIDGET_TEXT_COLOR = Color.parseColor("#FFFFFF")
