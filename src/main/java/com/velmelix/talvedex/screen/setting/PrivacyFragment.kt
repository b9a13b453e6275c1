/*
 * Both the system Back and the header's back button go through goBack. goBack posts "on_bot" so
 * that MainActivity shows the bottom tabs again, then leaves the screen.
 */
package com.velmelix.talvedex.screen.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velmelix.talvedex.R
import com.velmelix.talvedex.event.EventBus
import com.velmelix.talvedex.event.MessageEvent

/** The privacy policy. Settings hides the bottom tabs before it opens; going back shows them again. */
class PrivacyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_privacy, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the callback goes away with this view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { goBack() }
        view.findViewById<View>(R.id.back_privacy).setOnClickListener { goBack() }
    }

    private fun goBack() {
        // The event is posted before the pop, so the tabs are visible again as settings returns.
        EventBus.bus.post(MessageEvent("on_bot", 1))
        findNavController().popBackStack()
    }
}
