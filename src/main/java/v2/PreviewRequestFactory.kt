package v2

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.signature.ObjectKey
import com.game.paint.data.PaintingTaskBrief

/**
 * Starts the Glide request for a task preview. The brief's update time is the cache signature,
 * so a local preview rewritten under the same path is loaded again; resize caps the decoded size.
 */
object PreviewRequestFactory {
    private const val RESIZED_PREVIEW_SIZE = 512

    fun createRequest(context: Context, brief: PaintingTaskBrief, resize: Boolean): RequestBuilder<Drawable> {
        val request = Glide.with(context).asDrawable().signature(ObjectKey(brief.lastUpdateTime))
        return if (resize) request.override(RESIZED_PREVIEW_SIZE) else request
    }
}
