/*
 * Inflates the tutorial layout in onCreateView, then in onViewCreated wires btn_tutorial to
 * popBackStack on the fragment's nav controller.
 */
package com.velmelix.talvedex.screen.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velmelix.talvedex.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/** How the app is used; its button goes back to where it was opened from. */
class TutorialFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tutorial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // findNavController resolves the controller from the fragment's nav host at click time,
        // and it throws if the fragment is not inside one.
        view.findViewById<View>(R.id.btn_tutorial).setOnClickListener { findNavController().popBackStack() }
    }
}
