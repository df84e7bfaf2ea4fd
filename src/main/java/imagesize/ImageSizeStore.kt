package imagesize

import androidx.lifecycle.MutableLiveData

/**
 * The size, in dp, of the picture card at the end of the painting screen's loading transition.
 * Set widthDp and heightDp, then update() publishes them together.
 */
object ImageSizeStore {
    var widthDp = 0
    var heightDp = 0
    val sizeLiveData = MutableLiveData<Pair<Int, Int>>()

    fun update() {
        sizeLiveData.postValue(Pair(widthDp, heightDp))
    }
}
