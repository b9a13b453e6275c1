package com.velmelix.talvedex.screen.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.velmelix.talvedex.R
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel

/**
 * Repeat days of the alarm being edited: a tap on a weekday row ticks or clears it. On back
 * ("backRepeat", from the system back or the host's header) the days bits (Monday = 1 ... Sunday
 * = 64) go to the view model; no day chosen means a one-shot alarm.
 */
class RepeatFragment : Fragment() {
    private lateinit var viewModel: SoundViewModel
    private var days = 0
    private val rows = intArrayOf(R.id.rl_mon, R.id.rl_tue, R.id.rl_wed, R.id.rl_thu, R.id.rl_fri, R.id.rl_sar, R.id.rl_sun)
    private val checks = intArrayOf(R.id.check_mon, R.id.check_tue, R.id.check_wed, R.id.check_thu, R.id.check_fri, R.id.check_sat, R.id.check_sun)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_repeat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)
        days = if (viewModel.repeatOnes.value == true) 0 else viewModel.days.value ?: 0
        rows.forEachIndexed { i, row ->
            view.findViewById<View>(row).setOnClickListener {
                days = days xor (1 shl i)
                showChecks()
            }
        }
        showChecks()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.update.value = "backRepeat"
        }
        viewModel.update.observe(viewLifecycleOwner, Observer {
            if (it == "backRepeat") {
                viewModel.repeatOnes.value = days == 0
                viewModel.days.value = days
                findNavController().popBackStack()
            }
        })
    }

    private fun showChecks() {
        checks.forEachIndexed { i, check ->
            requireView().findViewById<View>(check).visibility = if (days and (1 shl i) != 0) View.VISIBLE else View.INVISIBLE
        }
    }
}
