/*
 * Holds screen state as LiveData fields, each given a starting value so a read sees that value
 * before any write. The getters and functions at the end return these same LiveData objects under
 * other names, so a value set through one name reaches observers of the other.
 */
package com.velmelix.talvedex.screen.shareviewmodel

import androidx.lifecycle.MutableLiveData
import com.velmelix.talvedex.objects.LapIos

/**
 * The one shared view model (every SoundViewModel name). Seeded at construction, so value is set at once.
 */
class SoundViewModel : androidx.lifecycle.ViewModel() {
    val times = MutableLiveData<Int>(750)
    val minsSnoozes = MutableLiveData<Int>(10)
    val ringTonesUris = MutableLiveData<String>("")
    val ringTitles = MutableLiveData<String>("Default")
    val imgUris = MutableLiveData<String>("0")
    val checkVibrates = MutableLiveData<Boolean>(true)
    val labels = MutableLiveData<String>("Alarm")
    /**
     * 127 has its low seven bits set, matching the trailing binary comment.
     */
    val repeatAlarm = MutableLiveData<Int>(127)//1111111
    val repeatOnes = MutableLiveData<Boolean>(true)
    val days = MutableLiveData<Int>(0)
    val volums = MutableLiveData<Int>(100)
    val textRepeats = MutableLiveData<String>("")
    val ramdomtime = MutableLiveData<Int>(0)

    val ramdomCheck = MutableLiveData<Boolean>(false)
    val checkads = MutableLiveData<Int>(0)
    val textTitle = MutableLiveData<String>("Add Alarm")
    val textLabem = MutableLiveData<String>("Label")
    val ramdomBefore = MutableLiveData<Boolean>(true)
    val powerAlarm = MutableLiveData<Boolean>(false)
    val showAds = MutableLiveData<Boolean>(false)
    val statusBar = MutableLiveData<String>("")

    /**
     * A start of -1 sits outside the valid range of list indexes, and alarmIdData, alarmIndex and
     * soundState all hand back this same object.
     */
    val idAlarm = MutableLiveData<Int>(-1)
    val update = MutableLiveData<String>("")
    val timeStopWatch = MutableLiveData<String>("00:00.00")
    /**
     * Changing this list in place leaves the LiveData value as the same reference, so observers
     * are told only when a list is set again.
     */
    val listLap = MutableLiveData<ArrayList<LapIos>>(ArrayList())
    val statusStopWatch = MutableLiveData<String>("new")
    val lapPosition = MutableLiveData<Int>(0)
    val countDownStatus = MutableLiveData<String>("")
    val texttimeCountdown = MutableLiveData<String>("")
    val countDownStatusMain = MutableLiveData<String>("1")
    val progressCD = MutableLiveData<Int>(100)
    val mathAlarm = MutableLiveData<Boolean>(false)

    // The names the edit screens read the same fields by.
    val alarmIdData get() = idAlarm
    val labelText get() = textLabem
    val title get() = textTitle
    val checkRandom get() = ramdomCheck
    val soundUri get() = ringTonesUris
    val soundTitle get() = ringTitles
    val action get() = update
    val timeRandom get() = ramdomtime
    val imageUri get() = imgUris
    val label get() = labels
    val repeatOne get() = repeatOnes
    val snoozeEnabled get() = ramdomBefore
    val vibrate get() = checkVibrates
    /**
     * These functions return the same objects as the properties above.
     */
    fun adsHidden() = showAds
    fun alarmIndex() = idAlarm
    fun navigationAction() = update
    val soundState get() = idAlarm


}
