/*
 * Edits one alarm in a form whose state lives in a SoundViewModel scoped to the activity, so the
 * repeat, label, snooze and sound screens it opens write into the same values it reads back.
 * onViewCreated picks a starting state from the alarm id held in that view model and fills the
 * view model. It then wires observers, switches, number pickers and an optional digit keypad, all
 * of which feed viewModel.times as minutes since midnight (hours*60+minutes). Saving upserts and
 * schedules an Alarm, plus a second one five minutes earlier when power alarm is on, broadcasts
 * the shown time and leaves through an ad path or a plain back path. Back, delete and save can
 * each end in resetFormState, which returns the shared values to new-alarm defaults for the next
 * visit.
 */
package com.velmelix.talvedex.screen.alarm

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.velmelix.talvedex.event.MessageEvent as BotEvent
import com.velmelix.talvedex.event.EventBus
import app.ringtone.TimeUtils
import talvedex.util.scheduleAlarm
import com.velmelix.talvedex.interfaces.OnCustomClickListener as PressListener
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import talvedex.util.cancelNotification
import talvedex.util.formatTimeSpannable
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import talvedex.util.getRepeatDaysText
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.easing.quint.constants.EasingStrings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.constants.JobSchedulingStrings
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.velmelix.talvedex.objects.Alarm
import com.shawnlin.numberpicker.NumberPicker
import com.suke.widget.SwitchButton
import talvedex.util.cancelAlarm
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.isVisible
import java.util.Calendar

/**
 * onPress handles the save and cancel controls through the PressListener interface.
 */
class EditAlarm : Fragment(), PressListener {

