/*
 * Screen for editing an alarm label that is shared with other screens through an activity-scoped
 * SoundViewModel. Once the view exists, the fragment mirrors the labels LiveData into the text
 * field, focuses it and moves the cursor to the end after a delay. A back press does not leave
 * directly: it posts "backLabel" to the shared update LiveData, and the observer of that value
 * stores a non-empty label and pops the back stack. The soft keyboard is hidden when the view is
 * destroyed.
 */
package com.velmelix.talvedex.screen.alarm

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController

import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel

import com.velmelix.talvedex.R

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

class LabelFragment: Fragment() {

    private lateinit var navController: NavController
    /**
     * Null until onViewCreated; every later use goes through !!, so those paths must run only
     * after the view has been created.
     */
    private var viewModel: SoundViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_label, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavController(Navigation.findNavController(view))
        // Scoped to the activity, so the label written here is the same instance other fragments
        // of that activity read.
        viewModel = ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)

        // Register the callback using OnBackPressedDispatcher
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Custom back press handling
            viewModel!!.update.value = "backLabel"
        }

        // Saving runs whenever update becomes "backLabel", whether the back callback or some other
        // holder of the ViewModel sets it.
        viewModel!!.update.observe(viewLifecycleOwner, Observer {
            if(it == "backLabel"){
                saveLabelAndNavigateBack()
            }
        })

        requireView().findViewById<EditText>(R.id.edt_label).requestFocus()
        // Move the cursor to the end of the label once the field has focus
        Handler().postDelayed({
            // The view can be gone by the time the 500 ms delay ends; returning then avoids
            // touching a destroyed layout.
            val editText = view?.findViewById<EditText>(R.id.edt_label) ?: return@postDelayed
            val length = editText.text.length
            // Selecting at index length puts the cursor after the last character, e.g. 5 for
            // "Alarm".
            editText.setSelection(length)
        }, 500)

        observeLabel()
        setupUi()
    }

    fun observeLabel(){
        // Each new label value replaces the field's text, so a value set elsewhere shows up here
        // while the view is alive.
        viewModel!!.labels.observe(viewLifecycleOwner, Observer<String> { label ->
            requireView().findViewById<EditText>(R.id.edt_label).setText(label)
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // If nothing holds focus there is no window token, and the keyboard is left as it is.
        val view = requireActivity().currentFocus
        view?.let { v ->
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
    fun saveLabelAndNavigateBack(){
        // An empty field keeps the label the alarm had (the default for a new one).
        if (requireView().findViewById<EditText>(R.id.edt_label).text.isNotEmpty())
        // Writing labels also triggers observeLabel, which sets the same text back into the field.
        viewModel!!.labels.value = requireView().findViewById<EditText>(R.id.edt_label).text.toString()
        navController.popBackStack()
    }
    fun setupUi(){

    }

    fun setNavController(navController: NavController){
        this.navController = navController
    }
    fun getNavController(): NavController{
        return navController
    }
}
