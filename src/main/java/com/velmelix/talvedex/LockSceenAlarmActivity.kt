/*
 * Shows a firing alarm over the lock screen. onCreate wakes the screen, sets the background and
 * clock text, and loads the alarm named by the "alarm_id" extra. It then uses that alarm's
 * imageUri, randomBefore and repeatOne fields to decide whether to store an updated copy, schedule
 * or cancel it, and which handler the snooze button gets. When timeRamdom is 1, a math question
 * with a 30-tick countdown hides the snooze and stop buttons until it is answered correctly.
 * Main-thread Handlers drive each repeating or delayed task: countdown, vibration pulses, volume
 * ramp, torch blink, SOS sound and a five-minute auto close. onDestroy clears all of them except
 * one anonymous Handler, and releases the shared mediaPlayer.
 */
package com.velmelix.talvedex

import talvedex.util.cancelAlarm
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import talvedex.util.rescheduleAllAlarms
import talvedex.util.scheduleAlarm
import talvedex.util.scheduleAlarmWithOffset
import talvedex.util.setAlarmTrigger
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.velmelix.talvedex.alarmservice.TimerService
import com.velmelix.talvedex.objects.Alarm
import com.velmelix.talvedex.objects.Mathss
import app.constants.MiscStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.blurry.Blurry
import com.simplemobiletools.commons.extensions.showPickSecondsDialog
import me.grantland.widget.AutofitHelper
import java.text.SimpleDateFormat
import java.util.Calendar

class LockSceenAlarmActivity : AppCompatActivity() {
    /**
     * Loaded in onCreate from the database by alarmId. It stays null when no id extra is passed,
     * and the later steps use alarm?. or return early for that case.
     */
    var alarm: Alarm? = null
    /**
     * True when an id extra was given. When it is false, startAlarmSound skips the quiet start and
     * plays at full volume.
     */
    private var hasAlarm = false
    /**
     * Last torch state that setTorch managed to set. toggleTorchBlink reads it to alternate on and
     * off.
     */
    private var torchOn = false
    var vibrator: Vibrator? = null
    /**
     * Created only when startVibration runs, so it is null when vibration is off. onDestroy checks
     * for that before clearing it.
     */
    var vibrateHandler: Handler? = null
    /**
     * stopBlinking clears the blink chain only while this is false. onDestroy sets it to false.
     */
    private var alarmDismissed = false
    /**
     * Filled only in the math branch of onCreate. tickCountdown, checkAnswer and the question
     * label all index it through currentQuestionIndex, so they need it to be non-empty.
     */
    private var questions = ArrayList<Mathss>()
    private var currentQuestionIndex = 0
    private var mediaPlayer: MediaPlayer? = null
    private var audioManager: AudioManager? = null
    /**
     * Player volume in the range 0 to 1, shared by startAlarmSound, playSosSound and raiseVolume.
     * It starts at 0.1 and rises by 0.1 every 2 s up to 1.0, so full volume comes after about nine
     * steps, or 18 s.
     */
    private var volume = 0.1f

    /**
     * Carries only the delayed playSosSound call for power alarms.
     */
    private val volumeHandler = Handler()
    private val volumeStepDelayMs = 2000L
    /**
     * Carries the self-repeating raiseVolume chain that scheduleVolumeRamp starts.
     */
    private val volumeRampHandler = Handler()

    /**
     * Carries the toggleTorchBlink chain. Each toggle waits blinkDelayMs, so the torch is on for
     * 200 ms and off for 200 ms.
     */
    private val blinkHandler = Handler()
    private val blinkDelayMs = 200L

