package com.simplemobiletools.clock.interfaces

/**
 * The alarm list's switch callback: the alarm's id, its new state and the time text the row shows.
 * The one interface for both alarm-list adapters (the Java one calls it onAlarmToggled).
 */
interface ToggleAlarmInterface {
    fun alarmToggled(id: Int, isEnabled: Boolean, time: String)

    fun onAlarmToggled(id: Int, isEnabled: Boolean, time: String) = alarmToggled(id, isEnabled, time)
}
