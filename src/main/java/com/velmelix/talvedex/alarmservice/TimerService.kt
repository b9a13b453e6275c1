package com.velmelix.talvedex.alarmservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The timer's service (issue of the timer screen); the alarm screens only stop it. */
class TimerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
