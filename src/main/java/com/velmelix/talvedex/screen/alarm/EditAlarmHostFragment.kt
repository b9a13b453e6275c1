/*
 * Runs the header of the alarm editing screen, which holds a title, save and cancel buttons, back
 * controls and an optional ad banner, above a child navigation host. It talks to a SoundViewModel
 * scoped to the activity through two LiveData values: the alarm index, which picks the title, and
 * a navigation-action string. Action strings switch the header between a save/cancel state and a
 * sub-page state with a back control, using slide animations. Save and cancel taps come in through
 * onPress and are answered by writing actions back to the same LiveData, which this fragment's own
 * observer then sees too.
 */
package com.velmelix.talvedex.screen.alarm

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.datatransport.runtime.scheduling.jobscheduling.constants.JobSchedulingStrings
import androidx.navigation.fragment.NavHostFragment
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.unity3d.services.store.billing.proxies.strings.BillingProxiesStrings

import me.grantland.widget.AutofitHelper

import app.resourceids.ResourceIds
import app.resourceids.FeedbackUtils
import app.ringtone.TimeUtils
import com.velmelix.talvedex.event.MessageEvent as BotEvent
import com.velmelix.talvedex.event.EventBus
import talvedex.util.getAppSettings
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import com.velmelix.talvedex.interfaces.OnCustomClickListener as PressListener
import com.simplemobiletools.commons.extensions.beGone as hide

/**
 * Passed as the press listener to FeedbackUtils.applyPressEffect, so presses on the save and
 * cancel views reach onPress.
 */
class EditAlarmHostFragment : Fragment(), PressListener {

    /**
     * Null until onViewCreated assigns it; observeViewModel dereferences it with !!, so it must
     * run after that assignment.
     */
    private var viewModel: SoundViewModel? = null
    /**
     * Never reset, so for the life of this fragment instance only the first save tap writes
     * "save"; the second tap makes it 2 and is ignored.
     */
    private var saveClickCount = 0
    /**
     * Assigned inside the delayed callback in onViewCreated; bannerListener then moves this same
     * instance into the ads_native container.
     */
    private var bannerView: BannerView? = null
    /**
     * Holds the title picked from the alarm index so showSaveCancelButtons can put it back after a
     * sub-page title replaced it; empty until the index first delivers.
     */
    private var titleText = ""

