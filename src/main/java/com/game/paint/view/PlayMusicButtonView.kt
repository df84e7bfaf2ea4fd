/*
 * Compound view built from an inflated layout, with an icon and a loading spinner. It switches
 * between a play look with the spinner, a suspended look and an idle look. Clicks on the icon go
 * to a single listener.
 */
package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.paint.by.number.coloring.book.R
import kotlin.jvm.JvmOverloads

class PlayMusicButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val musicIcon: AppCompatImageView
    private val loadingProgress: ProgressBar

    init {
        // attachToRoot is true, so the layout's views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.layout_play_music_button,
            this, true)
        musicIcon = findViewById(R.id.iv_play_music)
        loadingProgress = findViewById(R.id.pb_loading_music)
    }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    fun showPlayState() {
        musicIcon.setImageResource(R.drawable.ic_music_play)
        // The spinner shows in this state, so isLoading reports true.
        loadingProgress.visibility = VISIBLE
    }

    fun showSuspendState() {
        musicIcon.setImageResource(R.drawable.ic_music_suspend)
        loadingProgress.visibility = GONE
    }

    fun showIdleState() {
        musicIcon.setImageResource(R.drawable.ic_music_play)
        loadingProgress.visibility = GONE
    }

    /**
     * Loading is judged only from the spinner's visibility.
     */
    fun isLoading() = loadingProgress.visibility == VISIBLE

    fun setButtonOnClickListener(listener: View.OnClickListener) {
        // Only the icon is clickable; each call replaces the previous listener.
        musicIcon.setOnClickListener {
            listener.onClick(it)
        }
    }
}
