// Stand-in for Simple-Commons' MyRecyclerView (the library is not served): a plain RecyclerView.
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
