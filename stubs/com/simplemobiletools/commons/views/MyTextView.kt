// Stand-in for Simple-Commons' MyTextView (the library is not served): a plain TextView.
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class MyTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
