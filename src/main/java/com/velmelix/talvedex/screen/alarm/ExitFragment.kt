/*
 * Runs the exit screen. It shows either a star-rating panel or a plain exit-confirm panel, lists
 * the enabled alarms, offers an alarm-volume slider, and fills in promotional cards and a native
 * ad. onViewCreated wires everything in a fixed order: it posts a bus event, routes the four panel
 * buttons to onPress, sets up the slider and a back handler, chooses a panel from the stored rated
 * flag, and then loads the alarms and ads. Star touches in onTouch set two flags that onPress
 * reads when the rating button is confirmed. Both settings views lead to the same destination,
 * possibly after an interstitial.
 */
package com.velmelix.talvedex.screen.alarm

import app.alarm.adapter.Ios2AlarmAdapter
import com.velmelix.talvedex.event.MessageEvent as BotEvent
import com.velmelix.talvedex.event.EventBus
import app.ringtone.TimeUtils.canShowInterstitial
import app.alarm.ui.extensions.clickWithDebounce as click
import app.ringtone.TimeUtils.setCanShowInterstitial
import com.velmelix.talvedex.interfaces.OnCustomClickListener as PressListener
import app.resourceids.FeedbackUtils
import talvedex.util.NativeAdLoader
import talvedex.util.getAppSettings
import talvedex.util.getAlarmDatabase
import talvedex.util.isNetworkConnected
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.makeramen.roundedimageview.RoundedImageView
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.velmelix.talvedex.objects.Alarm
import com.mikhaellopez.circularprogressbar.strings.CircularProgressStrings
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible

/**
 * Acts as the touch listener for the five star images and as the press listener for the four panel
 * buttons, so one instance handles all of the screen's input.
 */
class ExitFragment : Fragment(), View.OnTouchListener, PressListener {
    /**
     * True only when the fifth star was the last one touched; onPress uses it to decide whether
     * confirming opens the store.
     */
    var fiveStarSelected: Boolean = false
    /**
     * Becomes true once any star is touched; without it the rating button only shows a toast and
     * the screen stays open.
     */
    var ratingSelected = false
    /**
     * Assigned in setupVolumeSeekBar; the slider listener dereferences it with !!, so it relies on
     * that assignment happening before any progress change.
     */
    var audioManager: AudioManager? = null
    private var analytics: FirebaseAnalytics? = null
    /**
     * Assigned in onViewCreated, while the navigation calls below look up the controller again
     * with findNavController().
     */
    lateinit var navController: NavController

