package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Empty page: an image, a title, a subtitle and one button. bind sets the texts, setContent the
 * image and the tip, setButtonOnClickListener what the button does.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val image = ImageView(context)
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        image.visibility = View.GONE
        title.gravity = Gravity.CENTER
        subtitle.gravity = Gravity.CENTER
        button.setText(android.R.string.ok)
        addView(image)
        addView(title)
        addView(subtitle)
        addView(button)
    }

    fun bind(titleRes: Int, subtitleRes: Int) {
        title.setText(titleRes)
        subtitle.setText(subtitleRes)
    }

    /**
     * A 0 id leaves the image or the tip out. Given a string as the first id (the My Works list
     * passes its title and subtitle here), it sets the texts as bind does.
     */
    fun setContent(imageId: Int, tipsId: Int) {
        if (imageId != 0 && resources.getResourceTypeName(imageId) == "string") {
            bind(imageId, tipsId)
            return
        }
        if (imageId != 0) image.setImageResource(imageId)
        image.visibility = if (imageId != 0) View.VISIBLE else View.GONE
        if (tipsId != 0) title.setText(tipsId)
        title.visibility = if (tipsId != 0) View.VISIBLE else View.GONE
        subtitle.visibility = View.GONE
    }

    fun setButtonOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
