/*
 * Builds a dialog around a list fed from allTimeZones and hands it to setupDialogStuff as soon as
 * the object is constructed. Cancel only closes it. OK reads the adapter's selected ids, saves
 * them as a string set to selectedTimeZones, then calls the callback, so the callback runs only on
 * confirm.
 */
package com.velmelix.talvedex.screen.clockworld

import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.velmelix.talvedex.R
import app.alarm.adapter.AddTimeZoneAdapter as SelectTimeZonesAdapter
import com.velmelix.talvedex.db.allTimeZones
import talvedex.util.getAppSettings as getConfig
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.views.MyRecyclerView

class AddTimeZonesDialog(val activity: AppCompatActivity, private val callback: () -> Unit) {
    private var view = activity.layoutInflater.inflate(R.layout.dialog_select_time_zones, null)

    init {


        view.apply {
            val timeZonesList = findViewById<MyRecyclerView>(R.id.select_time_zones_list)
            timeZonesList.adapter = SelectTimeZonesAdapter(activity, allTimeZones)
        }

        AlertDialog.Builder(activity)
            .setPositiveButton(R.string.ok) { dialog, which -> dialogConfirmed() }
            .setNegativeButton(R.string.cancel, null)
            .create().apply {
                activity.setupDialogStuff(view, this)
            }
    }

    private fun dialogConfirmed() {
        // If the list or its adapter is missing or of another type, this is null and the elvis
        // branch below saves an empty set.
        val selectedItems = (view?.findViewById<MyRecyclerView>(R.id.select_time_zones_list)?.adapter as? SelectTimeZonesAdapter)?.selectedIds
        selectedItems?.apply {
            // Each id becomes its toString form, and the hash set drops duplicates and keeps no
            // order.
            val timeZoneIds = selectedItems.map { it.toString() }.toHashSet()
            Log.i("vcvcvcvyyyvvcvcvc",timeZoneIds.toString())
            activity.getConfig().selectedTimeZones = timeZoneIds
        }  ?: LinkedHashSet<String>().apply {
            Log.i("vcvcvcvyyyvvcvcvc",this.toString())
            activity.getConfig().selectedTimeZones = this
        }
        callback()
    }

}
