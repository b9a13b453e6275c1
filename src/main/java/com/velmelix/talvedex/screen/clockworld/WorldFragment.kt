/*
 * The shown zones are rebuilt on every resume and after the add dialog closes. The rebuild filters
 * every zone from getTimeZones against the ids stored as strings in settings, so the order follows
 * getTimeZones and not the order in which zones were added. listTimeZone is the adapter's own list
 * object, which is why it is cleared and refilled in place.
 */
package com.velmelix.talvedex.screen.clockworld

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velmelix.talvedex.R
import com.velmelix.talvedex.adapter.WorldAdapter
import com.velmelix.talvedex.objects.MyTimeZone
import talvedex.util.getAppSettings
import talvedex.util.getTimeZones

/**
 * The world clock tab: the chosen zones (stored in settings) with their time, day and offset; add
 * opens the zone picker, Edit turns on edit mode, where a tap on a zone removes it.
 */
class WorldFragment : Fragment(), WorldAdapter.ItemClickListener {
    val listTimeZone = ArrayList<MyTimeZone>()
    lateinit var adapter: WorldAdapter
    var editMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_world, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter holds this same list, so changes made here show after a notify.
        adapter = WorldAdapter(requireContext(), listTimeZone, this)
        view.findViewById<RecyclerView>(R.id.rv_world).adapter = adapter
        view.findViewById<View>(R.id.add_world).setOnClickListener {
            // The dialog's close callback reloads the list so that newly picked zones appear.
            AddTimeZonesDialog(requireActivity() as AppCompatActivity) { loadZones() }
        }
        view.findViewById<TextView>(R.id.edit_world).setOnClickListener {
            editMode = !editMode
            (it as TextView).setText(if (editMode) R.string.done_world else R.string.edit_world)
        }
    }

    override fun onResume() {
        super.onResume()
        loadZones()
    }

    private fun loadZones() {
        val selected = requireContext().getAppSettings().selectedTimeZones
        listTimeZone.clear()
        // The stored ids are strings. For example, a zone with id 5 is kept when settings hold
        // "5".
        requireContext().getTimeZones().filterTo(listTimeZone) { selected.contains(it.id.toString()) }
        adapter.notifyDataSetChanged()
    }

    override fun onClick(pos: Int) {
        // A tap outside edit mode, or on a negative position such as -1, changes nothing.
        if (!editMode || pos < 0) return
        val zone = listTimeZone.removeAt(pos)
        // The stored selection is written back without this zone's id, so the removal lasts across
        // reloads.
        requireContext().getAppSettings().selectedTimeZones =
            requireContext().getAppSettings().selectedTimeZones - zone.id.toString()
        adapter.deleteItem()
    }
}
