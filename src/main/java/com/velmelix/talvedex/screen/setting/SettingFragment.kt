/*
 * Shows the app's settings screen. It inflates the layout, binds preference switches to stored app
 * settings, and wires each row to a navigation destination or to a feedback, share, store or
 * website action. onViewCreated must assign navController and viewModel before setupViews
 * registers the listeners that read them; loadCardImages and loadNativeAds then fill the card
 * images and the ad slot depending on isPro(). The back press and the background-mode row can show
 * an interstitial through MainActivity, calling showInterstitial 500 ms after loadInterstitial,
 * and they only navigate while the current destination is still R.id.seting. Before leaving for
 * some screens the fragment posts an "off_bot" BotEvent on the shared EventBus.
 */
package com.velmelix.talvedex.screen.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.makeramen.roundedimageview.RoundedImageView
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.suke.widget.SwitchButton
import app.resourceids.FeedbackUtils
import app.ratedialog.RateDialog
import app.ringtone.TimeUtils
import talvedex.util.NativeAdLoader
import talvedex.util.getAppSettings
import talvedex.util.isNetworkConnected
import talvedex.util.openAppStorePage
import talvedex.util.shareApp
import com.velmelix.talvedex.event.MessageEvent as BotEvent
import com.velmelix.talvedex.event.EventBus
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import com.simplemobiletools.commons.extensions.beGone

/**
 * Views are looked up again with requireView() each time they are needed, so every method below
 * may only run while the fragment's view exists.
 */
class SettingFragment : Fragment() {

    /**
     * Reassigned on every logEvent call; it stays null while the fragment has no activity.
     */
    var analytics: FirebaseAnalytics? = null
    /**
     * One RateDialog instance serves every tap on the rate row.
     */
    val rateHelper = RateDialog()
    /**
     * Scoped to the activity by ViewModelProvider(requireActivity()), so other fragments of the
     * same activity share the soundState written here; the ios_default listener dereferences it
     * with !!.
     */
    var viewModel: SoundViewModel? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    /**
     * Fills the ads_native container only when both the network check and isPro() pass; otherwise
     * beGone hides the container so it takes no space.
     */
    fun loadNativeAds() {
        val nativeAdsLayout = requireView().findViewById<LinearLayout>(R.id.ads_native)

        if (nativeAdsLayout.isNetworkConnected() && requireContext().getAppSettings().isPro()
        ) {

            // If the fragment is detached, the method returns without showing or hiding anything.
            NativeAdLoader.showNativeAd(
                activity ?: return,

                requireView().findViewById<LinearLayout>(R.id.ads_native)
            )

        } else {
            requireView().findViewById<LinearLayout>(R.id.ads_native)
                ?.let {
                    it.beGone()
                }
        }

    }


    /**
     * The order matters: the navController and viewModel fields are set before setupViews because
     * its listeners use them, and the ad-shown flag is reset to false each time this view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        viewModel = ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)
        setupViews()
        // Sizes the tv_buy text to fit its bounds; setupViews may already have replaced that text
        // with "Pro Version".
        me.grantland.widget.AutofitHelper.create(requireView().findViewById<TextView>(R.id.tv_buy))
        loadCardImages()
        requireContext().getAppSettings().setAdShown(false)
        loadNativeAds()
    }

    /**
     * Any exception from obtaining or using the analytics instance is swallowed, so a logging
     * failure never breaks the click that triggered it; events carry an empty bundle.
     */
    fun logEvent(eventName: String) {
        try {
            analytics = activity?.let { FirebaseAnalytics.getInstance(it) }
            analytics?.logEvent(eventName, Bundle.EMPTY)

        } catch (e: Exception) {

        }
    }