    /**
     * On load the banner fills the ads_native container, and on a failed load the container is
     * hidden. Clicks and leaving the app are ignored.
     */
    private val bannerListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView) {
            // Clearing first keeps a repeated load from stacking views, and addView throws if the
            // banner still has a parent.
            view?.findViewById<LinearLayout>(ResourceIds.ads_native)?.removeAllViews()
            view?.findViewById<LinearLayout>(ResourceIds.ads_native)?.addView(bannerView)
        }
        override fun onBannerClick(bannerAdView: BannerView) {}
        override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {
            // The safe call makes this a no-op once the fragment's view is gone.
            view?.findViewById<LinearLayout>(ResourceIds.ads_native)?.hide()
        }
        override fun onBannerLeftApplication(bannerAdView: BannerView) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_edit_alarm_host, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity gives the same ViewModel instance to every fragment of that
        // activity, so the LiveData observed below is shared.
        viewModel = ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)

        val settings = requireContext().getAppSettings()
        // With ads on and no network the container is hidden. With ads on and a network a banner
        // is loaded unless the ViewModel says ads are hidden. With ads off the container is
        // hidden.
        if (settings.showAds() && !isNetworkAvailable(requireContext())) {
            requireView().findViewById<LinearLayout?>(ResourceIds.ads_native)?.visibility = View.GONE
        } else if (settings.showAds()) {
            try {
                // Comparing with false sends a null value or a null LiveData to the else branch,
                // which hides the container.
                if (viewModel?.adsHidden()?.value == false) {
                    // The 400 ms delay means the fragment may be detached by the time this runs,
                    // so it checks context before building the banner.
                    Handler().postDelayed({
                        if (context != null) {
                            // Requests a 320 by 50 banner.
                            BannerView(activity, "Banner_Android", UnityBannerSize(320, 50))
                                .also { bannerView = it }.setListener(bannerListener)
                            bannerView?.load()
                        }
                    }, 400)
                } else {
                    requireView().findViewById<LinearLayout?>(ResourceIds.ads_native)?.visibility = View.GONE
                }
            } catch (e: Exception) {}
        } else {
            requireView().findViewById<LinearLayout?>(ResourceIds.ads_native)?.visibility = View.GONE
        }

        // Lets the three header texts shrink to fit their width.
        AutofitHelper.create(requireView().findViewById(ResourceIds.cancel_alarm))
        AutofitHelper.create(requireView().findViewById(ResourceIds.save_alarm))
        AutofitHelper.create(requireView().findViewById(ResourceIds.title_edit))

        FeedbackUtils.applyPressEffect(requireView().findViewById<TextView>(ResourceIds.cancel_alarm), this)
        FeedbackUtils.applyPressEffect(requireView().findViewById<TextView>(ResourceIds.save_alarm), this)

        // Observers bound to viewLifecycleOwner get the current LiveData value when they start, so
        // an index already set picks the title at once.
        observeViewModel()

        requireView().findViewById<TextView>(ResourceIds.back_edit).setOnClickListener {
            fadeOutAndGoBack()
        }

        requireView().findViewById<ImageView>(ResourceIds.img_back_edit).setOnClickListener {
            fadeOutAndGoBack()
        }

    }

    private fun observeViewModel() {
        // Index -1 or -2 shows the add-alarm title and -5 the bedtime title. Any other value, such
        // as 0 or 3, shows the edit title.
        viewModel!!.alarmIndex().observe(viewLifecycleOwner, Observer<Int> { value ->
            when (value) {
                -1, -2 -> {
                    requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.alarm_add))
                    titleText = requireContext().getString(R.string.alarm_add)
                }
                -5 -> {
                    requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.bedtime))
                    titleText = requireContext().getString(R.string.bedtime)
                }
                else -> {
                    requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.edit_alarm))
                    titleText = requireContext().getString(R.string.edit_alarm)
                }
            }
        })

        // Strings matching no branch, including the "save" written by onPress, do nothing here.
        // The four back strings restore the save/cancel header.
        viewModel!!.navigationAction().observe(viewLifecycleOwner, Observer<String> { request ->
            when (request) {
                "back" -> {
                    // The pop happens at once.
                    findNavController().popBackStack()
                }
                "back2" -> {
                    // The event is posted 300 ms later, while navigation happens now. Navigating
                    // only from this destination avoids firing the action from a screen that lacks
                    // it.
                    Handler().postDelayed({
                        EventBus.bus.post(BotEvent("on_bot", 1))
                    }, 300)
                    val currentDestinationId = findNavController().currentDestination?.id
                    if (currentDestinationId == R.id.editAlarmHostFragment) {
                        findNavController().navigate(R.id.action_editAlarmHostFragment_to_alarm_ios)
                    }
                }

                "goRepeat" -> {
                    // Each of the four "go" branches follows one pattern: hide the save/cancel
                    // buttons, slide in back_edit and show it at the end, and slide in the title
                    // with the sub-page name.
                    hideEditButtons()
                    // back_edit becomes visible only when the animation ends. The try is there
                    // because requireView throws if the view is gone by then.
                    YoYo.with(Techniques.SlideInRight).duration(300).onStart {}
                        .onEnd { try { requireView().findViewById<TextView>(ResourceIds.back_edit).visibility = View.VISIBLE } catch (e: Exception) {} }
                        .playOn(requireView().findViewById<TextView>(ResourceIds.back_edit))

                    YoYo.with(Techniques.SlideInRight).duration(300)
                        .onStart {
                            // The title text is swapped in onStart, so it changes as the slide
                            // begins rather than after it.
                            requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.repeat))
                            requireView().findViewById<TextView>(ResourceIds.title_edit).visibility = View.VISIBLE
                        }.onEnd {}
                        .playOn(requireView().findViewById<TextView>(ResourceIds.title_edit))

                }
                "goLabel" -> {
                    hideEditButtons()

                    YoYo.with(Techniques.SlideInRight).duration(300).onStart {}
                        .onEnd { try { requireView().findViewById<TextView>(ResourceIds.back_edit).visibility = View.VISIBLE } catch (e: Exception) {} }
                        .playOn(requireView().findViewById<TextView>(ResourceIds.back_edit))

                    YoYo.with(Techniques.SlideInRight).duration(300)
                        .onStart {
                            requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.labelxx))
                            requireView().findViewById<TextView>(ResourceIds.title_edit).visibility = View.VISIBLE
                        }.onEnd {}
                        .playOn(requireView().findViewById<TextView>(ResourceIds.title_edit))

                }
                // This branch matches a shared constant rather than a string literal.
                JobSchedulingStrings.goSoundName -> {
                    hideEditButtons()

                    YoYo.with(Techniques.SlideInRight).duration(300).onStart {}
                        .onEnd { try { requireView().findViewById<TextView>(ResourceIds.back_edit).visibility = View.VISIBLE } catch (e: Exception) {} }
                        .playOn(requireView().findViewById<TextView>(ResourceIds.back_edit))

                    YoYo.with(Techniques.SlideInRight).duration(300)
                        .onStart {
                            requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.sound))
                            requireView().findViewById<TextView>(ResourceIds.title_edit).visibility = View.VISIBLE
                        }.onEnd { }
                        .playOn(requireView().findViewById<TextView>(ResourceIds.title_edit))
                }
                "goSnooze" -> {
                    hideEditButtons()
                    YoYo.with(Techniques.SlideInRight).duration(300).onStart {}
                        .onEnd { try { requireView().findViewById<TextView>(ResourceIds.back_edit).visibility = View.VISIBLE } catch (e: Exception) {} }
                        .playOn(requireView().findViewById<TextView>(ResourceIds.back_edit))

                    YoYo.with(Techniques.SlideInRight).duration(300)
                        .onStart {
                            requireView().findViewById<TextView>(ResourceIds.title_edit).setText(requireContext().getString(R.string.snooze2))
                            requireView().findViewById<TextView>(ResourceIds.title_edit).visibility = View.VISIBLE
                        }.onEnd { }
                        .playOn(requireView().findViewById<TextView>(ResourceIds.title_edit))
                }

                "backRepeat", "backSnooze", "backLabel", "backSound" -> showSaveCancelButtons()
            }
        })
    }

    /**
     * Only views whose id is save_alarm or cancel_alarm are handled. Other ids and a null view
     * fall through.
     */
    override fun onPress(view: View?, event: MotionEvent?) {
        when (view?.id) {
            // only the first tap on save is handled
            R.id.save_alarm -> if (++saveClickCount == 1) {
                // No branch in observeViewModel handles this value, so what it does depends on
                // other observers of the shared ViewModel.
                viewModel?.navigationAction()?.value = "save"
            }
            R.id.cancel_alarm -> {
                // When ads are on and TimeUtils allows a main ad, the ad is prepared and
                // goBackAfterAd runs 500 ms later on the main looper. Otherwise "back" is written
                // at once and pops immediately.
                if (requireContext().getAppSettings().showAds() && TimeUtils.canShowMainAd()) {
                    (activity as MainActivity).prepareAd()
                    Handler(Looper.getMainLooper()).postDelayed({ goBackAfterAd() }, 500)
                }  else viewModel?.navigationAction()?.value = "back"
            }
        }
    }

    /**
     * "back" is written only inside the callback given to showAd. If the activity is not a
     * MainActivity the safe cast skips everything. A failure while writing clears the ad flag
     * through TimeUtils.
     */
    private fun goBackAfterAd() {
        (activity as? MainActivity)?.showAd {
            try {
                viewModel?.navigationAction()?.value = "back"
            } catch (e: Exception) {
                TimeUtils.setAdFlag(false)
            }
        }
    }

    /**
     * A 50 ms fade of back_edit, after which onFadeOutEnd turns the current sub-page into its back
     * action.
     */
    private fun fadeOutAndGoBack() {
        YoYo.with(Techniques.FadeOut).duration(50).onStart {}
            .onEnd { onFadeOutEnd() }
            .playOn(requireView().findViewById<TextView>(ResourceIds.back_edit))
    }

    /**
     * Returns true if any WIFI or MOBILE network info reports connected. Other types do not count,
     * and any exception yields false, which hides the banner container in onViewCreated.
     */
    private fun isNetworkAvailable(ctx: Context): Boolean {
        return try {
            var wifiConnected = false
            var mobileConnected = false
            (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .allNetworkInfo.forEach { ni ->
                    // a flag is set only by a network of that type that is connected
                    if (ni.typeName.equals("WIFI", ignoreCase = true) && ni.isConnected) wifiConnected = true
                    if (ni.typeName.equals("MOBILE", ignoreCase = true) && ni.isConnected) mobileConnected = true
                }
            wifiConnected || mobileConnected
        } catch (e: Exception) {
            System.err.println(e.toString())
            false
        }
    }

   private fun onFadeOutEnd() {
        try {
            // The child nav host's destination is checked first, then the current action value.
            // Each check reads what the line before it may have just written, for example
            // "goSnooze" becomes "backSnooze".
            if ((childFragmentManager.findFragmentById(R.id.nav_host_fragment2) as NavHostFragment).navController.currentDestination?.id == R.id.repeatFragment)
                // A failed cast or missing fragment throws, and the surrounding catch then skips
                // the remaining mapping and showSaveCancelButtons.
                viewModel?.navigationAction()?.value = JobSchedulingStrings.backRepeatName
            if (viewModel?.navigationAction()?.value == "goSnooze")
                viewModel?.navigationAction()?.value = "backSnooze"
            if (viewModel?.navigationAction()?.value == "goSound")
                viewModel?.navigationAction()?.value = "backSound"
            if (viewModel?.navigationAction()?.value == BillingProxiesStrings.goLabelName)
                viewModel?.navigationAction()?.value = "backLabel"
            // Runs after the mapping, so the header returns to save/cancel even when no check
            // matched.
            showSaveCancelButtons()
        } catch (e: Exception) {}
    }

    /**
     * Undoes hideEditButtons and the sub-page header: hides both back controls, shows save and
     * cancel, and slides the title back in with titleText.
     */
    private fun showSaveCancelButtons() {
        requireView().findViewById<TextView>(ResourceIds.back_edit).visibility = View.GONE
        requireView().findViewById<ImageView>(ResourceIds.img_back_edit).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.save_alarm).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.cancel_alarm).visibility = View.VISIBLE

        YoYo.with(Techniques.SlideInLeft).duration(300)
            .onStart {
                requireView().findViewById<TextView>(ResourceIds.title_edit).text = titleText
                requireView().findViewById<TextView>(ResourceIds.title_edit).visibility = View.VISIBLE
            }
            .onEnd {}
            .playOn(requireView().findViewById<TextView>(ResourceIds.title_edit))
    }

    /**
     * The title is hidden here and shown again by the onStart of the slide in whichever "go"
     * branch called this.
     */
    private fun hideEditButtons() {
        requireView().findViewById<TextView>(ResourceIds.cancel_alarm).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.save_alarm).visibility = View.GONE
        requireView().findViewById<ImageView>(ResourceIds.img_back_edit).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.title_edit).visibility = View.GONE
    }
}
