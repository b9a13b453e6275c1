/*
 * Settings screen with one switch bound to the set24h setting and two back controls. Once the view
 * exists, the switch is first loaded from settings and then given a listener that writes every
 * toggle straight back, so each change saves at once with no confirm step. The image and the text
 * both pop the navigation back stack.
 */
package com.velmelix.talvedex.screen.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velmelix.talvedex.R
import talvedex.util.getAppSettings as getConfig
import com.suke.widget.SwitchButton

class ModeTimeFragment : Fragment() {
    lateinit var naviController: NavController
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_mode_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here before any back handler can fire, because a click on a lateinit naviController
        // that is not yet set would throw.
        naviController = Navigation.findNavController(view)
        onClick()
    }

    private fun onClick() {
        // Setting isChecked before the listener is attached keeps this initial load from writing
        // set24h back.
        if(requireContext().getConfig().set24h){
            requireView().findViewById<SwitchButton>(R.id.check_am_pm).isChecked = true
        }else{
            requireView().findViewById<SwitchButton>(R.id.check_am_pm).isChecked = false
        }

        requireView().findViewById<SwitchButton>(R.id.check_am_pm).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireContext().getConfig().set24h = true
            } else {
                requireContext().getConfig().set24h = false
            }

        }

        requireView().findViewById<ImageView>(R.id.img_back_mode2).setOnClickListener {
            naviController.popBackStack()
        }

        requireView().findViewById<TextView>(R.id.back_mode2).setOnClickListener {
            naviController.popBackStack()
        }

    }


}
