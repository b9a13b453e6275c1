// Stand-in for Simple-Commons' MyAppCompatCheckbox (the library is not served): a checkbox whose
// setColors tints its text and its box (unchecked in the text colour, checked in the accent).
package com.simplemobiletools.commons.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class MyAppCompatCheckbox(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    fun setColors(textColor: Int, accentColor: Int, backgroundColor: Int) {
        setTextColor(textColor)
        supportButtonTintList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(textColor, accentColor)
        )
    }
}
