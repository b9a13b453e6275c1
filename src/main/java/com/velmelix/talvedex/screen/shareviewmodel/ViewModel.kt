package com.velmelix.talvedex.screen.shareviewmodel

import androidx.lifecycle.MutableLiveData
import com.velmelix.talvedex.objects.LapIos

/**
 * Every field is seeded with postValue, so its initial value arrives later on the main thread;
 * reading value right after construction can still return null.
 */
class ViewModel : androidx.lifecycle.ViewModel() {
    val times = MutableLiveData<Int>().apply { postValue(750) }
    val minsSnoozes = MutableLiveData<Int>().apply { postValue(10) }
    val ringTonesUris = MutableLiveData<String>().apply { postValue("") }
    val ringTitles = MutableLiveData<String>().apply { postValue("Default") }
    val imgUris = MutableLiveData<String>().apply { postValue("0") }
    val checkVibrates = MutableLiveData<Boolean>().apply { postValue(true) }
    val labels = MutableLiveData<String>().apply { postValue("Alarm") }
    /**
     * 127 has all seven low bits set, matching the trailing comment.
     */
    val repeatAlarm = MutableLiveData<Int>().apply { postValue(127) }//1111111
    val repeatOnes = MutableLiveData<Boolean>().apply { postValue(true) }
    val days = MutableLiveData<Int>().apply { postValue(0) }
    val volums = MutableLiveData<Int>().apply { postValue(100) }
    val textRepeats = MutableLiveData<String>().apply { postValue("") }
    val ramdomtime = MutableLiveData<Int>().apply { postValue(0) }

    val ramdomCheck = MutableLiveData<Boolean>().apply { postValue(false) }
    val checkads = MutableLiveData<Int>().apply { postValue(0) }
    val textTitle = MutableLiveData<String>().apply { postValue("Add Alarm") }
    val textLabem = MutableLiveData<String>().apply { postValue("Label") }
    val ramdomBefore = MutableLiveData<Boolean>().apply { postValue(true) }
    val powerAlarm = MutableLiveData<Boolean>().apply { postValue(false) }
    val showAds = MutableLiveData<Boolean>().apply { postValue(false) }
    val statusBar = MutableLiveData<String>().apply { postValue("") }

    val idAlarm = MutableLiveData<Int>().apply { postValue(-1) }
    val update = MutableLiveData<String>().apply { postValue("") }
    val timeStopWatch = MutableLiveData<String>().apply { postValue("00:00.00") }
    /**
     * Observers are notified only when a list is posted or set again; adding laps to the held
     * ArrayList in place triggers no update.
     */
    val listLap = MutableLiveData<ArrayList<LapIos>>().apply { postValue(ArrayList()) }
    val statusStopWatch = MutableLiveData<String>().apply { postValue("new") }
    val lapPosition = MutableLiveData<Int>().apply { postValue(0) }
    val countDownStatus = MutableLiveData<String>().apply { postValue("") }
    val texttimeCountdown = MutableLiveData<String>().apply { postValue("") }
    val countDownStatusMain = MutableLiveData<String>().apply { postValue("1") }
    val progressCD = MutableLiveData<Int>().apply { postValue(100) }


}