    /**
     * Bound in onViewCreated; it is lateinit, so any handler that reaches it before then throws.
     */
    lateinit var navController: NavController
    /**
     * Copied from viewModel.alarmIdData on each onViewCreated. -5 opens the bedtime preset, -1 and
     * -2 open a new alarm (-2 also starts with the keypad hidden), and any other value loads the
     * stored alarm with that id.
     */
    private var alarmId = 0
    private lateinit var viewModel: SoundViewModel
    /**
     * The four row handlers set this to 1 before they navigate. While it is 1, onViewCreated skips
     * loading defaults or the stored alarm, so values chosen on a sub-screen survive the return,
     * and the keypad keeps its state. It belongs to the fragment instance, so it outlives a
     * recreated view.
     */
    private var subScreenVisited = 0
    /**
     * Only incremented, and only in onPress. saveAlarm runs there only when the counter first
     * reaches 1, so later taps on the save control in this fragment instance are ignored.
     */
    private var saveClickCount = 0 // Biến đếm số lần click nút lưu
    /**
     * True from showKeyboard until hideKeyboard or a row click. The back handler uses it to close
     * the keypad instead of leaving the screen.
     */
    var isKeyboardShown = false
        private set
    /**
     * When true, the next digit first clears the field(s) of the current mode instead of
     * appending. showKeyboard and the hours/minutes field taps set it, and every digit clears it.
     */
    private var clearOnNextInput = true
    /**
     * "all" collects up to four digits across both fields, while the other modes edit one field;
     * any value other than "all" or "mins" is handled as hours.
     */
    private var inputMode = "all" // "all", "hours", "mins"
    /**
     * Digits typed in "all" mode. After each key it is rebuilt from the two text fields, so any
     * clamping applied to the fields carries into the next key.
     */
    private var typedDigits = ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        // Scoped to the activity, so the sub-screens reached from here share this instance and its
        // values.
        viewModel = ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)
        me.grantland.widget.AutofitHelper.create(requireView().findViewById(R.id.tv_random))
        setupSnoozeSwitch()
        // Kiểm tra xem có đang chỉnh sửa báo thức không
        alarmId = try {
            // A null alarmIdData, or a failure while reading it, falls back to -1, the new-alarm
            // case.
            viewModel.alarmIdData.value ?: -1
        } catch (e: Exception) {
            -1
        }
        // Bedtime preset: 1380 minutes is 23:00 under the hours*60+minutes scheme. Only times,
        // labelText, title and checkRandom are preset; the other fields keep what the view model
        // already holds.
        if (alarmId == -5) {
            if (subScreenVisited == 0) {
                viewModel.times.value = 1380
                viewModel.labelText.value = requireActivity().getString(R.string.tomorrow_note)
                viewModel.title.value = requireActivity().getString(R.string.bedtime)
                viewModel.checkRandom.value = true
            }
        } else {
            // Xử lý trường hợp bình thường
            if (alarmId == -1 || alarmId == -2) {
                if (subScreenVisited == 0) {
                    // Khi tạo báo thức mới, lấy thời gian hiện tại
                    val currentTime = Calendar.getInstance()
                    val currentHour = currentTime.get(Calendar.HOUR_OF_DAY)
                    val currentMinute = currentTime.get(Calendar.MINUTE)
                    // For example, 14:05 gives 14*60+5 = 845.
                    viewModel.times.value = currentHour * 60 + currentMinute

                    // Sound and snooze come from app settings. The other fields keep the view
                    // model's current values, normally the defaults written by resetFormState.
                    viewModel.soundUri.value = requireContext().getAppSettings().getDefaultSoundUri()
                    viewModel.soundTitle.value = requireContext().getAppSettings().getDefaultSoundTitle()
                    viewModel.minsSnoozes.value = requireContext().getAppSettings().getDefaultSnooze()
                }
            } else {
                // The delete row is shown only when an existing alarm is being edited.
                val rlDelete = requireView().findViewById<RelativeLayout>(R.id.rl_delete)
                rlDelete?.visibility = View.VISIBLE

                viewModel.title.value = requireActivity().getString(R.string.edit_alarm)

                // Lấy thông tin báo thức từ ID
                val alarm = requireContext().getAlarmDatabase().getAlarmById(alarmId)
                // Chỉ load alarm nếu chưa navigate đến sub-screen
                if (subScreenVisited == 0 && alarm != null) {
                    Log.i("hjdsajdsjahdjs",alarm.toString())
                    // Cập nhật các giá trị ViewModel
                    viewModel.times.value = alarm.timeInMinutes
                    viewModel.minsSnoozes.value = alarm.timeSnooze
                    viewModel.soundUri.value = alarm.soundUri
                    viewModel.soundTitle.value = alarm.soundTitle
                    viewModel.repeatOne.value = alarm.repeatOne
                    // A one-shot alarm loads with no day bits, so saveAlarm picks today or
                    // tomorrow again when it is saved.
                    if (viewModel.repeatOne.value == true) {
                        viewModel.days.value = 0
                    } else {
                        viewModel.days.value = alarm.days
                    }
                    viewModel.checkRandom.value = alarm.checkRamdom
                    viewModel.timeRandom.value = alarm.timeRamdom
                    viewModel.imageUri.value = alarm.imageUri
                    viewModel.vibrate.value = alarm.vibrate
                    viewModel.label.value = alarm.label
                    viewModel.powerAlarm.value = alarm.powerAlarm
                }
            }
        }

        // Order matters. The view model is filled before the observers attach, and LiveData
        // delivers to them only once the view lifecycle is started, after this method returns, so
        // the 1–12 hour range from setupAmPmPicker is in place when the first times value arrives.
        // setupAmPmPicker must also run before setupIosTimePicker, which reads the AM/PM picker to
        // check the matching radio button.
        setupObservers()
        attachPickerListeners()
        setupEmpty()
        setupRowClicks()
        setupAmPmPicker()
        setupIosTimePicker()
        // Registered with viewLifecycleOwner, so it goes away with the view. With the keypad open,
        // back only closes it; otherwise it sets action "back", which the action observer turns
        // into a delayed event and form reset.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (isKeyboardShown) {
                hideKeyboard()
            } else {
                viewModel.action.value = "back"
            }
        }
    }

    private fun setupEmpty() {
    }

    /**
     * Both pickers recompute viewModel.times on each real change, so scrolling a wheel updates the
     * stored minutes and, through the times observer, the tv_random text.
     */
    private fun attachPickerListeners() {
        // Hours picker
        findNumberPicker(R.id.nbp_hours)?.let { picker ->
            picker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener, android.widget.NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                    if (oldVal != newVal) { // Chỉ ghi nhận thay đổi
                        syncTimeFromPickers()
                    }
                }

                override fun onValueChange(picker: android.widget.NumberPicker?, oldVal: Int, newVal: Int) {
                    TODO("not implemented")
                }

            })
        }

        // Minutes picker
        findNumberPicker(R.id.nbp_minutes)?.let { picker ->
            picker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener, android.widget.NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                    if (oldVal != newVal) { // Chỉ ghi nhận thay đổi
                        syncTimeFromPickers()
                    }
                }

                override fun onValueChange(picker: android.widget.NumberPicker?, oldVal: Int, newVal: Int) {
                    TODO("not implemented")
                }

            })
        }
    }

    /**
     * Puts the shared view model back to new-alarm defaults: 750 minutes (12:30), no day bits,
     * one-shot, 10-minute snooze and vibrate on. alarmIdData becomes -1, so the next onViewCreated
     * takes the new-alarm branch. Any observers still attached redraw the form as each value is
     * written.
     */
    private fun resetFormState() {
        viewModel.timeRandom.value = 0
        viewModel.times.value = 750
        viewModel.days.value = 0
        viewModel.minsSnoozes.value = 10
        viewModel.label.value = "Alarm"
        viewModel.soundTitle.value = "Default"
        viewModel.soundUri.value = ""
        viewModel.repeatOne.value = true
        viewModel.vibrate.value = true
        viewModel.checkRandom.value = false
        // "Label" is the marker the labelText observer replaces with the localized placeholder.
        viewModel.labelText.value = "Label"
        viewModel.title.value = "Add Alarm"
        viewModel.times.value = 750
        // "0" means the random-time switch is off, matching the radom_time listener.
        viewModel.imageUri.value = "0"
        viewModel.snoozeEnabled.value = true
        viewModel.powerAlarm.value = false
        viewModel.mathAlarm.value = false
        viewModel.action.value = ""
        viewModel.alarmIdData.value = -1
    }

    private fun setupObservers() {
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_alarm, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("tetscafo",  "vao")
    }

    /**
     * Binds three switches to view-model fields in both directions: a listener writes the field
     * when the user toggles, and an observer sets the switch when the field changes, for example
     * after loading or resetting. The other observers render times, label text, label, sound
     * title, repeat days and snooze length into text views.
     */
    private fun observeViewModel() {

        // check_math is stored as 1 or 0 in timeRandom, and the timeRandom observer treats any
        // non-zero value as checked.
        requireView().findViewById<SwitchButton>(R.id.check_math)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.timeRandom.value = 1
                } else {
                    viewModel.timeRandom.value = 0
                }
            }
        // check_important drives powerAlarm, which saveAlarm uses to add the earlier companion
        // alarm. A long toast is shown each time it is switched on.
        requireView().findViewById<SwitchButton>(R.id.check_important)
            .setOnCheckedChangeListener { _, value ->

                if (value) {
                    viewModel.powerAlarm.value = true
                    Toast.makeText(requireContext(), getString(R.string.duplicate_alarm_flashlight_sound_change_after_15s), Toast.LENGTH_LONG).show()

                } else {
                    viewModel.powerAlarm.value = false
                }
            }
        // radom_time is stored as the string "1" or "0" in imageUri, and the imageUri observer
        // treats anything but "0" as on.
        requireView().findViewById<SwitchButton>(R.id.radom_time)
            .setOnCheckedChangeListener { _, value ->

                if (value) {
                    viewModel.imageUri.value = "1"

                } else {
                    viewModel.imageUri.value = "0"
                }
            }

        // Only "back" and "save" are acted on here; the "go..." values set by the row handlers
        // pass through.
        viewModel.action.observe(viewLifecycleOwner, Observer {
            if (it == "back") {
                // After 300 ms this posts the same "on_bot" event that showBottomTabs posts, then
                // resets the form. The no-argument Handler binds to the calling thread's looper,
                // here the main thread.
                Handler().postDelayed({
                    EventBus.bus.post(BotEvent("on_bot", 1))
                    resetFormState()
                }, 300)
            }

            // Saving through this path does not go through the saveClickCount check in onPress.
            if (it == "save") {
                saveAlarm()

            }
        })
        viewModel.timeRandom.observe(viewLifecycleOwner, Observer {

            if (it != 0) {
                requireView().findViewById<SwitchButton>(R.id.check_math).setChecked(true)
            } else {
                requireView().findViewById<SwitchButton>(R.id.check_math).setChecked(false)
            }
        })
        viewModel.powerAlarm.observe(viewLifecycleOwner, Observer {

            if (it == true) {
                requireView().findViewById<SwitchButton>(R.id.check_important).setChecked(true)
            } else {
                requireView().findViewById<SwitchButton>(R.id.check_important).setChecked(false)
            }
        })
        viewModel.imageUri.observe(viewLifecycleOwner, Observer {

            if (it == "0") {
                requireView().findViewById<SwitchButton>(R.id.radom_time).setChecked(false)
            } else {
                requireView().findViewById<SwitchButton>(R.id.radom_time).setChecked(true)
            }
        })

        viewModel.labelText.observe(viewLifecycleOwner, Observer {
            if (it == "Label") {
                requireView().findViewById<TextView>(R.id.tv_label_x).text =
                    requireContext().getString(R.string.labelxx)
            } else {
                requireView().findViewById<TextView>(R.id.tv_label_x).text = it.toString()
            }
        })
        // Splits minutes since midnight into the pickers. In 24-hour mode, 845 gives 14 and 5. In
        // 12-hour mode, values below 720 are morning and hour 0 is shown as 12 (30 → 12:30). From
        // 720 onward, 720 is subtracted first (750 → 12:30, 1155 → 7:15). The AM/PM picker is not
        // changed here.
        viewModel.times.observe(viewLifecycleOwner, Observer {

            if (requireContext().getAppSettings().is24Hour()) {
                requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value = it % 60
                requireView().findViewById<NumberPicker>(R.id.nbp_hours).value =
                    (it - requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value) / 60
            } else {
                if (it < 720) {
                    requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value = it % 60
                    requireView().findViewById<NumberPicker>(R.id.nbp_hours).value =
                        ((it - requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value) / 60).let { h -> if (h == 0) 12 else h }
                } else {
                    requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value = (it - 720) % 60
                    requireView().findViewById<NumberPicker>(R.id.nbp_hours).value =
                        ((it - 720 - requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value) / 60).let { h -> if (h == 0) 12 else h }
                }
            }
            // tv_random gets this string resource followed by the picker values as HH:mm, each
            // part zero-padded below 10; for example, hours 7 and minutes 5 give " 07:05".
            var alarm_random_10_to_30_min_before_12_30 = requireContext().getString(R.string.alarm_random_10_to_30_min_before_12_30)

            var hours = requireView().findViewById<NumberPicker>(R.id.nbp_hours).value
            var minute = requireView().findViewById<NumberPicker>(R.id.nbp_minutes).value

            if (hours < 10 && minute < 10) {
                requireView().findViewById<TextView>(R.id.tv_random).text =
                    alarm_random_10_to_30_min_before_12_30+ " 0" + hours + ":0" + minute
            }
            else if (hours>=10&&minute<10){
                requireView().findViewById<TextView>(R.id.tv_random).text =
                    alarm_random_10_to_30_min_before_12_30+ " " + hours + ":0" + minute

            }
            else if (hours<10&&minute>=10){
                requireView().findViewById<TextView>(R.id.tv_random).text =
                    alarm_random_10_to_30_min_before_12_30+ " 0" + hours + ":" + minute

            }
            else {
                requireView().findViewById<TextView>(R.id.tv_random).text =
                    alarm_random_10_to_30_min_before_12_30+ " " + hours + ":" + minute
            }

        })

        // "Default" leaves whatever song_title_edit already shows.
        viewModel.soundTitle.observe(viewLifecycleOwner, Observer {
            if (it != "Default") {
                requireView().findViewById<TextView>(R.id.song_title_edit).text = it.toString()
            }
        })
        viewModel.label.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.label_edit).text = it
        })
        // days is a bitmask. saveAlarm uses Monday=1 through Sunday=64, so 0x7F is all seven days,
        // 0x1F is Monday to Friday and 0 is none. Any other mask is rendered by getRepeatDaysText.
        viewModel.days.observe(viewLifecycleOwner, Observer {
            var text_view_repeat = requireView().findViewById<TextView>(R.id.tv_repeat)
            if (it == 0x7F) {
                text_view_repeat.text = requireContext().getString(R.string.every_day)
            } else if (it == 0x1F) {
                text_view_repeat.text = requireContext().getString(R.string.monto)
            } else if (it == 0) {
                text_view_repeat.text = requireContext().getString(R.string.nerver)
            } else {
                text_view_repeat.text = requireContext().getRepeatDaysText(it)
            }
            // repeatOne overrides any mask with the "never" text, so a one-shot alarm whose day
            // bit was filled in by saveAlarm still reads as not repeating.
            if (viewModel.repeatOne.value == true) {
                requireView().findViewById<TextView>(R.id.tv_repeat).text =
                    requireContext().getString(R.string.nerver)
            }
        })

        // Shows the snooze length, then a space and the localized minutes unit, e.g. "10" followed
        // by that unit.
        viewModel.minsSnoozes.observe(viewLifecycleOwner, Observer {
            var mins = requireContext().getString(R.string.mins)

            requireView().findViewById<TextView>(R.id.tv_snooze_edit).text =
                "${it.toString()} ${mins}"
        })
    }

    /**
     * Wires the keypad of the iOS-style layout: the delete key, ten digit keys, the AM/PM radio
     * buttons and a delayed first fill of the two time fields from the pickers. Every key ends in
     * syncTimeFromPickers, so viewModel.times follows each keystroke.
     */
    private fun setupKeypad() {
        // 0-9
        requireView().findViewById<LinearLayout>(R.id.number_del).setOnClickListener {
            val hoursText = requireView().findViewById<TextView>(R.id.hours_ios14)
            val minutesText = requireView().findViewById<TextView>(R.id.mins_ios14)

            // In "all" mode, delete drops the last digit and splits the rest again. Fewer than
            // three digits all go in the minutes field, and three split as h:mm. For example,
            // "123" becomes "12", which shows empty hours and minutes "12". An empty buffer clears
            // both fields.
            when {
                inputMode == "all" -> {
                    if (typedDigits.isNotEmpty()) {
                        typedDigits = typedDigits.substring(0, typedDigits.length - 1)
                        if (typedDigits.length < 3) {
                            hoursText.text = ""
                            minutesText.let { it.text = typedDigits }
                        }
                        if (typedDigits.length == 3) {
                            val h1 = typedDigits[0]
                            val h2 = typedDigits[1]
                            val ms = typedDigits[2]
                            hoursText.text = "$h1"
                            minutesText.text = "$h2$ms"
                        }
                    } else {
                        typedDigits = ""
                        hoursText.text = ""
                        minutesText.text = ""
                    }

                    // Đồng bộ picker sau khi xóa
                    if (hoursText.text.isNotEmpty()) {
                        findNumberPicker(R.id.nbp_hours)?.value =
                            requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt()
                    }
                    if (minutesText.text.isNotEmpty()) {
                        findNumberPicker(R.id.nbp_minutes)?.value =
                            requireView().findViewById<TextView>(R.id.mins_ios14).text.toString().toInt()
                    }
                }

                // In single-field modes, delete trims only that field and rebuilds typedDigits
                // from both fields.
                inputMode == "mins" -> {
                    if (minutesText.text.isNotEmpty()) {
                        minutesText.text = minutesText.text.subSequence(0, minutesText.text.length - 1)
                        typedDigits = hoursText.text.toString() + minutesText.text.toString() // luôn cập nhật khi edit
                    }
                    if (hoursText.text.isNotEmpty()) {
                        findNumberPicker(R.id.nbp_hours)?.value = hoursText.text.toString().toInt()
                    }
                    if (minutesText.text.isNotEmpty()) {
                        findNumberPicker(R.id.nbp_minutes)?.value =
                            minutesText.text.toString().toInt()
                    }
                }

                else -> {
                    if (hoursText.text.isNotEmpty()) {
                        hoursText.text = hoursText.text.subSequence(0, hoursText.text.length - 1)
                        typedDigits = hoursText.text.toString() + minutesText.text.toString() // luôn cập nhật khi edit
                    }
                    if (hoursText.text.isNotEmpty()) {
                        findNumberPicker(R.id.nbp_hours)?.value = hoursText.text.toString().toInt()
                    }
                    if (minutesText.text.isNotEmpty()) {
                        findNumberPicker(R.id.nbp_minutes)?.value =
                            minutesText.text.toString().toInt()
                    }
                }
            }
            // Runs after every delete so the stored time matches the trimmed fields.
            syncTimeFromPickers()
        }



        requireView().findViewById<LinearLayout>(R.id.number_0).setOnClickListener { onKeypadInput("0") }
        requireView().findViewById<LinearLayout>(R.id.number_1).setOnClickListener { onKeypadInput("1") }
        requireView().findViewById<LinearLayout>(R.id.number_2).setOnClickListener { onKeypadInput("2") }
        requireView().findViewById<LinearLayout>(R.id.number_3).setOnClickListener { onKeypadInput("3") }
        requireView().findViewById<LinearLayout>(R.id.number_4).setOnClickListener { onKeypadInput("4") }
        requireView().findViewById<LinearLayout>(R.id.number_5).setOnClickListener { onKeypadInput("5") }
        requireView().findViewById<LinearLayout>(R.id.number_6).setOnClickListener { onKeypadInput("6") }
        requireView().findViewById<LinearLayout>(R.id.number_7).setOnClickListener { onKeypadInput("7") }
        requireView().findViewById<LinearLayout>(R.id.number_8).setOnClickListener { onKeypadInput("8") }
        // Unlike the other digit keys, key 9 sends the text of its first child view.
        requireView().findViewById<LinearLayout>(R.id.number_9).setOnClickListener { onKeypadInput(((it as LinearLayout).getChildAt(0) as TextView).text.toString()) }

        // The radio buttons set the AM/PM picker (1 AM, 2 PM) because syncTimeFromPickers reads AM
        // or PM only from that picker.
        requireView().findViewById<RadioButton>(R.id.am_iosnew).setOnClickListener {
            findNumberPicker(R.id.npk_am_pm)?.value = 1 // AM
            syncTimeFromPickers()
        }

        requireView().findViewById<RadioButton>(R.id.pm_iosnew).setOnClickListener {
            findNumberPicker(R.id.npk_am_pm)?.value = 2 // PM
            syncTimeFromPickers()
        }

        // Sau khi setup xong (đồng bộ picker)
        Handler().postDelayed({
            // Copies the picker values into the fields 200 ms after setup, once the times observer
            // has had a chance to set the pickers, and returns if the view is gone. Minutes are
            // padded to two digits and hours are not; for example, 7:05 shows "7" and "05".
            val hoursText = view?.findViewById<TextView>(R.id.hours_ios14) ?: return@postDelayed
            hoursText?.let {
                it.text = "${findNumberPicker(R.id.nbp_hours)?.value}"
            }
            val minutesText = requireView().findViewById<TextView>(R.id.mins_ios14)
            if (findNumberPicker(R.id.nbp_minutes)!!.value < 10) {
                minutesText?.let {
                    it.text = "0${findNumberPicker(R.id.nbp_minutes)?.value}"
                }
            } else {
                minutesText?.let {
                    it.text = "${findNumberPicker(R.id.nbp_minutes)?.value}"
                }
            }
        }, 200)
    }

    // Hàm xử lý khi bấm số từ keypad
    private fun onKeypadInput(number: String) {
        // Each branch writes the digit into the visible text fields, clamps it there, then copies
        // the fields into the pickers. clearOnNextInput is cleared at the end, so only the first
        // key after showKeyboard or a mode switch replaces the old value.
        val hoursText = requireView().findViewById<TextView>(R.id.hours_ios14)
        val minutesText = requireView().findViewById<TextView>(R.id.mins_ios14)

        when {
            inputMode == "all" -> {
                if (clearOnNextInput) {
                    hoursText.text = ""
                    minutesText.text = ""
                    typedDigits = ""
                }

                // In "all" mode digits fill from the right like a clock: one or two digits are
                // minutes only, three give h:mm and four give hh:mm.
                typedDigits += number
                if (typedDigits.length < 3) {
                    minutesText.let { it.text = typedDigits }
                }
                if (typedDigits.length == 3) {
                    val h1 = typedDigits[0]
                    val h2 = typedDigits[1]
                    val ms = typedDigits[2]
                    hoursText.text = "$h1"
                    minutesText.text = "$h2$ms"

                }
                // Four digits are clamped field by field. Minutes over 59 keep only their last
                // digit ("1275" → minutes "05"). Hours over 23 in 24-hour mode, or over 12 in
                // 12-hour mode, keep only their second digit ("2530" → "5", and "1530" in 12-hour
                // → "5").
                if (typedDigits.length == 4) {
                    val h1 = typedDigits[0]
                    val h2 = typedDigits[1]
                    val m1 = typedDigits[2]
                    val m2 = typedDigits[3]
                    hoursText?.text = "$h1$h2"
                    minutesText?.text = "$m1$m2"
                    if (requireView().findViewById<TextView>(R.id.mins_ios14).text.toString().toInt() > 59
                    ) {
                        minutesText?.text = "0$m2"
                    }
                    if (requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt() > 23
                    ) {
                        if (requireContext().getAppSettings().is24Hour()){
                            hoursText?.text = "$h2"
                        }
                    }
                    if (requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt() > 12
                    ) {
                        if (!requireContext().getAppSettings().is24Hour()){
                            hoursText?.text = "$h2"
                        }
                    }
                }
                // A fifth digit starts a new entry holding only that digit.
                if (typedDigits.length > 4) {
                    requireView().findViewById<TextView>(R.id.hours_ios14)?.text = ""
                    requireView().findViewById<TextView>(R.id.mins_ios14)?.text = ""
                    typedDigits = ""
                    typedDigits = "" + number

                    requireView().findViewById<TextView>(R.id.mins_ios14)?.text = typedDigits
                }
                // Because the buffer is rebuilt from the fields, clamped values carry forward:
                // after "2530" became 5:30, typedDigits is "530", so the next key forms a new
                // four-digit entry from it.
                typedDigits =
                    requireView().findViewById<TextView>(R.id.hours_ios14).text.toString() + requireView().findViewById<TextView>(
                        R.id.mins_ios14
                    ).text.toString()
                if (requireView().findViewById<TextView>(R.id.hours_ios14).text.isNotEmpty()) {
                    var hours = requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt()
                    findNumberPicker(R.id.nbp_hours)?.value = hours
                }

                if (requireView().findViewById<TextView>(R.id.mins_ios14).text.isNotEmpty()) {
                    var minute = requireView().findViewById<TextView>(R.id.mins_ios14).text.toString().toInt()
                    findNumberPicker(R.id.nbp_minutes)?.value = minute
                }

            }

            // Minutes mode keeps at most two digits and shifts left when full ("30" then 4 gives
            // "04"). A value over 59 becomes "0" plus the new digit ("7" then 5 gives "75", which
            // becomes "05").
            inputMode == "mins" -> {
                if (clearOnNextInput){
                    requireView().findViewById<TextView>(R.id.mins_ios14)?.text = ""
                }
                if (requireView().findViewById<TextView>(R.id.mins_ios14).text.length < 2) {
                    requireView().findViewById<TextView>(R.id.mins_ios14)?.text =
                        requireView().findViewById<TextView>(R.id.mins_ios14).text.toString() + number

                    if (requireView().findViewById<TextView>(R.id.mins_ios14).text.toString().toInt() > 59
                    ) {
                        requireView().findViewById<TextView>(R.id.mins_ios14)?.text = 0.toString()+number
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.mins_ios14)?.text =
                        requireView().findViewById<TextView>(R.id.mins_ios14).text[1].toString() + number

                    if (requireView().findViewById<TextView>(R.id.mins_ios14).text.toString().toInt() > 59
                    ) {
                        requireView().findViewById<TextView>(R.id.mins_ios14)?.text = 0.toString()+number
                    }
                }
                findNumberPicker(R.id.nbp_minutes)?.value = requireView().findViewById<TextView>(R.id.mins_ios14).text.toString().toInt()

            }

            else -> {
                // Hours mode uses the same two-digit shift with a ceiling of 23 or 12 depending on
                // the time format. For example, in 12-hour mode "1" then 5 gives "15", which
                // becomes "05".
                if (clearOnNextInput){
                    requireView().findViewById<TextView>(R.id.hours_ios14)?.text = ""
                }
                if (requireView().findViewById<TextView>(R.id.hours_ios14).text.length < 2) {
                    requireView().findViewById<TextView>(R.id.hours_ios14)?.text = requireView().findViewById<TextView>(R.id.hours_ios14).text.toString() + number
                    if (requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt() > 23
                    ) {
                        if (requireContext().getAppSettings().is24Hour()) {
                            requireView().findViewById<TextView>(R.id.hours_ios14)?.text =
                                0.toString() + number
                        }
                    }
                    if (requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt() > 12
                    ) {
                        if (!requireContext().getAppSettings().is24Hour()) {
                            requireView().findViewById<TextView>(R.id.hours_ios14)?.text =
                                0.toString() + number
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.hours_ios14)?.text = requireView().findViewById<TextView>(R.id.hours_ios14).text[1].toString() + number
                    if (requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt() > 23
                    ) {
                        if (requireContext().getAppSettings().is24Hour()) {
                            requireView().findViewById<TextView>(R.id.hours_ios14)?.text =
                                0.toString() + number
                        }

                    }
                    if (requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt() > 12
                    ) {
                        if (!requireContext().getAppSettings().is24Hour()) {
                            requireView().findViewById<TextView>(R.id.hours_ios14)?.text =
                                0.toString() + number
                        }
                    }
                }
                findNumberPicker(R.id.nbp_hours)?.value =
                    requireView().findViewById<TextView>(R.id.hours_ios14).text.toString().toInt()

            }
        }
        clearOnNextInput = false

        // Đồng bộ vào time
        syncTimeFromPickers()
    }

    // Tìm NumberPicker trong view hiện tại, trả về null nếu view chưa có
    private fun findNumberPicker(id: Int): NumberPicker? = view?.findViewById(id)

    // Hàm helper để sync picker nếu cần báo thức 12/24h
    private fun syncTimeFromPickers() {
        // Converts the pickers back to minutes since midnight, the inverse of the times observer.
        // In 24-hour mode the result is hours*60+minutes. In 12-hour mode with AM (picker value
        // 1), 12 maps to minutes only (12:15 → 15), and other hours give hours*60+minutes. Any
        // other AM/PM value counts as PM: 12 gives 720+minutes, and other hours add 720 (7:15 →
        // 7*60+15+720 = 1155).
        if (context!!.getAppSettings().is24Hour()) {
            // Kiểm tra findNumberPicker để tránh null pointer
            if (findNumberPicker(R.id.nbp_hours) != null && findNumberPicker(R.id.nbp_minutes) != null) {
                viewModel.times.value =
                    findNumberPicker(R.id.nbp_hours)!!.value * 60 + findNumberPicker(R.id.nbp_minutes)!!.value
            } else {
                // Giá trị mặc định nếu picker chưa được tìm thấy
                viewModel.times.value = 750 // 12:30 PM
            }
        } else {
            // Kiểm tra null trước khi sử dụng
            if (findNumberPicker(R.id.npk_am_pm)?.value == 1) { // AM
                if (findNumberPicker(R.id.nbp_hours)?.value == 12) {
                    viewModel.times.value = findNumberPicker(R.id.nbp_minutes)!!.value
                } else {
                    viewModel.times.value =
                        findNumberPicker(R.id.nbp_hours)!!.value * 60 + findNumberPicker(R.id.nbp_minutes)!!.value
                }
            } else { // PM
                if (findNumberPicker(R.id.nbp_hours)?.value == 12) {
                    viewModel.times.value =
                        findNumberPicker(R.id.nbp_hours)!!.value * 60 + findNumberPicker(R.id.nbp_minutes)!!.value
                } else {
                    viewModel.times.value =
                        findNumberPicker(R.id.nbp_hours)!!.value * 60 + findNumberPicker(R.id.nbp_minutes)!!.value + 720
                }
            }
        }

    }


    /**
     * Reads the row before deleting it, so cancelAlarm still receives the stored Alarm. Setting
     * action "back" also starts the action observer's delayed event and reset, in addition to the
     * ones queued here.
     */
    private fun onDeleteAlarmClick(alarm: EditAlarm, it: View) {
        requireContext().getAlarmDatabase().getAlarmById(alarm.alarmId)?.let { requireContext().cancelAlarm(it) }
        requireContext().getAlarmDatabase().deleteAlarm(alarm.alarmId)
        alarm.viewModel.action.value = "back"
        Handler().postDelayed({ resetFormAfterDelete(alarm) }, 300)
        EventBus.bus.post(BotEvent("on_bot", 1))
    }

    @SuppressLint("ResourceType")
    private fun setupRowClicks() {
        // Thiết lập các sự kiện click cho các nút
        requireView().findViewById<RelativeLayout>(R.id.rl_delete).setOnClickListener { onDeleteAlarmClick(alarm = this,it) }





        // Each row handler receives this fragment and the clicked view.
        requireView().findViewById<RelativeLayout>(R.id.repaet).setOnClickListener { onRepeatClick(alarm = this,it) }

        requireView().findViewById<RelativeLayout>(R.id.rl_label).setOnClickListener { onLabelClick(alarm = this,it) }

        requireView().findViewById<RelativeLayout>(R.id.clt_snooze).setOnClickListener { onSnoozeClick(alarm = this,it) }

        // Thiết lập sự kiện click cho phần âm thanh

        requireView().findViewById<RelativeLayout>(R.id.rl_sound).setOnClickListener { onSoundClick(alarm = this,it) }

    }

    /**
     * Gives the AM/PM picker a 1–2 range with localized labels. In 12-hour mode the picker is
     * shown, the hours picker is limited to 1–12, and a times value of 720 or more selects 2. Its
     * change listener recomputes times like the hour and minute pickers. Throws if viewModel.times
     * is null.
     */
    @SuppressLint("SetTextI18n")
    fun setupAmPmPicker() {
        val values: Array<String> = arrayOf(requireActivity().getString(R.string.am2),requireActivity().getString(R.string.pm2))
        findNumberPicker(R.id.npk_am_pm)?.minValue = 1
        findNumberPicker(R.id.npk_am_pm)?.maxValue = 2
        findNumberPicker(R.id.npk_am_pm)?.displayedValues = values
        if (!requireContext().getAppSettings().is24Hour()) {
            requireView().findViewById<NumberPicker>(R.id.npk_am_pm)?.visibility = View.VISIBLE
            findNumberPicker(R.id.nbp_hours)?.minValue = 1
            findNumberPicker(R.id.nbp_hours)?.maxValue = 12
            if (viewModel.times.value!! > 719) {
                findNumberPicker(R.id.npk_am_pm)?.value = 2
            }
        }
        findNumberPicker(R.id.npk_am_pm)?.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener, android.widget.NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                if (oldVal != newVal) {
                    syncTimeFromPickers()
                }
            }

            override fun onValueChange(picker: android.widget.NumberPicker?, oldVal: Int, newVal: Int) {
                TODO("not implemented")
            }

        })
    }


    @SuppressLint("RestrictedApi")
    private fun saveAlarm() {
        // Syncs first so a value typed on the keypad or scrolled on a picker replaces a stale
        // times value.
        syncTimeFromPickers()

        // Lấy các giá trị từ ViewModel
        var timess = viewModel.times.value!!
        // A negative value is stored as 0 (midnight).
        if (timess < 0) timess = 0
        val label = viewModel.label.value.toString()
        val minsSnoozes = viewModel.minsSnoozes.value!!
        val soundUri = viewModel.soundUri.value.toString()
        val imageUri = viewModel.imageUri.value.toString()
        // Báo thức không lặp: chọn hôm nay nếu giờ báo chưa qua, ngược lại chọn ngày mai
        if (viewModel.days.value!! == 0) {
            val calendar = Calendar.getInstance()
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            if (timess > calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) {
                // Bits run from Monday=1 to Sunday=64. A time later than now takes today's bit,
                // otherwise tomorrow's, with Sunday wrapping to Monday. For example, on Sunday at
                // 22:00 an alarm for 07:00 (420 ≤ 1320) gets 1. Writing days back also redraws
                // tv_repeat through its observer.
                when (dayOfWeek) {
                    Calendar.MONDAY -> viewModel.days.value = 1
                    Calendar.TUESDAY -> viewModel.days.value = 2
                    Calendar.WEDNESDAY -> viewModel.days.value = 4
                    Calendar.THURSDAY -> viewModel.days.value = 8
                    Calendar.FRIDAY -> viewModel.days.value = 16
                    Calendar.SATURDAY -> viewModel.days.value = 32
                    Calendar.SUNDAY -> viewModel.days.value = 64
                }
            } else {
                when (dayOfWeek) {
                    Calendar.MONDAY -> viewModel.days.value = 2
                    Calendar.TUESDAY -> viewModel.days.value = 4
                    Calendar.WEDNESDAY -> viewModel.days.value = 8
                    Calendar.THURSDAY -> viewModel.days.value = 16
                    Calendar.FRIDAY -> viewModel.days.value = 32
                    Calendar.SATURDAY -> viewModel.days.value = 64
                    Calendar.SUNDAY -> viewModel.days.value = 1
                }
            }
        }
        val soundTitle = viewModel.soundTitle.value.toString()
        val vibrate = viewModel.vibrate.value!!
        val repeatOne = viewModel.repeatOne.value!!
        val checkRamdom = viewModel.checkRandom.value!!
        val timeRamdom = viewModel.timeRandom.value!!
        val snoozeEnabled = viewModel.snoozeEnabled.value!!
        val powerAlarm = viewModel.powerAlarm.value!!
        // Read after the adjustment above, so a one-shot alarm is stored with the chosen day bit.
        val days = viewModel.days.value!!

        // Tạo hoặc cập nhật đối tượng Alarm
        val alarm = Alarm(
            0,
            timess,
            days,
            true,
            vibrate,
            soundTitle,
            soundUri,
            imageUri,
            minsSnoozes,
            label,
            repeatOne,
            checkRamdom,
            timeRamdom,
            snoozeEnabled,
            powerAlarm,
            "",
            "",
            ""
        )

        Log.i("hjdsajdsjahdjs",alarm.toString())
        if (viewModel.powerAlarm.value==true) {
            // The companion alarm uses id 1 and rings five minutes earlier, wrapping past
            // midnight: (timess + 1435) % 1440, so 600 gives 595 and 3 gives 1438 (23:58). It
            // forces imageUri "0" and powerAlarm true and keeps the same days mask.
            var alarm_power = Alarm(
                1,
                (timess + 1435) % 1440,
                days,
                true,
                vibrate,
                soundTitle,
                soundUri,
                "0",
                minsSnoozes,
                label,
                repeatOne,
                checkRamdom,
                timeRamdom,
                snoozeEnabled,
                true,
                "",
                "",
                ""
            )

            // The companion alarm is written and scheduled before the main alarm.
            requireContext().getAlarmDatabase().upsertAlarm(alarm_power)
            requireContext().scheduleAlarm(alarm_power, false)
        }
        // The chosen sound and snooze length are also written to app settings.
        requireContext().getAppSettings().setSoundTitle(viewModel.soundTitle.value)
        requireContext().getAppSettings().setSoundUri(viewModel.soundUri.value)
        requireContext().getAppSettings().setSnoozeMinutes(viewModel.minsSnoozes.value)
        // Lưu báo thức vào cơ sở dữ liệu
        requireContext().getAlarmDatabase().upsertAlarm(alarm)
        requireContext().scheduleAlarm(alarm, true)
        // Xóa báo thức cũ nếu đang cập nhật
        // (not the power pre-alarm, id 1, when it is the one edited: its row was just rewritten above)
        if (alarmId != 0 && alarmId != -5 && !(powerAlarm && alarmId == 1)) {
            // The alarm just upserted carries id 0, so the row under the edited alarmId is deleted
            // here and its notification and schedule cancelled. cancelAlarm receives a copy with
            // the old id.
            requireContext().getAlarmDatabase().deleteAlarm(alarmId)
            context?.let { it.cancelNotification(alarmId); it.cancelAlarm(alarm.copy(id = alarmId)) }
        }

        // Hiển thị thời gian báo thức

        if (!context!!.getAppSettings().is24Hour()) {
            // In 12-hour mode the time is passed in seconds and a suffix is appended, with
            // afternoon times first shifted back by 720 minutes. For example, 1155 gives
            // (1155−720)*60 = 26100 seconds plus " PM".
            if (alarm.timeInMinutes < 12 * 60) {
                requireView().findViewById<TextView>(R.id.text_sv)?.text =
                    "${
                        requireContext().formatTimeSpannable(
                            alarm.timeInMinutes * 60,
                            false,
                            false
                        )
                    } AM"
            } else {
                requireView().findViewById<TextView>(R.id.text_sv)?.text =
                    "${
                        requireContext().formatTimeSpannable(
                            (alarm.timeInMinutes - 12 * 60) * 60,
                            false,
                            false
                        )
                    } PM"
            }
        } else {
            // Both time-format settings are formatted with the same arguments here.
            if (context!!.getAppSettings().getTimeFormat() == 1) {
                requireView().findViewById<TextView>(R.id.text_sv)?.text =
                    requireContext().formatTimeSpannable(alarm.timeInMinutes * 60, false, false)
            } else {
                requireView().findViewById<TextView>(R.id.text_sv)?.text =
                    requireContext().formatTimeSpannable(alarm.timeInMinutes * 60, false, false)
            }
        }

        // Gửi broadcast với thời gian báo thức vừa lưu
        val setalarn = Intent()
        // The "setalarm" broadcast carries the text just placed in text_sv, so it must follow the
        // formatting above.
        setalarn.setAction("setalarm")
        setalarn.putExtra(
            "setalarm",
            requireView().findViewById<TextView>(R.id.text_sv)?.text.toString()
        )
        requireContext().sendBroadcast(setalarn);


        // Three exits follow: a dialog-then-interstitial path, a main-activity ad path and a plain
        // return. Each one can end in resetFormState.
        if (requireContext().getAppSettings().shouldShowDialog()
            && requireContext().getAppSettings().isShowAdEnabled()
        ) {
            EventBus.bus.post(BotEvent("showdialog", 1))
            // The "showdialog" event comes first; showInterstitialAd runs 1 s later and leaves the
            // screen 100 ms after that.
            Handler().postDelayed({ showInterstitialAd(this) }, 1000)

        }
        else {
            if (TimeUtils.canShowMainAd()&&requireContext().getAppSettings().isShowAdEnabled()) {
                (activity as MainActivity).prepareAd()
                Handler(Looper.getMainLooper()).postDelayed({
                    showMainActivityAd(this)
                }, 500)

            } else {

                // Guarded by the current destination so nothing runs once navigation has left this
                // screen. The action is set to the value held in EasingStrings.back2Name, and the
                // reset follows 500 ms later.
                if (navController.currentDestination?.id == R.id.editAlarm) {
                    Handler().postDelayed({ resetFormAfterSave(this) }, 500)
                    viewModel.action.value = EasingStrings.back2Name
                }
            }
        }

    }


    /**
     * Every row handler clears the keypad flag, publishes a "go..." action and sets
     * subScreenVisited so the return does not reload the form. It navigates only while editAlarm
     * is still the current destination, because navigating by an action id from another
     * destination throws.
     */
    private fun onRepeatClick(alarm: EditAlarm, it: View) {
            alarm.isKeyboardShown = false
            alarm.viewModel.action.value = "goRepeat"
            alarm.subScreenVisited = 1
            // Điều hướng đến RepeatFragment

        if (alarm.navController.currentDestination?.id == R.id.editAlarm) {
            alarm.findNavController().navigate(R.id.action_editAlarm_to_repeatFragment)
        }

    }

    private fun onLabelClick(alarm: EditAlarm, it: View) {
            alarm.isKeyboardShown = false
        alarm.subScreenVisited = 1
            alarm.viewModel.action.value = "goLabel"


        if (alarm.navController.currentDestination?.id == R.id.editAlarm) {
            alarm.navController.navigate(R.id.action_editAlarm_to_labelFragment)
        }

    }

    private fun onSnoozeClick(alarm: EditAlarm, it: View) {
            alarm.isKeyboardShown = false
            alarm.viewModel.action.value = "goSnooze"
        alarm.subScreenVisited = 1
            if (alarm.navController.currentDestination?.id == R.id.editAlarm) alarm.navController.navigate(R.id.action_editAlarm_to_snoozeIosFragment)
    }


    private fun onSoundClick(alarm: EditAlarm, it: View) {
            alarm.isKeyboardShown = false
            alarm.subScreenVisited = 1

            alarm.viewModel.action.value = "goSound"


        if (alarm.navController.currentDestination?.id == R.id.editAlarm) {
            alarm.navController.navigate(R.id.action_editAlarm_to_soundFragment)
        }

    }

    /**
     * With the new layout, the snooze text, power, math and random rows are hidden and a switch
     * bound to the snooze setting is shown. Otherwise snooze is forced on in settings.
     */
    private fun setupSnoozeSwitch() {
        // Kiểm tra cài đặt để xác định trạng thái bật/tắt của switch Snooze

        if (requireContext().getAppSettings().isNewLayout()) {
            requireView().findViewById<ImageView>(R.id.img4)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_snooze_edit)?.visibility = View.GONE
            requireView().findViewById<SwitchButton>(R.id.switch_snooze)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.power_alarm)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.math_alarm)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.radom_alarm)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.clt_snooze)
                ?.setBackgroundResource(R.drawable.button_selector_bottom)
            requireView().findViewById<View>(R.id.viewBottom)?.beGone()
            // The switch starts from the stored setting, and each toggle writes it straight back.
            if (requireContext().getAppSettings().isSnoozeSwitchOn()) { // Đặt giá trị này từ cài đặt
                requireView().findViewById<SwitchButton>(R.id.switch_snooze)?.setChecked(true)
            } else {
                requireView().findViewById<SwitchButton>(R.id.switch_snooze)?.setChecked(false)
            }

            // Lắng nghe thay đổi trạng thái của switch
            requireView().findViewById<SwitchButton>(R.id.switch_snooze)
                ?.setOnCheckedChangeListener { _, isChecked ->
                    requireContext().getAppSettings().setSnoozeOn(isChecked)
                }
        } else {
            requireContext().getAppSettings().setSnoozeOn(true)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Puts the keypad in "all" mode with clearOnNextInput set, so the first digit replaces the
     * shown time. It highlights both fields and the separator, then slides ll_kb in and shows
     * keyboard_alarm.
     */
    private fun showKeyboard() {
        // Thiết lập trạng thái keyboard

        // Thiết lập UI cho iOS keyboard
        isKeyboardShown = true
        clearOnNextInput = true
        inputMode = "all"
        requireView().findViewById<TextView>(R.id.mins_ios14)
            .setTextColor(Color.parseColor("#DD9338"))
        requireView().findViewById<TextView>(R.id.hours_ios14)
            .setTextColor(Color.parseColor("#DD9338"))
        requireView().findViewById<TextView>(R.id.center_time)
            .setTextColor(Color.parseColor("#DD9338"));
        var layout=requireView().findViewById<LinearLayout>(R.id.layout_time)
        layout?.setBackgroundResource(R.drawable.round_bg_ampm_boder)

        // Hiển thị keyboard với animation
        YoYo.with(Techniques.SlideInUp)
            .duration(350)
            .playOn(requireView().findViewById(R.id.ll_kb))

        var keyboard_alarm = requireView().findViewById<RelativeLayout>(R.id.keyboard_alarm)

        keyboard_alarm?.visibility = View.VISIBLE

    }

    /**
     * Restores the text colour from JobSchedulingStrings.whiteColorHex and the plain background.
     * keyboard_alarm is hidden only when the slide-out animation ends.
     */
    private fun hideKeyboard() {
        // Thiết lập trạng thái keyboard
        isKeyboardShown = false


// Đặt màu trở về trạng thái ban đầu
        var textColor = JobSchedulingStrings.whiteColorHex
        requireView().findViewById<TextView>(R.id.mins_ios14)
            .setTextColor(Color.parseColor(textColor))
        requireView().findViewById<TextView>(R.id.hours_ios14)
            .setTextColor(Color.parseColor(textColor))
        requireView().findViewById<TextView>(R.id.center_time).setTextColor(Color.parseColor(textColor));
        var layout=requireView().findViewById<LinearLayout>(R.id.layout_time)
        layout?.setBackgroundResource(R.drawable.round_bg_ampm)

        // Ẩn keyboard với animation và xử lý sự kiện
        YoYo.with(Techniques.SlideOutDown)
            .duration(350)
            .onStart {
            }
            .onEnd {
                // onEnd can fire after the view is destroyed, when requireView throws
                // IllegalStateException; the catch drops that case.
                try {
                    val keyboardView = requireView().findViewById<RelativeLayout>(R.id.keyboard_alarm)
                    keyboardView?.visibility = View.GONE
                } catch (e: Exception) {
                    // Bỏ qua lỗi khi ẩn keyboard
                }
            }
            .playOn(requireView().findViewById(R.id.ll_kb))
    }

    /**
     * Active only when the iOS time layout setting is on. It shows layout_ios_time, hides ios_old,
     * and wires the keypad and its tap targets.
     */
    private fun setupIosTimePicker() {
        if (context!!.getAppSettings().isIosTimeLayout()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_ios_time)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ios_old)?.visibility = View.GONE
            setupKeypad()
            // Xử lý sự kiện bấm nút ẩn nút chọn giờ/phút
            requireView().findViewById<View>(R.id.hide_keyboard).setOnClickListener {
                hideKeyboard()
            }

            // Cho phép ẩn keyboard khi bấm vào view cha
            requireView().findViewById<RelativeLayout>(R.id.layout_ios_time).setOnClickListener {
                hideKeyboard()
            }

            // While the keypad is open, tapping a field switches to editing only that field and
            // dims the other one. While it is closed, the tap opens it in "all" mode.
            requireView().findViewById<TextView>(R.id.mins_ios14)
                .setOnClickListener {
                    val kb = requireView().findViewById<RelativeLayout>(R.id.keyboard_alarm)
                    if (kb.isVisible()) {
                        clearOnNextInput = true // ⚡ Khi đổi mode thì xóa khi bấm số đầu
                        inputMode = "mins"
                        requireView().findViewById<TextView>(R.id.hours_ios14)
                            .setTextColor(Color.parseColor("#656567"))
                        requireView().findViewById<TextView>(R.id.mins_ios14)
                            .setTextColor(Color.parseColor("#DD9338"))
                    } else {
                        showKeyboard()
                    }
                }

            requireView().findViewById<TextView>(R.id.hours_ios14).setOnClickListener {
                val kb = requireView().findViewById<RelativeLayout>(R.id.keyboard_alarm)
                if (kb.isVisible()) {
                    clearOnNextInput = true
                    inputMode = "hours"
                    requireView().findViewById<TextView>(R.id.hours_ios14)
                        .setTextColor(Color.parseColor("#DD9338"))
                    requireView().findViewById<TextView>(R.id.mins_ios14)
                        .setTextColor(Color.parseColor("#656567"))
                } else {
                    showKeyboard()
                }
            }


            // Khi chạm vào layout thời gian: ẩn/hiện keyboard
            requireView().findViewById<LinearLayout>(R.id.layout_time)
                .setOnClickListener {
                    if (requireView().findViewById<RelativeLayout>(R.id.keyboard_alarm).isVisible()) hideKeyboard()
                    else showKeyboard()
                }

            // Trạng thái keyboard ban đầu
            if (subScreenVisited == 0) {
                if (alarmId == -2) {
                    hideKeyboard()
                } else {
                    Handler().postDelayed({ if (view != null) showKeyboard() }, 100)
                }
            }
            if (context!!.getAppSettings().is24Hour()) {
                // Căn layout_time về cuối container
                val layoutTime = requireView().findViewById<LinearLayout>(R.id.layout_time)
                // The cast requires layout_time to sit in a RelativeLayout. marginEnd below is in
                // pixels, not dp.
                val params = layoutTime?.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)

                params.marginEnd=60
                requireView().findViewById<LinearLayout>(R.id.layout_time)?.layoutParams = params
            } else {
                // Hiện radio group AM/PM khi dùng 12h
                requireView().findViewById<RadioGroup>(R.id.new_am_pm)?.visibility = View.VISIBLE
                // Reads the AM/PM picker that setupAmPmPicker already set, since that call comes
                // first in onViewCreated.
                if (requireView().findViewById<NumberPicker>(R.id.npk_am_pm).value == 1) {
                    requireView().findViewById<RadioButton>(R.id.am_iosnew)?.setChecked(true)
                } else {
                    requireView().findViewById<RadioButton>(R.id.pm_iosnew)?.setChecked(true)
                }
            }
        }

    }

    /**
     * Cancel pops the back stack without resetting the form, then posts the "on_bot" event 300 ms
     * later.
     */
    override fun onPress(v: View?, event: MotionEvent?) {
        when (v?.id) {
            R.id.save_alarm -> {
                saveClickCount++
                if (saveClickCount == 1) {
                    saveAlarm()
                }
            }
            R.id.cancel_alarm -> {
                navController.popBackStack()
                Handler().postDelayed({ showBottomTabs() }, 300)
            }
        }
    }

    /**
     * These helpers take the fragment as a parameter and reach its private members through it.
     */
    companion object {

        // Phương thức để hiển thị quảng cáo interstitial
        private fun showInterstitialAd(alarm: EditAlarm) {
            // Posts the "showads" event, then leaves the screen 100 ms later.
            EventBus.bus.post(BotEvent("showads", 1))
            Handler().postDelayed({
                handleBackFromEdit(alarm)
            }, 100)
        }

        private fun showBottomTabs() {
            EventBus.bus.post(BotEvent("on_bot", 1))
         }

        // Phương thức xử lý khi quay lại từ màn hình sửa
        private fun handleBackFromEdit(alarm: EditAlarm) {
            // "back2" is published only while editAlarm is current, but the reset always follows
            // 500 ms later.
            if (alarm.navController.currentDestination?.id == R.id.editAlarm) {
                alarm.viewModel.action.value = "back2"
            }
            Handler().postDelayed({
                alarm.resetFormState()
            }, 500)
        }

        // Phương thức reset form sau khi save alarm
        private fun resetFormAfterSave(alarm: EditAlarm) {
            alarm.resetFormState()
        }
        private fun resetFormAfterDelete(alarm: EditAlarm) {
            alarm.resetFormState()
        }

        // Phương thức hiển thị quảng cáo interstitial cho MainActivity
        private fun showMainActivityAd(alarm: EditAlarm) {
            (alarm.activity as? MainActivity)?.showAd {
                // Runs inside the callback passed to showAd. If editAlarm is still current, it
                // publishes "back2" and resets after 500 ms. Any exception clears the ad flag
                // through TimeUtils.setAdFlag(false).
                try {
                    if (alarm.navController.currentDestination?.id == R.id.editAlarm) {
                        Handler().postDelayed({
                            alarm.resetFormState()
                        }, 500)
                        alarm.viewModel.action.value = "back2"

                    }
                } catch (e: Exception) {
                    TimeUtils.setAdFlag(false)

                }
            }
        }

    }
}