    /**
     * -1 means no "alarm_id" extra was passed.
     */
    private var alarmId = -1
    /**
     * Reruns tickCountdown every 950 ms while the math question mode is active.
     */
    val countdownHandler = Handler()
    /**
     * Posts closeOnTimeout five minutes after onCreate.
     */
    private val autoCloseHandler = Handler()
    /**
     * Seconds left for the current question. tickCountdown counts it down to 0 and then resets it
     * to 30.
     */
    private var countdownSeconds:Float = 30.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_alarm)
        // Called right after setContentView so the window flags are in place before the screen is
        // shown over the keyguard.
        showOverLockScreen()
        AutofitHelper.create(findViewById<TextView>(R.id.time_now))
        applyBackground()
        // Stops any running TimerService so that only this screen's own sound and vibration
        // remain.
        stopService(Intent(this, TimerService::class.java))
        alarmId = intent.getIntExtra("alarm_id", -1)
        // The date label is filled even when no alarm id is given.
        val currentDate = SimpleDateFormat(MiscStrings.dateHeaderPattern).format(Calendar.getInstance().time)
        findViewById<TextView>(R.id.date_now).text = currentDate
        hasAlarm = alarmId != -1
        if (alarmId != -1) {
            val currentSystemTime: String
            // If no alarm has this id, onCreate returns here. The time text, sound, vibration,
            // stop buttons, power-alarm timers and auto-close timer are then never set up.
            alarm = getAlarmDatabase().getAlarmById(alarmId) ?: return
            // In 24-hour mode the AM/PM label keeps its layout visibility and only the time text
            // is set.
            if (getAppSettings().is24HourFormat()) {
                currentSystemTime = SimpleDateFormat("HH:mm").format(Calendar.getInstance().time)
                findViewById<TextView>(R.id.time_now).text = currentSystemTime
            } else {
                // The AM/PM label follows the clock shown: from hour 12 on it reads PM.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 11) {
                    findViewById<TextView>(R.id.time_am_pm)?.text = getString(R.string.pm2)
                    findViewById<TextView>(R.id.time_am_pm)?.visibility = View.VISIBLE
                    currentSystemTime = SimpleDateFormat("hh:mm").format(Calendar.getInstance().time)
                    findViewById<TextView>(R.id.time_now).text = currentSystemTime
                } else {
                    findViewById<TextView>(R.id.time_am_pm)?.text = getString(R.string.am2)
                    findViewById<TextView>(R.id.time_am_pm)?.visibility = View.VISIBLE
                    currentSystemTime = SimpleDateFormat("hh:mm").format(Calendar.getInstance().time)
                    findViewById<TextView>(R.id.time_now).text = currentSystemTime
                }
            }

            // With snooze buttons turned off in settings, only btn_stop2 stays visible. A correct
            // answer in checkAnswer later shows btn_stop, btn_snooze and btn_snooze_2 again
            // whatever this setting is.
            if (getAppSettings().hasSnoozeButtons() == false) {
                findViewById<Button>(R.id.btn_stop2)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_stop)?.visibility = View.INVISIBLE
                findViewById<Button>(R.id.btn_snooze)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.time_snooze)?.visibility = View.INVISIBLE
                findViewById<Button>(R.id.btn_snooze_2)?.visibility = View.INVISIBLE
            }


            // check check Ramdom
            if (alarm!!.timeRamdom == 1) {
                // In math mode the alarm cannot be snoozed or stopped from the normal buttons
                // until checkAnswer accepts an answer.
                findViewById<RelativeLayout>(R.id.progress_math).visibility= View.VISIBLE
                findViewById<EditText>(R.id.edt_result).requestFocus()
                // The field takes focus but the soft keyboard is kept hidden, so digits can only
                // come from the btn_0 to btn_9 grid below.
                findViewById<EditText>(R.id.edt_result).setShowSoftInputOnFocus(false)

                findViewById<RoundCornerProgressBar>(R.id.animation_view).setProgressColor(Color.parseColor("#EC941A"))
                findViewById<RoundCornerProgressBar>(R.id.animation_view).setProgressBackgroundColor(Color.parseColor("#ffffff"))


                // The runnable reposts itself every 950 ms, so a question's 30 ticks last about
                // 28.5 s. Only onDestroy removes it; a correct answer does not stop it.
                val countdownRunnable = object : Runnable {
                    override fun run() {
                        tickCountdown()
                        countdownHandler.postDelayed(this, 950)
                    }
                }
                // post runs the first tick at once, so the display starts at 29, not 30.
                countdownHandler.post(countdownRunnable)


                // btn_snooze_2 is wired only in math mode, and it goes through snoozeOrDismiss
                // like the other snooze handlers.
                findViewById<Button>(R.id.btn_snooze_2).setOnClickListener { onSnooze2Clicked(it) }
                findViewById<LinearLayout>(R.id.btn_0).setOnClickListener { appendDigit0(it) }
                findViewById<LinearLayout>(R.id.btn_1).setOnClickListener { appendDigit1(it) }
                findViewById<LinearLayout>(R.id.btn_2).setOnClickListener { appendDigit2(it) }
                findViewById<LinearLayout>(R.id.btn_3).setOnClickListener { appendDigit3(it) }
                findViewById<LinearLayout>(R.id.btn_4).setOnClickListener { appendDigit4(it) }
                findViewById<LinearLayout>(R.id.btn_5).setOnClickListener { appendDigit5(it) }
                findViewById<LinearLayout>(R.id.btn_6).setOnClickListener { appendDigit6(it) }
                findViewById<LinearLayout>(R.id.btn_7).setOnClickListener { appendDigit7(it) }
                findViewById<LinearLayout>(R.id.btn_8).setOnClickListener { appendDigit8(it) }
                findViewById<LinearLayout>(R.id.btn_9).setOnClickListener { appendDigit9(it) }
                findViewById<LinearLayout>(R.id.btn_clear).setOnClickListener { deleteLastDigit(it) }

                // Each Mathss pairs the shown question text with the integer that checkAnswer
                // compares against the typed answer.
                questions = ArrayList<Mathss>()
                questions.add(Mathss("16+31-3=?", 44))
                questions.add(Mathss("35+36-2=?", 69))
                questions.add(Mathss("27+51-3=?", 75))
                questions.add(Mathss("17+34+3=?", 54))
                questions.add(Mathss("31+52-4=?", 79))
                questions.add(Mathss("52+25-3=?", 74))
                questions.add(Mathss("16+31-6=?", 41))
                questions.add(Mathss("11+22-4=?", 29))
                questions.add(Mathss("12+21-3=?", 30))
                questions.add(Mathss("19+39+5=?", 63))
                questions.add(Mathss("26+31-3=?", 54))
                questions.add(Mathss("36+31+4=?", 71))
                questions.add(Mathss("21+32-5=?", 48))
                questions.add(Mathss("31+32-1=?", 62))
                questions.add(Mathss("17+18-5=?", 30))
                questions.add(Mathss("14+35-1=?", 48))
                questions.add(Mathss("15+16-3=?", 28))
                questions.add(Mathss("12+45-6=?", 51))
                questions.add(Mathss("25+37-1=?", 61))
                questions.add(Mathss("33-21+11=?", 23))
                questions.add(Mathss("16+17-11=?", 22))
                questions.add(Mathss("13+46-11=?", 48))
                questions.add(Mathss("24+36+5=?", 65))
                questions.add(Mathss("32-23+21=?", 30))
                questions.add(Mathss("53-22+18=?", 49))
                questions.add(Mathss("63-25+10=?", 48))
                questions.add(Mathss("44-12+14=?", 46))
                questions.add(Mathss("78-22+10=?", 66))

                // Hides the label and the normal buttons while the question shows; checkAnswer
                // restores them after a correct answer.
                findViewById<RelativeLayout>(R.id.question).visibility = View.VISIBLE
                findViewById<TextView>(R.id.label).visibility = View.GONE
                findViewById<TextView>(R.id.time_snooze).visibility = View.GONE
                findViewById<Button>(R.id.btn_snooze).visibility = View.GONE
                findViewById<Button>(R.id.btn_stop).visibility = View.GONE

                // The range 0 until size covers every valid index, so with 28 entries it yields 0
                // to 27.
                currentQuestionIndex = (0 until questions.size).random()
                findViewById<TextView>(R.id.tv_question).text = questions[currentQuestionIndex].question

                findViewById<LinearLayout>(R.id.btn_ok_math).setOnClickListener{checkAnswer(it)}
            }




            findViewById<TextView>(R.id.label).text = alarm!!.label
            val timeRemind = alarm!!.timeSnooze
            val s1 = getString(R.string.snooze_after)
            val s2 = getString(R.string.minutes)
            // The snooze text reads the two strings around the snooze length; for example,
            // timeSnooze 5 puts 5 between them.
            findViewById<TextView>(R.id.time_snooze).text = "$s1 $timeRemind $s2"
            val numberrepeat = alarm!!.repeatOne
            val typePhoto = alarm!!.imageUri
            val ramdomTimeRepeat = alarm!!.randomBefore
            // Four cases follow. They are chosen by imageUri equal to "1", then randomBefore, then
            // repeatOne. This first case needs both imageUri "1" and randomBefore. It stores and
            // schedules a copy whose fourth constructor argument is true, whose fourteenth is
            // false, and whose last three are empty strings.
            if (typePhoto == "1" && ramdomTimeRepeat ) {
                findViewById<TextView>(R.id.time_snooze).visibility = View.GONE
                // onSnoozeClicked only stops the sound and closes the screen; it sets no snooze
                // trigger.
                findViewById<Button>(R.id.btn_snooze).setOnClickListener { onSnoozeClicked(it) }

                val updatedAlarm = Alarm(
                    alarmId, alarm!!.timeInMinutes, alarm!!.days, true, alarm!!.vibrate, alarm!!.soundTitle, alarm!!.soundUri, alarm!!.imageUri,
                        alarm!!.timeSnooze, alarm!!.label, alarm!!.repeatOne,alarm!!.checkRamdom,alarm!!.timeRamdom,false,alarm!!.powerAlarm,
                    "","",""
                )
                    getAlarmDatabase().updateAlarm(updatedAlarm)
                    scheduleAlarm(updatedAlarm, false)


            } else if (typePhoto == "1" && !ramdomTimeRepeat) {
                   findViewById<Button>(R.id.btn_snooze).setOnClickListener { onSnoozeNoRepeatClicked(it) }
                   // With repeatOne, the stored copy gets false as its fourth argument and its
                   // schedule is cancelled, so no next occurrence is set here.
                   if (numberrepeat == true){
                                 val updatedAlarm = Alarm(  alarmId, alarm!!.timeInMinutes, alarm!!.days, false, alarm!!.vibrate, alarm!!.soundTitle, alarm!!.soundUri, alarm!!.imageUri,
                                     alarm!!.timeSnooze, alarm!!.label, alarm!!.repeatOne,alarm!!.checkRamdom,alarm!!.timeRamdom,true,alarm!!.powerAlarm,
                                     "","","")
                                 getAlarmDatabase().updateAlarm(updatedAlarm)
                                 cancelAlarm(updatedAlarm)
                   } else {
                       // Without repeatOne, the copy gets true as its fourth argument and is
                       // scheduled again.
                       val updatedAlarm = Alarm( alarmId, alarm!!.timeInMinutes, alarm!!.days, true, alarm!!.vibrate, alarm!!.soundTitle, alarm!!.soundUri, alarm!!.imageUri,
                           alarm!!.timeSnooze, alarm!!.label, alarm!!.repeatOne,alarm!!.checkRamdom,alarm!!.timeRamdom,true,alarm!!.powerAlarm,
                           "","","")
                       getAlarmDatabase().updateAlarm(updatedAlarm)
                       scheduleAlarm(updatedAlarm, false)
                           // Inside this branch imageUri is always "1", so a second schedule is
                           // always added. Its offset is a random value from 10 to 30, inclusive.
                           if (updatedAlarm.imageUri == "1") {
                               scheduleAlarmWithOffset(updatedAlarm, (10..30).random())
                           }
                       findViewById<Button>(R.id.btn_snooze).setOnClickListener { onSnoozeAfterRepeatClicked(it) }
                   }
            } else if (numberrepeat == true) {
                val updatedAlarm = Alarm( alarmId, alarm!!.timeInMinutes, alarm!!.days, false, alarm!!.vibrate, alarm!!.soundTitle, alarm!!.soundUri, alarm!!.imageUri,
                    alarm!!.timeSnooze, alarm!!.label, alarm!!.repeatOne,alarm!!.checkRamdom,alarm!!.timeRamdom,true,alarm!!.powerAlarm,
                    "","","")
                getAlarmDatabase().updateAlarm(updatedAlarm)
                cancelAlarm(updatedAlarm)
                findViewById<Button>(R.id.btn_snooze).setOnClickListener { onSnoozeRepeatClicked(it) }
            } else {
                // Last case: the unchanged alarm is scheduled again for its next occurrence.
                scheduleAlarm(alarm!!, false)
                if (alarm!!.imageUri == "1") {
                    scheduleAlarmWithOffset(alarm!!, (10..30).random())
                }
                findViewById<Button>(R.id.btn_snooze).setOnClickListener { onDismissClicked(it) }
            }
        }
        // These three calls run both with and without an alarm id, but not after the early return
        // on a failed lookup.
        startAlarmSound()
        startVibration()
        bindStopButtons()
        // A power alarm blinks the torch for 45 s, and after 15 s switches to the SOS sound.
        if (alarm?.powerAlarm == true) {
            scheduleTorchBlink()
            // This Handler is not kept in a field, so onDestroy cannot remove its callback. It
            // still fires later, but it only clears blinkHandler.
            Handler().postDelayed({
                stopBlinking()
            }, 45000)
            volumeHandler.postDelayed({
                playSosSound()
            }, 15000)
        }
        // 60000 × 5 is 300000 ms, so the screen finishes after five minutes, even with no answer
        // or button press.
        autoCloseHandler.postDelayed({ closeOnTimeout() }, (60000 * 5).toLong())
        // Runs after the database updates and schedule changes above.
        rescheduleAllAlarms()
    }
    private fun closeOnTimeout() {
        finish()
    }

    /**
     * Each call subtracts one whole second, so the float value stays exact and the comparison with
     * 0.0f is reliable. The sequence runs 29, 28 … 1, then at 0 the counter resets to 30, the bar
     * refills, and a random new question (possibly the same one) replaces the old one along with
     * any typed answer.
     */
    private fun tickCountdown() {
        countdownSeconds -= 1.0f
        val seconds = countdownSeconds.toInt()
        findViewById<TextView>(R.id.tv_cowndown).text = MiscStrings.emptyString + seconds
        if (countdownSeconds == 0.0f) {
            countdownSeconds = 30.0f
            findViewById<RoundCornerProgressBar>(R.id.animation_view).setProgress(30.0f)
            currentQuestionIndex = (0 until questions.size).random()
            findViewById<TextView>(R.id.tv_question).text = questions[currentQuestionIndex].question
            findViewById<EditText>(R.id.edt_result).setText(MiscStrings.emptyString)
        } else {
            findViewById<RoundCornerProgressBar>(R.id.animation_view).setProgress(countdownSeconds)
        }
    }

    /**
     * One-shot post. toggleTorchBlink calls this again, so the chain continues until blinkHandler
     * is cleared.
     */
    private fun scheduleTorchBlink() {
        blinkHandler.postDelayed({
            toggleTorchBlink()
        }, blinkDelayMs)
    }

    /**
     * Replaces the running alarm sound with a looping sos or sos2 raw resource on the alarm
     * stream, chosen with equal chance. Nothing plays when muted. It uses the current volume
     * field, so a running volume ramp keeps raising this new player too, because raiseVolume reads
     * mediaPlayer each time. Unlike startAlarmSound, it catches no exception from setDataSource or
     * prepare.
     */
    private fun playSosSound() {
        val muted = getAppSettings().isMuted();
        if (muted != true) {
            // The running alarm sound is stopped and released before the SOS player replaces it in
            // the field.
            releasePlayer()
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager!!.setStreamVolume(AudioManager.STREAM_ALARM, 100, AudioManager.FLAG_PLAY_SOUND)
            var soundUri = Uri.parse("android.resource://" + baseContext.packageName + "/raw/sos")
            // (1..2) is inclusive, so num is 1 or 2.
            var num = (1..2).random()
            if (num == 2) {
                soundUri = Uri.parse("android.resource://" + baseContext.packageName + "/raw/sos2")
            }
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_ALARM)
            mediaPlayer!!.setDataSource(this, soundUri)
            mediaPlayer!!.setVolume(volume, volume)
            mediaPlayer!!.isLooping = true
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        }
    }

    /**
     * Appends one digit to the answer field. appendDigit1 through appendDigit9 follow the same
     * steps with their own digit.
     */
    private fun appendDigit0(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "0"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        // Keeps the cursor after the last digit once the text is replaced.
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit1(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "1"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit2(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "2"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit3(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "3"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit4(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "4"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit5(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "5"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit6(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "6"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit7(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "7"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit8(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "8"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    private fun appendDigit9(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = currentText + "9"
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    /**
     * Removes the last character: "123" becomes "12", and an empty field stays empty.
     */
    private fun deleteLastDigit(view: View) {
        val currentText = findViewById<EditText>(R.id.edt_result).text.toString()
        val newText = if (currentText == "") "" else currentText.substring(0, currentText.length - 1)
        findViewById<EditText>(R.id.edt_result).setText(newText)
        findViewById<EditText>(R.id.edt_result).setSelection(findViewById<EditText>(R.id.edt_result).text.length)
    }

    /**
     * An empty field counts as 0. toInt throws NumberFormatException for a value beyond Int range,
     * such as eleven nines, and nothing here catches it.
     */
    private fun checkAnswer(view: View) {
        val answer = if (findViewById<EditText>(R.id.edt_result).text.toString() != "")
            findViewById<EditText>(R.id.edt_result).text.toString().toInt()
        else
            0

        val currentQuestion = questions[currentQuestionIndex]
        // A correct answer hides the question and countdown bar, then shows the label and every
        // snooze and stop button.
        if (answer == currentQuestion.result) {
            findViewById<RelativeLayout>(R.id.progress_math).visibility= View.GONE
            Toast.makeText(this,getString(R.string.done), Toast.LENGTH_LONG).show()
            findViewById<TextView>(R.id.label).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.question).visibility = View.GONE
            findViewById<TextView>(R.id.time_snooze).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_snooze).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_stop).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_snooze_2).visibility = View.VISIBLE
        } else {
            // A wrong answer clears the field and draws a new random question. The countdown is
            // not reset, so the new question gets only the seconds left.
            findViewById<EditText>(R.id.edt_result).setText("")
            currentQuestionIndex = (0 until questions.size).random()
            findViewById<TextView>(R.id.tv_question).text = questions[currentQuestionIndex].question
        }
    }

    /**
     * Turns the torch off, clears every field Handler, and releases the player. One try covers all
     * the steps, so an exception skips whatever steps follow it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            alarmDismissed = false
            setTorch("")
            volumeHandler.removeCallbacksAndMessages(null)
            blinkHandler.removeCallbacksAndMessages(null)
            countdownHandler.removeCallbacksAndMessages(null)
            autoCloseHandler.removeCallbacksAndMessages(null)
            // vibrateHandler is null when vibration never started.
            if (vibrateHandler != null) vibrateHandler?.removeCallbacksAndMessages(null)
            volumeRampHandler.removeCallbacksAndMessages(null)
            releasePlayer()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only stops further toggles. The torch stays in whatever state the last toggle left it until
     * onDestroy calls setTorch("").
     */
    private fun stopBlinking() {
        if (alarmDismissed == false) {
            try {
                blinkHandler.removeCallbacksAndMessages(null)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun stopAndClose() {
        releasePlayer()
        finish()
        // Called after finish with zero animations, so the screen closes with no exit transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Background styles 2 to 5 use drawables and 6 uses a solid color. Any other value loads the
     * saved backgroundImageUri through Glide as a bitmap, with no disk cache. A loaded image is
     * blurred into img_lock, and a failed blur falls back to bg11. A failed load reloads
     * ic_default2 through LockScreenImageTarget.
     */
    private fun applyBackground() {
        val style = getAppSettings().backgroundStyle
        if (style == 6) {
            findViewById<ConstraintLayout>(R.id.bg00).setBackgroundColor(Color.parseColor("#F2232222"))
        } else if (style == 2) {
            findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg22)
        } else if (style == 3) {
            findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg33)
        } else if (style == 4) {
            findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg44)
        } else if (style == 5) {
            findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg55)
        } else {
            findViewById<ImageView>(R.id.img_lock).visibility = View.VISIBLE
            // setDarkBackground sets bg00's color 300 ms later on the main looper.
            Handler(Looper.getMainLooper()).postDelayed({
                setDarkBackground()
            }, 300)

            var imagePath = getAppSettings().backgroundImageUri
            Glide.with(this)
                .asBitmap()
                .load(Uri.parse(imagePath))
                .error(R.drawable.ic_default2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {

                            val composer = Blurry.with(this@LockSceenAlarmActivity)
                            // Sampling 1 blurs at full size; LockScreenImageTarget uses 2 for the
                            // default image.
                            composer.sampling(1)
                            composer.from(resource).into(findViewById<ImageView>(R.id.img_lock))

                        } catch (e: Exception) {
                            findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg11)
                        }

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // This second request has its own target, so its failure ends in
                        // LockScreenImageTarget.onLoadFailed rather than coming back here.
                        Glide.with(this@LockSceenAlarmActivity)
                            .asBitmap()
                            .load(R.drawable.ic_default2)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(LockScreenImageTarget(this@LockSceenAlarmActivity))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                    }
                })
        }
    }


    private fun setDarkBackground() {
        findViewById<ConstraintLayout>(R.id.bg00).setBackgroundColor(Color.parseColor("#B0232222"))
    }

    /**
     * Flips the torch based on torchOn and always reschedules. A torch failure does not stop the
     * chain, and the next toggle simply tries again.
     */
    private fun toggleTorchBlink() {
        try {
            if (torchOn == false) setTorch("on") else setTorch("")
        } catch (ignored: java.lang.Exception) {
        }
        scheduleTorchBlink()
    }

    /**
     * Acts only on API 23 and later, and only on the first camera id. "on" turns the torch on and
     * any other string turns it off. With no camera, cameraId stays null, the !! throws, the
     * exception is caught, and torchOn is left unchanged.
     */
    private fun setTorch(status: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val camManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            var cameraId: String? = null
            try {
                cameraId = camManager.cameraIdList[0]
            } catch (e: java.lang.Exception) {
            }
            try {
                if (status == "on") {
                    camManager.setTorchMode(cameraId!!, true)
                    torchOn = true
                } else {
                    camManager.setTorchMode(cameraId!!, false)
                    torchOn = false
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Stops, releases and clears the player. When it is already null this does nothing, so repeat
     * calls from snoozeOrDismiss, stopAndClose and onDestroy do no harm.
     */
    private fun releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Cancels this app's notifications and stops playback without releasing; onDestroy releases
     * the player later. When muted the player is null, and the !! exception is caught. No snooze
     * trigger is set, and onStopClicked and onStop2Clicked repeat these same steps.
     */
    private fun onSnoozeClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        try {
            mediaPlayer!!.stop()
        } catch (ignored: Exception) {
        }
        finish()
    }

    private fun onStopClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        try {
            mediaPlayer!!.stop()
        } catch (ignored: Exception) {
        }
        finish()
    }

    private fun onStop2Clicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        try {
            mediaPlayer!!.stop()
        } catch (ignored: Exception) {
        }
        finish()
    }

    /**
     * The five snooze handlers from here down to onDismissClicked differ only in name: each
     * cancels notifications and then calls snoozeOrDismiss.
     */
    private fun onSnoozeNoRepeatClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        snoozeOrDismiss()
    }
    private fun onSnoozeRepeatClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        snoozeOrDismiss()
    }
    private fun onSnoozeAfterRepeatClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        snoozeOrDismiss()
    }

    private fun onSnooze2Clicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        snoozeOrDismiss()
    }

    private fun onDismissClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java).cancelAll()
        snoozeOrDismiss()
    }

    /**
     * Returns at once without an alarm or when its vibrate flag is off. Otherwise it pulses for
     * 400 ms, reposting every 1000 ms, which leaves about 600 ms between pulses. It uses
     * VibrationEffect on API 26 and later, and the older duration call before that.
     */
    private fun startVibration() {
        val currentAlarm = alarm ?: return
        if (!currentAlarm.vibrate) return
        try {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrateHandler = Handler()
            vibrateHandler!!.post(object : Runnable {
                override fun run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (vibrator != null) {
                            vibrator!!.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE))
                        }
                    } else if (vibrator != null) {
                        vibrator!!.vibrate(400)
                    }
                    if (vibrateHandler != null) vibrateHandler!!.postDelayed(this, 1000)
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * One-shot post of raiseVolume after 2 s; raiseVolume posts the next step.
     */
    private fun scheduleVolumeRamp() {
        volumeRampHandler.postDelayed({
            raiseVolume()
        }, volumeStepDelayMs)
    }

    /**
     * Without an alarm, or with the ramp off, this plays at full volume 1.0; otherwise it starts
     * at 0.1. If the chosen sound cannot be prepared, the bundled rada resource plays instead and
     * the exception text is shown in a toast. The fallback's own calls are not guarded. The ramp
     * is scheduled even when muted, and then it only changes the volume field.
     */
    private fun startAlarmSound() {
        if (!hasAlarm || !getAppSettings().isVolumeRampEnabled()) {
            volume = 1.0f
        }
        // Without a loaded alarm, the default sound from settings is used.
        val soundUri = Uri.parse(alarm?.soundUri ?: getAppSettings().defaultSoundUri)
        val muted = getAppSettings().isMuted();
        if (muted != true) {
            try {
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_ALARM)
                mediaPlayer!!.setDataSource(this, soundUri)
                mediaPlayer!!.setVolume(volume, volume)
                mediaPlayer!!.isLooping = true
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()
            } catch (e: Exception) {
                val alternateUri: Uri = Uri.parse(MiscStrings.androidResourceScheme + baseContext.packageName + "/raw/rada")
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_ALARM)
                mediaPlayer!!.setDataSource(this, alternateUri)
                mediaPlayer!!.setVolume(volume, volume)
                mediaPlayer!!.isLooping = true
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()

                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
            }
        }
        if (getAppSettings().isVolumeRampEnabled()) scheduleVolumeRamp()
    }

    /**
     * Adds 0.1 and caps at 1.0, so 0.1 becomes 0.2, then 0.3, and so on. The chain keeps
     * rescheduling after the cap until onDestroy clears volumeRampHandler.
     */
    private fun raiseVolume() {
        volume = Math.min(volume + 0.1f, 1.0f)
        if (mediaPlayer != null) mediaPlayer!!.setVolume(volume, volume)
        scheduleVolumeRamp()
    }

    private fun bindStopButtons() {
        findViewById<Button>(R.id.btn_stop).setOnClickListener { onStopClicked(findViewById(R.id.btn_stop)) }
        // The safe call skips binding when the layout has no btn_stop2.
        findViewById<Button>(R.id.btn_stop2)?.setOnClickListener { onStop2Clicked(findViewById(R.id.btn_stop2)) }
    }
    /**
     * Releases the sound first, so it stays silent while any dialog is open. This needs alarm to
     * be non-null, because every path below uses alarm!!.
     */
    private fun snoozeOrDismiss() {
        releasePlayer()
        if (getAppSettings().isSnoozeEnabled()) {
            // Snooze length is timeSnooze minutes in seconds, as in ServiceSnooze: 5 gives 300.
            if (alarm!!.timeSnooze > 2) {
                setAlarmTrigger(alarm!!, (alarm!!.timeSnooze) * 60)
            } else {
                setAlarmTrigger(alarm!!, (alarm!!.timeSnooze) * 60)
            }
            stopAndClose()
        } else {
            // Without snooze enabled, a seconds picker opens at the saved timeout. Cancelling
            // closes with no trigger. Picking a value saves newSeconds / 60 with integer division,
            // so 90 s is stored as 1 minute, while the trigger uses the full 90 s.
            val seconds: Int = getAppSettings().timeoutMinutes * 60
            showPickSecondsDialog(seconds, true, false, {
                stopAndClose()
            }, { newSeconds: Int ->
                getAppSettings().timeoutMinutes = newSeconds / 60
                setAlarmTrigger(alarm!!, newSeconds)
                stopAndClose()
            })
        }
    }

    private fun isApi27OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

    /**
     * The legacy flags cover older versions. On API 27 and later, the activity methods and
     * requestDismissKeyguard are also used. The null callback means the outcome of the keyguard
     * request is not observed.
     */
    private fun showOverLockScreen() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        if (isApi27OrLater()) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }
}
