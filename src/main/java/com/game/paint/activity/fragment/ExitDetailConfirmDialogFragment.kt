/*
 * Asks the player to confirm leaving the painting screen and shows how much of the picture is
 * done. newInstance stores the percentage as text in the arguments, and the host may set
 * loadingUrl and exitListener before showing the dialog. onViewCreated then binds the views,
 * builds the subtitle from the arguments and reports an open event. Because the dialog is not
 * cancelable, back presses and outside taps do not close it; its three buttons do.
 */
package com.game.paint.activity.fragment

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.TypefaceCache
import com.paint.by.number.coloring.book.R

/**
 * 退出详情页时的确认弹框
 */
class ExitDetailConfirmDialogFragment : DialogStyleFragment() {

    companion object {
        const val ARG_PERCENTAGE = "percentage"

        /** One confirm at a time, and none while the screen is closing. */
        fun canShow(activity: androidx.fragment.app.FragmentActivity): Boolean =
            !activity.isFinishing && activity.supportFragmentManager.findFragmentByTag("exit_detail_confirm") == null

        /**
         * Stores the percentage already formatted, so 42 becomes "42%", the exact text
         * updateSubtitle later searches for.
         */
        fun newInstance(percentage: Int): ExitDetailConfirmDialogFragment {
            val fragment = ExitDetailConfirmDialogFragment()
            fragment.isCancelable = false
            val args = Bundle()
            args.putString(ARG_PERCENTAGE, "$percentage%")
            args.putInt("extra_dialog_style", 1)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The Glide load runs only when this is non-blank, so the empty default shows no image.
     */
    var loadingUrl: String? = ""
    /**
     * Called on exit before the dialog dismisses; when null, exit only closes the dialog.
     */
    var exitListener: ExitListener? = null

    private var closeButton: AppCompatImageView? = null
    private var subtitleView: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var exitButton: AppCompatTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.dialog_exit_detail_confirm, container
        )


        // Color 0 gives a transparent background so the layout draws its own frame; requestFeature
        // must run before the window's content is set, which is why it is done here and not in
        // onViewCreated.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!loadingUrl.isNullOrBlank()) {
            val progressImage = view.findViewById<ImageView>(R.id.iv_loading_countdown_progress)
            progressImage?.let {
                // Memory and disk caching are both off, so each showing fetches the image again.
                Glide.with(this).load(loadingUrl)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(it)
            }
        }

        closeButton = view.findViewById(R.id.iv_close)
        closeButton?.setOnClickListener { onCloseClick(it) }

        subtitleView = view.findViewById(R.id.tv_subtitle_1)
        updateSubtitle()

        exitButton = view.findViewById(R.id.tv_exit)
        exitButton?.setOnClickListener { onExitClick(it) }

        cancelButton = view.findViewById(R.id.tv_cancel)
        cancelButton?.setOnClickListener { onCancelClick(it) }

        EventTracker.reportEventWithParams("PaintingTaskActivity_ExitWindow_onCreate")
    }

    /**
     * HTML variant of the subtitle: the bold-wrapped percentage is the format argument, the
     * literal "#F6525F" in the resource is swapped for the color string resource (kept as is when
     * activity is null), and the second subtitle follows after a space.
     */
    fun updateSubtitleHtml() {
        val percentage = arguments?.getString(ARG_PERCENTAGE) ?: ""
        val subtitle1 =
            resources.getString(R.string.exit_detail_confirm_subtitle_1, "<b>$percentage</b>")
        val subtitle2 = resources.getString(R.string.exit_detail_confirm_subtitle_2)
        val color2 = activity?.getString(R.string.exit_dialog_progress_value_text_color)
            ?: "#F6525F"

        subtitleView?.text = HtmlCompat.fromHtml(subtitle1.replace("#F6525F", color2) + " " + subtitle2, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * The raw resource loses its CDATA markers, then the font-tagged %s placeholder becomes the
     * plain percentage, e.g. "Done <font color='#…'>%s</font>" with "42%" becomes "Done 42%";
     * offset 5 and length 3 then bound the emphasis span.
     */
    fun updateSubtitle() {
        val percentage = arguments?.getString(ARG_PERCENTAGE) ?: ""

        // 去掉 CDATA 标记
        val subtitle1: String = resources.getString(R.string.exit_detail_confirm_subtitle_1)
            .replace("<![CDATA[", "")
            .replace("]]>", "")

        // 正则匹配 <font color='#....'>%s</font> 替换为 百分比
        val subtitleFinal: String = subtitle1.replace(
            Regex("<font color='#[0-9A-Fa-f]+'>%s</font>"),
            percentage
        )

        // -1 when the placeholder did not match, so no span is set; an empty percentage gives 0
        // and a zero-length span.
        val indexPercentage= subtitleFinal.indexOf(percentage)

        val subtitle2 = resources.getString(R.string.exit_detail_confirm_subtitle_2)
        val typeface = TypefaceCache.getFont(requireActivity(), "OpenSans-Bold.ttf")

        val sequence = SpannableString(
            "$subtitleFinal $subtitle2"
        )
        // The second subtitle is appended after the first, so offsets found in subtitleFinal stay
        // valid in the combined text.
        if (indexPercentage >= 0) {
            // 28以上
            if (Build.VERSION.SDK_INT > 28 && typeface != null) {
                // 设置特殊Typeface
                sequence.setSpan(TypefaceSpanFactory.createTypefaceSpan(typeface), indexPercentage, indexPercentage + percentage.length, 0)
            } else {
                // 设置Bold
                sequence.setSpan(StyleSpan(Typeface.BOLD), indexPercentage, indexPercentage + percentage.length, 0)
            }
        }
        subtitleView?.text = sequence

    }

    /**
     * Callback for a confirmed exit; in this code only onExitClick invokes it.
     */
    interface ExitListener {
        fun onExit();
    }

    /**
     * Reports btn_text "exit", notifies the listener, then dismisses with state loss allowed, so
     * the dismiss does not throw after state is saved.
     */
    fun onExitClick(v: View) {
        val bundle = Bundle()
        bundle.putString("btn_text", "exit")
        EventTracker.reportEventWithParams("PaintingTaskActivity_ExitWindow_onClick", bundle)
        exitListener?.onExit()
        dismissAllowingStateLoss()
    }

    /**
     * Same click report with "cancel", but the listener is not called.
     */
    fun onCancelClick(v: View) {
        val bundle = Bundle()
        bundle.putString("btn_text", "cancel")
        EventTracker.reportEventWithParams("PaintingTaskActivity_ExitWindow_onClick", bundle)
        dismissAllowingStateLoss()
    }

    /**
     * Dismisses without a click report or a listener call.
     */
    fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }


}
