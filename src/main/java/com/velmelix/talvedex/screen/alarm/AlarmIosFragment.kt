/*
 * The shown alarms live in the adapter's listAlarm, which is read once from the alarm database
 * when the view is created. Delete changes both that list and the database. A toggle changes only
 * the database and the scheduling, because the adapter row already shows the new switch state. The
 * fragment serves as the adapter's click, long-click, delete and toggle callback. Every navigation
 * passes through a guard that fires only while alarm_ios is the current destination.
 */
package com.velmelix.talvedex.screen.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.simplemobiletools.clock.interfaces.ToggleAlarmInterface
import com.velmelix.talvedex.R
import com.velmelix.talvedex.adapter.AlarmIosAdapter
import com.velmelix.talvedex.event.EventBus
import com.velmelix.talvedex.event.MessageEvent
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import talvedex.util.cancelAlarm
import talvedex.util.getAlarmDatabase
import talvedex.util.scheduleAlarm

/**
 * The alarm list (start tab): the stored alarms with their switches; Edit shows the delete and
 * open controls, add and a tap open the editor, the settings icon opens settings, Back the exit
 * screen.
 */
class AlarmIosFragment : Fragment(), ToggleAlarmInterface, AlarmIosAdapter.ItemClickListener,
    AlarmIosAdapter.ItemLongClick, AlarmIosAdapter.ItemDelete {
    lateinit var viewModel: SoundViewModel
    lateinit var adapter: AlarmIosAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_alarm_ios, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is scoped to the activity so that the editor reads the same idAlarm this
        // screen writes.
        viewModel = ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)
        adapter = AlarmIosAdapter(0, requireContext(), requireContext().getAlarmDatabase().getAlarms(), this, this, this, this)
        view.findViewById<RecyclerView>(R.id.alarms_list_ios).adapter = adapter
        showEmptyState()
        view.findViewById<View>(R.id.add).setOnClickListener { openEditor(-1) }
        view.findViewById<TextView>(R.id.edit).setOnClickListener {
            // 1 - editMode flips 0 to 1 and 1 to 0.
            adapter.editMode = 1 - adapter.editMode
            (it as TextView).setText(if (adapter.editMode == 1) R.string.done_alarm_ios else R.string.edit_alarm_ios)
            // This rebinds every row, so the delete and open controls appear or vanish on all of
            // them at once.
            adapter.notifyDataSetChanged()
        }
        view.findViewById<View>(R.id.setting_alarm).setOnClickListener { navigate(R.id.action_alarm_ios_to_seting) }
        // Registered with viewLifecycleOwner, so the callback is dropped when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navigate(R.id.action_alarm_ios_to_exit_Fragment)
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.empty_alarms_ios).visibility =
            if (adapter.listAlarm.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun navigate(action: Int) {
        // Navigation is skipped once the screen has been left, for example after a quick double
        // tap, because NavController throws on an action that the current destination does not
        // define.
        if (findNavController().currentDestination?.id == R.id.alarm_ios) {
            findNavController().navigate(action)
        }
    }

    /** The editor reads the alarm to open from the view model: -1 for a new one. */
    private fun openEditor(id: Int) {
        viewModel.idAlarm.value = id
        navigate(R.id.action_alarm_ios_to_editAlarm)
        EventBus.bus.post(MessageEvent("off_bot", 1))
    }

    /**
     * The row position is turned into the stored alarm id before it reaches the editor.
     */
    override fun onClick(pos: Int) = openEditor(adapter.listAlarm[pos].id)

    override fun onLongClick(pos: Int) {}

    override fun delete(pos: Int) {
        // The alarm is removed from the list, then from the database, and then its pending trigger
        // is cancelled so a deleted alarm cannot still fire. The adapter is notified last.
        val alarm = adapter.listAlarm.removeAt(pos)
        requireContext().getAlarmDatabase().deleteAlarm(alarm.id)
        requireContext().cancelAlarm(alarm)
        adapter.deleteItem()
        showEmptyState()
    }

    override fun alarmToggled(id: Int, isEnabled: Boolean, time: String) {
        // An id that is no longer stored is ignored.
        val alarm = requireContext().getAlarmDatabase().getAlarmById(id) ?: return
        alarm.isEnabled = isEnabled
        requireContext().getAlarmDatabase().updateAlarm(alarm)
        if (isEnabled) requireContext().scheduleAlarm(alarm, true) else requireContext().cancelAlarm(alarm)
    }
}