    /**
     * Clears both flags so a newly shown rating panel starts with no rating, then sends touches on
     * all five stars to onTouch. It is only called when the rating panel is shown.
     */
    fun setupStarListeners() {
        fiveStarSelected = false
        ratingSelected = false
        requireView().findViewById<ImageView>(R.id.one_star).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.two_star).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.three_star).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.four_star).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.five_star).setOnTouchListener(this)
    }

    /**
     * Opens this package's store page with the market scheme first. If no app handles that scheme,
     * ActivityNotFoundException sends it to the web page for the same package id.
     */
    fun openPlayStore() {
        val uri = Uri.parse("market://details?id=${requireContext().packageName}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // These flags keep the store page out of this task's history and let it open as its own
        // document and task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${requireContext().packageName}")
                )
            )
        }
    }

    /**
     * Sets the slider range to the stream's maximum, starts it at the current volume, and mirrors
     * that number into tvCheckVolume. The listener always writes to the alarm stream, whatever
     * aStream is; the only caller here passes the alarm stream.
     */
    fun setupVolumeSeekBar(seekbar: SeekBar, aStream: Int) {
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        seekbar.max = audioManager!!.getStreamMaxVolume(aStream)

        seekbar.progress = audioManager!!.getStreamVolume(aStream)
        requireView().findViewById<TextView>(R.id.tvCheckVolume)?.text = "${seekbar.progress}"

        // Listener
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

            // This also fires for programmatic changes, because fromUser is not checked. Example:
            // with the muted flag set and a current volume of 5, the reset below moves progress
            // from 5 to 0, and this sets the alarm volume to 0 with a sound cue and stores muted
            // as true.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                audioManager!!.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_PLAY_SOUND)

                // The muted flag follows the progress value: progress 3 stores false and progress
                // 0 stores true. The zero branch below writes the same values again.
                context!!.getAppSettings().setVolumeMuted(progress == 0)
                requireView().findViewById<TextView>(R.id.tvCheckVolume)?.text = "$progress"
                if (progress == 0) {
                    context!!.getAppSettings().setVolumeMuted(true)
                    requireView().findViewById<TextView>(R.id.tvCheckVolume)?.text = "0"
                }

            }
        })
        // This runs after the listener is attached, so forcing progress to 0 goes through
        // onProgressChanged when progress was non-zero. If it was already 0, no callback fires.
        if (requireContext().getAppSettings().isVolumeMuted()) {
            requireView().findViewById<TextView>(R.id.tvCheckVolume).text = "0"
            seekbar.progress = 0
        }
    }

    /**
     * Holds the most recently loaded list and is replaced only when the database returns a
     * non-null result.
     */
    private var activeAlarms = ArrayList<Alarm>()
    fun loadActiveAlarms() {
        // The local variable shadows the field. A missing context or a null result returns early
        // and leaves the title, list and settings views as they were.
        val activeAlarms = context?.getAlarmDatabase()?.getEnabledAlarms() as ArrayList<Alarm>?
        if (activeAlarms == null) return
        this.activeAlarms = activeAlarms
        // With no enabled alarms, the volume row is hidden, the title says there are none, and the
        // settings icon is swapped for the text settings view. Otherwise the title is the label,
        // the separator and the count, for example the label followed by the separator and "3" for
        // three alarms.
        if (activeAlarms.size == 0) {
            val text = requireContext().getString(R.string.no_ative_alarm)
            requireView().findViewById<RelativeLayout>(R.id.ll_volume_exit)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.title_exit)?.text = text
            requireView().findViewById<ImageView>(R.id.settingExit)?.beGone()
            requireView().findViewById<TextView>(R.id.settingExit2)?.beVisible()
        } else {
            val title = requireContext().getString(R.string.active_alarm)
            requireView().findViewById<TextView>(R.id.title_exit)?.text =
                "${title}${CircularProgressStrings.colonSpaceText}${activeAlarms.size}"
        }
        // Passing true for reverseLayout stacks items from the bottom, so the adapter's last alarm
        // appears at the top.
        requireView().findViewById<RecyclerView>(R.id.rv_active_alarm)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        val alarmAdapter = Ios2AlarmAdapter(requireContext(), activeAlarms)
        requireView().findViewById<RecyclerView>(R.id.rv_active_alarm)?.adapter = alarmAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)

        // Posts "off_bot" when this screen opens. The btn_no2 branch in onPress posts the matching
        // "on_bot" when the user goes back.
        EventBus.bus.post(BotEvent("off_bot", 1))
        val isRated = requireContext().getAppSettings().isRated()

        FeedbackUtils.applyPressEffect(requireView().findViewById<Button>(R.id.btn_no2), this)
        FeedbackUtils.applyPressEffect(requireView().findViewById<Button>(R.id.btn_yes2), this)
        FeedbackUtils.applyPressEffect(requireView().findViewById<Button>(R.id.btn_no22), this)
        FeedbackUtils.applyPressEffect(requireView().findViewById<Button>(R.id.btn_yes22), this)

        me.grantland.widget.AutofitHelper.create(requireView().findViewById<TextView>(R.id.tv_title_dialog_reset2))

        val volumeSeekBar: SeekBar = requireView().findViewById(R.id.volumeSeekbar_exit)
        setupVolumeSeekBar(volumeSeekBar, AudioManager.STREAM_ALARM)

        // Back on this screen finishes the whole activity instead of popping to the previous
        // destination. The callback is tied to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
        // A user who has not rated sees the star panel and gets star listeners; a rated user sees
        // only the exit panel, and the stars are never wired.
        if (!isRated) {
            requireView().findViewById<LinearLayout>(R.id.ll_rate)?.visibility = View.VISIBLE
            setupStarListeners()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_exit)?.visibility = View.VISIBLE
        }
        loadActiveAlarms()
        // The 500 ms debounce drops repeated taps. With ads enabled and interstitials allowed, the
        // ad is prepared, shown after 500 ms, and navigation happens in its callback. Otherwise
        // navigation is immediate. Each path first checks that the exit screen is still the
        // current destination, so a late callback does not navigate from another screen.
        requireView().findViewById<ImageView>(R.id.settingExit)?.click(500) {
            fun openSettingFromIcon() {
                (activity as? MainActivity)?.showInterstitialAd {
                    try {
                        if (findNavController().currentDestination?.id == R.id.exit_Fragment) {
                            findNavController().navigate(R.id.action_exit_Fragment_to_seting)
                        }
                    } catch (e: Exception) {
                        // A failed navigation turns interstitials off for later taps.
                        setCanShowInterstitial(false)
                    }
                }
            }
            if (requireContext().getAppSettings().isAdsEnabled() && canShowInterstitial()) {
                (activity as MainActivity).prepareInterstitialAd()
                Handler(Looper.getMainLooper()).postDelayed({
                    openSettingFromIcon()
                }, 500)
            } else if (findNavController().currentDestination?.id == R.id.exit_Fragment) {
                findNavController().navigate(R.id.action_exit_Fragment_to_seting)
            }
        }
        // Same flow as the settings icon, for the text view that replaces it when there are no
        // enabled alarms.
        requireView().findViewById<TextView>(R.id.settingExit2)?.click(500) {
            fun openSettingFromText() {
                (activity as? MainActivity)?.showInterstitialAd {
                    try {
                        if (findNavController().currentDestination?.id == R.id.exit_Fragment) {
                            findNavController().navigate(R.id.action_exit_Fragment_to_seting)
                        }
                    } catch (e: Exception) {
                        setCanShowInterstitial(false)
                    }
                }
            }
            if (requireContext().getAppSettings().isAdsEnabled() && canShowInterstitial()) {
                (activity as MainActivity).prepareInterstitialAd()
                Handler(Looper.getMainLooper()).postDelayed({
                    openSettingFromText()
                }, 500)
            } else if (findNavController().currentDestination?.id == R.id.exit_Fragment) {
                findNavController().navigate(R.id.action_exit_Fragment_to_seting)
            }
        }
        setupAdCards()
        loadNativeAds()
    }

    /**
     * Hides the ad container when there is no network or ads are disabled. Unlike setupAdCards,
     * the ads-removed flag is not checked here.
     */
    fun loadNativeAds() {
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.ads_native)
        if (!linearLayout.isNetworkConnected() || !requireContext().getAppSettings().isAdsEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.ads_native)?.beGone()
            return
        }
        // A detached fragment has no activity, so the ad load is skipped.
        val activity = activity ?: return
        val containerLayout = requireView().findViewById<LinearLayout>(R.id.ads_native)
        NativeAdLoader.showNativeAd(activity, containerLayout)
    }

    /**
     * Gets the analytics instance on every call and logs the event with an empty bundle. Any
     * exception is swallowed, so logging never interrupts the caller.
     */
    fun logEvent(eventName: String) {
        try {
            analytics = activity?.let { FirebaseAnalytics.getInstance(it) }
            analytics?.logEvent(eventName, Bundle.EMPTY)
        } catch (_: Exception) {
        }
    }

    /**
     * The promotional block is filled only when ads are enabled and not removed; otherwise the
     * whole block is hidden. Each Glide load is skipped if the context is gone.
     */
    fun setupAdCards() {
        if (requireContext().getAppSettings().isAdsEnabled() && !requireContext().getAppSettings().isAdsRemoved()) {
            context?.let {
                Glide.with(it)
                    .load(R.drawable.ic_ghichu)
                    .into(requireView().findViewById<RoundedImageView>(R.id.card1))
            }
            context?.let {
                Glide.with(it)
                    .load(R.drawable.up_icon)
                    .into(requireView().findViewById<RoundedImageView>(R.id.card2))
            }
            context?.let {
                Glide.with(it)
                    .load(R.drawable.ic_maytinh2)
                    .into(requireView().findViewById<RoundedImageView>(R.id.card3))
            }
            context?.let {
                Glide.with(it)
                    .load(R.drawable.favorite_icon)
                    .into(requireView().findViewById<RoundedImageView>(R.id.card4))
            }
            // A tap only opens a confirmation dialog. Logging the click, storing the ads-clicked
            // flag and opening the store search happen only on confirm, and a device with no store
            // app ignores the failure silently.
            requireView().findViewById<RelativeLayout>(R.id.ads_all)?.click(500) {
                ConfirmationDialog(requireActivity(), "Open Google Play to download app?") {
                    logEvent("click_ads_exit")
                    requireContext().getAppSettings().setAdsClicked(true)
                    val uri = Uri.parse("market://search?q=pub:ExampleDeveloper")
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ads_all)?.beGone()
        }
    }

    /**
     * btn_no2 returns to the previous screen, btn_yes2 and btn_no22 close the activity, and
     * btn_yes22 confirms the star rating. Any other id does nothing.
     */
    override fun onPress(view: View?, event: MotionEvent?) {
        when (view?.id) {
            R.id.btn_no2 -> {
                // The destination check stops a second press from popping a screen that is no
                // longer this one.
                if (findNavController().currentDestination?.id == R.id.exit_Fragment) {
                    findNavController().popBackStack()
                    EventBus.bus.post(BotEvent("on_bot", 1))
                }
            }

            R.id.btn_yes2 -> {
                requireActivity().finish()
            }

            R.id.btn_yes22 -> {
                // Example: after touching the fourth star, rated is stored as true, the four-star
                // toast shows and the activity finishes. After the fifth star, the store opens
                // first. With no star touched, only a toast appears and nothing is stored.
                if (ratingSelected) {
                    requireContext().getAppSettings().setRated(true)
                    if (fiveStarSelected) {
                        openPlayStore()
                        Toast.makeText(context, requireContext().getString(R.string.rate_5start), Toast.LENGTH_LONG)
                            .show()
                        requireActivity().finish()
                    } else {
                        Toast.makeText(context, requireContext().getString(R.string.rate_4start), Toast.LENGTH_LONG)
                            .show()
                        requireActivity().finish()
                    }
                } else {
                    Toast.makeText(context, requireContext().getString(R.string.no_star), Toast.LENGTH_LONG).show()
                }
            }

            R.id.btn_no22 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_exit).visibility = View.GONE
                requireActivity().finish()
            }
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exit, container, false)
    }

    /**
     * Each star lights itself and every lower star and turns the higher ones off; for example,
     * three_star lights stars one to three and clears four and five. This runs for every touch
     * event, including down, move and up, so it repeats with the same result. Returning false
     * leaves the event unconsumed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (view?.id) {
            R.id.one_star -> {
                ratingSelected = true
                fiveStarSelected = false
                requireView().findViewById<ImageView>(R.id.one_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.two_star)
                    ?.setImageResource(R.drawable.ic_star_off)
                requireView().findViewById<ImageView>(R.id.three_star)
                    ?.setImageResource(R.drawable.ic_star_off)
                requireView().findViewById<ImageView>(R.id.four_star)
                    ?.setImageResource(R.drawable.ic_star_off)
                requireView().findViewById<ImageView>(R.id.five_star)
                    ?.setImageResource(R.drawable.ic_star_off)
            }

            R.id.two_star -> {
                ratingSelected = true
                fiveStarSelected = false
                requireView().findViewById<ImageView>(R.id.one_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.two_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.three_star)
                    ?.setImageResource(R.drawable.ic_star_off)
                requireView().findViewById<ImageView>(R.id.four_star)
                    ?.setImageResource(R.drawable.ic_star_off)
                requireView().findViewById<ImageView>(R.id.five_star)
                    ?.setImageResource(R.drawable.ic_star_off)
            }

            R.id.three_star -> {
                ratingSelected = true
                fiveStarSelected = false
                requireView().findViewById<ImageView>(R.id.one_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.two_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.three_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.four_star)
                    ?.setImageResource(R.drawable.ic_star_off)
                requireView().findViewById<ImageView>(R.id.five_star)
                    ?.setImageResource(R.drawable.ic_star_off)
            }

            R.id.four_star -> {
                ratingSelected = true
                fiveStarSelected = false
                requireView().findViewById<ImageView>(R.id.one_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.two_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.three_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.four_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.five_star)
                    ?.setImageResource(R.drawable.ic_star_off)
            }

            // This is the only branch that sets fiveStarSelected, so only a five-star choice opens
            // the store on confirm.
            R.id.five_star -> {
                ratingSelected = true
                fiveStarSelected = true
                requireView().findViewById<ImageView>(R.id.one_star)
                    ?.setImageResource(R.drawable.star_checked)
               requireView().findViewById<ImageView>(R.id.two_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.three_star)
                    ?.setImageResource(R.drawable.star_checked)
                requireView().findViewById<ImageView>(R.id.four_star)
                    ?.setImageResource(R.drawable.star_checked)
               requireView().findViewById<ImageView>(R.id.five_star)
                    ?.setImageResource(R.drawable.star_checked)
            }
        }
        return false
    }

    /**
     * Only defers to the base class; no listeners, handlers or loaders started by this fragment
     * are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
