package com.velmelix.talvedex.objects

/**
 * All fields are mutable; generated equals, hashCode and copy include every one, randomMode to taskMode too.
 */
data class Alarm(
    var id: Int,
    var timeInMinutes: Int,
    var days: Int,
    var isEnabled: Boolean,
    var vibrate: Boolean,
    var soundTitle: String,
    var soundUri: String,
    var imageUri: String,
    var timeSnooze: Int,
    var label: String,
    var repeatOne: Boolean,

    var checkRamdom: Boolean,
    var timeRamdom: Int,
    var randomBefore: Boolean,
    var powerAlarm: Boolean,
    var randomMode: String,
    var taskContent: String,
    var taskMode: String,

    )