    fun setupViews() {
        // The callback is bound to viewLifecycleOwner, so it is removed together with this view
        // and never handles back presses for a destroyed view.
        activity?.let {
            // Back press either returns to the alarm screen or leaves settings, optionally after an interstitial
            it.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                true
            ) {
                // This case takes priority: the flag is cleared first, then the stack pops back to
                // alarm_ios, and inclusive=false keeps alarm_ios itself on the stack.
                if (TimeUtils.shouldPopToHome()) {
                    TimeUtils.setPopToHome(false)
                    findNavController()
                        .popBackStack(R.id.alarm_ios, false)
                } else {
                    // Example: if isPro() and canShowInterstitial() are both true, the ad is
                    // loaded, shown after 500 ms, and the screen navigates up in the ad's
                    // callback; if either is false, it navigates up at once.
                    if (requireContext().getAppSettings().isPro() && TimeUtils.canShowInterstitial()) {
                        (activity as MainActivity).loadInterstitial()
                        // The activity is read again with a safe cast because it may be gone by
                        // the time the delayed runnable fires.
                        Handler(Looper.getMainLooper()).postDelayed({
                            (activity as? MainActivity)?.showInterstitial {
                                try {
                                    // Checking the destination stops a second navigateUp when the
                                    // user has already left this screen during the delay.
                                    if (findNavController().currentDestination?.id == R.id.seting) {
                                        findNavController().navigateUp()
                                    }
                                } catch (e: Exception) {
                                    // If navigating throws, interstitials are switched off instead
                                    // of letting the exception escape.
                                    TimeUtils.setCanShowInterstitial(false)
                                }
                            }
                        }, 500)


                    } else {
                        if (findNavController().currentDestination?.id == R.id.seting) {
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }

        // Unlike the other checks, this one uses !! on currentDestination, so a null destination
        // throws here.
        requireView().findViewById<RelativeLayout>(R.id.ads_all)?.setOnClickListener {
            if (findNavController().currentDestination!!.id == R.id.seting) {
                logEvent("click_ads_setting")
                findNavController().navigate(R.id.action_seting_to_myAdsFragment)
            }
        }

        // Each switch gets its stored value before its listener is attached, so the initial
        // setChecked does not write the setting back.
        requireView().findViewById<SwitchButton>(R.id.check_am_pm)
            .setChecked(requireContext().getAppSettings().isAmPm())
        requireView().findViewById<SwitchButton>(R.id.check_am_pm)
            .setOnCheckedChangeListener { _, isChecked ->
                requireContext().getAppSettings().setAmPm(isChecked)
            }

        requireView().findViewById<SwitchButton>(R.id.ios_default)
            .setChecked(requireContext().getAppSettings().isIosDefault())
        // Both branches navigate to the edit-alarm screen, set soundState to -2 and post "off_bot"
        // 100 ms later; they differ only in the iosDefault value stored.
        requireView().findViewById<SwitchButton>(R.id.ios_default)
            ?.setOnCheckedChangeListener { _, isChecked ->

                if (isChecked) {
                    if (findNavController().currentDestination?.id == R.id.seting) {
                        findNavController().navigate(R.id.action_settitng_to_editAlarm)
                        viewModel!!.soundState.value = -2
                        // The no-argument Handler uses the looper of the current thread, which is
                        // the main thread inside a click listener.
                        Handler().postDelayed({

                            EventBus.bus
                                .post(BotEvent("off_bot", 1))
                        }, 100)
                    }
                    // The setting is written even when the destination check fails and no
                    // navigation happens.
                    requireContext().getAppSettings().iosDefault = true
                } else {
                    if (findNavController().currentDestination?.id == R.id.seting) {
                        findNavController().navigate(R.id.action_settitng_to_editAlarm)
                        viewModel!!.soundState.value = -2
                        Handler().postDelayed({

                            EventBus.bus
                                .post(BotEvent("off_bot", 1))
                        }, 100)
                    }
                    requireContext().getAppSettings().iosDefault = false
                }
            }

        requireView().findViewById<SwitchButton>(R.id.ios_14)
            .setChecked(requireContext().getAppSettings().isIos14())
        requireView().findViewById<SwitchButton>(R.id.ios_14)
            .setOnCheckedChangeListener { _, isChecked ->
                requireContext().getAppSettings().setIos14(isChecked)
            }

        requireView().findViewById<SwitchButton>(R.id.check_fade_in)
            .setChecked(requireContext().getAppSettings().isFadeIn())
        requireView().findViewById<SwitchButton>(R.id.check_fade_in)
            .setOnCheckedChangeListener { _, isChecked ->
                requireContext().getAppSettings().setFadeIn(isChecked)
            }

        // Users for whom isPro() is false see tv_buy relabelled and the ads_all entry hidden.
        if (!requireContext().getAppSettings().isPro()) {
            requireView().findViewById<TextView>(R.id.tv_buy)?.text = "Pro Version"
            requireView().findViewById<RelativeLayout>(R.id.ads_all)?.visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.tutorial).setOnClickListener {
            findNavController().navigate(R.id.action_seting_to_tutorialFragment)
        }
        requireView().findViewById<RelativeLayout>(R.id.remove_ads).setOnClickListener {
            navController.navigate(R.id.action_seting_to_removeADfr)
        }


        // Follows the same interstitial flow as the back press, but posts "off_bot" and opens the
        // background screen instead of navigating up.
        requireView().findViewById<RelativeLayout>(R.id.mode_background).setOnClickListener {

            if (requireContext().getAppSettings().isPro() && TimeUtils.canShowInterstitial()) {
                (activity as MainActivity).loadInterstitial()
                Handler(Looper.getMainLooper()).postDelayed({
                    (activity as? MainActivity)?.showInterstitial {
                        try {
                            if (navController.currentDestination?.id == R.id.seting) {
                                EventBus.bus.post(BotEvent("off_bot", 1))
                                navController.navigate(R.id.action_seting_to_background_fragment)
                            }
                        } catch (e: Exception) {
                            TimeUtils.setCanShowInterstitial(false)
                        }
                    }
                }, 500)
            } else {
                if (navController.currentDestination?.id == R.id.seting) {
                    EventBus.bus.post(BotEvent("off_bot", 1))
                    navController.navigate(R.id.action_seting_to_background_fragment)
                }


            }


        }


        // The comparison with true also treats a null result as not rated; the row's click
        // listener below is still attached while it is hidden.
        if (requireContext().getAppSettings().hasRated() == true) {
            requireView().findViewById<RelativeLayout>(R.id.rate).beGone()
        }

        requireView().findViewById<RelativeLayout>(R.id.rate).setOnClickListener {
            rateHelper.createDialog(requireContext())
        }

        requireView().findViewById<RelativeLayout>(R.id.rate2).setOnClickListener {

            // Example: when isPro() is false the feedback title is "Pro Version"; otherwise it is
            // an empty string.
            val title = if (!requireContext().getAppSettings().isPro()) {
                "Pro Version"
            } else {
                ""
            }
            FeedbackUtils.sendFeedback(context, title)

        }
        requireView().findViewById<RelativeLayout>(R.id.rate3).setOnClickListener {

            // Opens the store listing for this app's own package name.
            requireContext().openAppStorePage(

                requireContext().packageName
            )

        }
        requireView().findViewById<RelativeLayout>(R.id.privacy_app).setOnClickListener {
            EventBus.bus.post(BotEvent("off_bot", 1))
            navController.navigate(R.id.action_seting_to_pivacyFragment)

        }
        requireView().findViewById<RelativeLayout>(R.id.share).setOnClickListener {
            requireContext().shareApp()

        }

        // The browser intent is launched only after the user accepts the confirmation dialog.
        requireView().findViewById<RelativeLayout>(R.id.more_app).setOnClickListener {

            requireActivity().let {
                ConfirmationDialog(

                    it,
                    "Open my website to download app?"
                ) {
                    try {
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://developer-site.example/apps"
                            )
                        )
                        startActivity(browserIntent)
                    } catch (ex: ActivityNotFoundException) {
                        // Reached when no installed app handles ACTION_VIEW for the link; the user
                        // gets a long toast instead of a crash.
                        Toast.makeText(
                            requireContext(),
                            "No application can handle this request."
                                    + " Please install a webbrowser",
                            Toast.LENGTH_LONG
                        ).show()
                        ex.printStackTrace()
                    }
                }
            }

        }
    }


    /**
     * Loads four drawables into card1–card4 with Glide only when isPro() is true; otherwise the
     * cards keep what the layout gives them, and each context?.let skips its load if the fragment
     * is detached.
     */
    fun loadCardImages() {
        if (requireContext().getAppSettings().isPro()) {
            context?.let {
                Glide.with(it)
                    .load(
                        R.drawable.ic_ghichu
                    )
                    .into(requireView().findViewById<RoundedImageView>(R.id.card1))
            }

            context?.let {
                Glide.with(it)
                    .load(
                        R.drawable.up_icon
                    )
                    .into(requireView().findViewById<RoundedImageView>(R.id.card2))
            }
            context?.let {
                Glide.with(it)
                    .load(
                        R.drawable.ic_maytinh2
                    )
                    .into(requireView().findViewById<RoundedImageView>(R.id.card3))
            }

            context?.let {
                Glide.with(it)
                    .load(
                        R.drawable.favorite_icon
                    )
                    .into(requireView().findViewById<RoundedImageView>(R.id.card4))
            }

        }


    }


    /**
     * Inflates fragment_setting without attaching it to the container; the returned view is what
     * requireView() yields in the methods above.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Only calls super; the back-press callback needs no cleanup here because it is tied to
     * viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
