package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Shown in place of a list that failed to load or came back empty, with a button to try again. */
class ListNoDataItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(com.paint.by.number.coloring.book.R.string.list_no_data_message) })
        button.setText(com.paint.by.number.coloring.book.R.string.list_no_data_retry)
        addView(button)
    }

    fun setButtonOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
