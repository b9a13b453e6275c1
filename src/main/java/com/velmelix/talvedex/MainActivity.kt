package com.velmelix.talvedex

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.otto.Subscribe
import com.velmelix.talvedex.event.EventBus
import com.velmelix.talvedex.event.MessageEvent
import com.velmelix.talvedex.screen.shareviewmodel.Ticking

/**
 * The start: hosts the graph mobile_navigation and the bottom tabs (alarms, world clock, bedtime,
 * stopwatch, timer). Also stands for Main2Activity.
 */
class MainActivity : AppCompatActivity() {
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        navView.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                navController.navigate(item.itemId, null, NavOptions.Builder()
                    .setPopUpTo(navController.graph.startDestinationId, false).setLaunchSingleTop(true).build())
            }
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            navView.menu.findItem(destination.id)?.isChecked = true
        }
        EventBus.bus.register(this)
        Ticking.attach(this)
        openTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openTab(intent)
    }

    /** The app's notifications open it on a tab: "open_tab" is the tab's index (createMainActivityIntent). */
    private fun openTab(intent: Intent) {
        val tab = intent.getIntExtra("open_tab", -1)
        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        if (tab in 0 until navView.menu.size()) navView.selectedItemId = navView.menu.getItem(tab).itemId
    }

    override fun onDestroy() {
        EventBus.bus.unregister(this)
        super.onDestroy()
    }

    /** The screens hide the bottom tabs with "off_bot" and bring them back with "on_bot". */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        when (event.message) {
            "off_bot" -> findViewById<View>(R.id.nav_view).visibility = View.GONE
            "on_bot" -> findViewById<View>(R.id.nav_view).visibility = View.VISIBLE
        }
    }

    // One interstitial under the names the screens call. The ad stand-in has nothing to show, so each
    // show runs its callback at once and the flow behind it goes on.
    fun prepareAd() {}
    fun showAd(onDone: () -> Unit) = onDone()
    fun loadInterstitial() = prepareAd()
    fun showInterstitial(onDone: () -> Unit) = showAd(onDone)
    fun prepareInterstitialAd() = prepareAd()
    fun showInterstitialAd(onDone: () -> Unit) = showAd(onDone)
}
