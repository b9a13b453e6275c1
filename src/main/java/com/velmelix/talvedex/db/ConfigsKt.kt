@file:JvmName("ConfigsKt")

package com.velmelix.talvedex.db

import android.graphics.Color
import com.velmelix.talvedex.objects.MyTimeZone
import java.util.TimeZone
import kotlin.math.abs

/**
 * Alpha 00: fully transparent default widget background.
 */
val WIDGET_BG_COLOR = Color.parseColor("#00000000")
/**
 * Six-digit form parses as opaque white.
 */
val WIDGET_TEXT_COLOR = Color.parseColor("#FFFFFF")

/**
 * Every region time zone of the device, titled "GMT+hh:mm City" (raw offset), ids from 1 in id order.
 */
val allTimeZones: ArrayList<MyTimeZone>
    get() = TimeZone.getAvailableIDs().filter { it.contains('/') && !it.startsWith("Etc") }.mapIndexedTo(ArrayList()) { index, zone ->
        val offset = TimeZone.getTimeZone(zone).rawOffset / 60000
        val sign = if (offset < 0) "-" else "+"
        val city = zone.substringAfterLast('/').replace('_', ' ')
        MyTimeZone(index + 1, String.format("GMT%s%02d:%02d %s", sign, abs(offset) / 60, abs(offset) % 60, city), zone)
    }
