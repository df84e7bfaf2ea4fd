/*
 * A frame layout that shows a percentage label with a progress bar while a task is under way, and
 * a completion image once progress reaches 100. Two optional background drawables are read from
 * XML attributes at construction. They are applied in onFinishInflate, after the child views are
 * inflated there. onFinishInflate runs only when the view comes from XML. Before that the children
 * are null, so updateProgress can change only the container's visibility.
 */
package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.game.paint.AppStyleables
import com.game.paint.widget.FontTextView
import com.paint.by.number.coloring.book.R

class ProgressTextImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays -1 when the attribute is absent; onFinishInflate skips the background in that case.
     */
    private var imageBackgroundRes: Int = -1

    private var textBackgroundRes: Int = -1

    private var progressImage: AppCompatImageView? = null

    private var progressBar: ProgressBar? = null

    private var progressText: FontTextView? = null

    private var progress = 0

    init {
        // Indices 0 and 1 are positions in the styleable array, so reordering its attributes
        // changes which value is read here.
        var typedArray = context.obtainStyledAttributes(attrs, AppStyleables.NativeBannerViewStyleable.ProgressTextImageLayout)
        this.imageBackgroundRes = typedArray.getResourceId(0, -1);
        this.textBackgroundRes = typedArray.getResourceId(1, -1)
        // Recycled only after both ids are read, because the array cannot be used after recycle.
        typedArray.recycle()
        this.progress = -1;
    }


    fun updateProgress(progress: Int, backgroundRes: Int) {
        // Only a positive value shows the layout, so updateProgress(0, r) or any negative value
        // hides it entirely.
        setVisibility(if (progress > 0) VISIBLE else GONE)
        if (progress >= 100) {
            this.progress = 100
        }
        if (progress < 0) {
            this.progress = 0
        }
        this.progress = progress
        // Only the sentinel -1 resets the image source to the attribute drawable; any other
        // backgroundRes leaves the current image as it is.
        if (backgroundRes == -1) {
            progressImage?.setImageResource(imageBackgroundRes)
        }
        // Both 100 and 150 take this branch and show only the completion image.
        if (progress >= 100) {
            progressText?.setVisibility(GONE)
            progressBar?.setVisibility(GONE)
            progressImage?.setVisibility(VISIBLE)
        } else {
            // For 45, the label is formatted from 45 and the bar is set to 45 of its max of 100.
            var text = context.getString(R.string.n_percentage, progress)
            progressText?.setVisibility(VISIBLE)
            progressText?.setText(text)
            progressBar?.setVisibility(VISIBLE)
            progressBar?.setProgress(progress)
            progressImage?.setVisibility(GONE)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Attaches the children directly to this layout, so the findViewById calls below can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_text_image_layout, this, true)
        progressText = findViewById(R.id.tv_progress_text)
        progressBar = findViewById(R.id.iv_progress_bar)
        progressImage = findViewById(R.id.iv_progress_image)
        // A max of 100 lets the progress value be used directly as a percentage.
        progressBar?.setMax(100)
        // Starts hidden until updateProgress receives a positive value.
        setVisibility(GONE)
        if (imageBackgroundRes != -1) {
            progressImage?.setBackgroundResource(imageBackgroundRes)
        }
        if (textBackgroundRes != -1) {
            progressText?.setBackgroundResource(textBackgroundRes)
        }
    }

}
