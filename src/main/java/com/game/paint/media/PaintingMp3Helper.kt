/*
 * Plays looping background music for an activity, streaming from a URL when one is given and
 * otherwise falling back to playResource, which also takes over after a data source, prepare or
 * start failure. play() builds the MediaPlayer, and its async prepared and error callbacks either
 * start playback or fall back. pause, resume and stop drive the same player while keeping the
 * playing flag, audio focus and listener calls in step. Focus loss pauses and focus gain resumes
 * through onAudioFocusChange. Instances come only from create, which returns null while music is
 * unavailable.
 */
package com.game.paint.media

import android.app.Activity
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

import com.game.paint.AppConfig
import com.game.paint.GameApplication
import com.game.paint.utils.Logger2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the availability check in create cannot be bypassed.
 */
class PaintingMp3Helper private constructor(
    val activity: Activity,
    val url: String?,
    val listener: PlaybackListener?
) : AudioManager.OnAudioFocusChangeListener {

    private var player: MediaPlayer? = null

    /**
     * Registers this object as the focus listener, so focus changes arrive at onAudioFocusChange.
     */
    private var audioFocus: AudioFocusHelper? = AudioFocusHelper(activity, this)

    /**
     * Becomes true as soon as playback is requested, before an async prepare finishes, and resume
     * relies on it.
     */
    var playing = false
        private set

    fun play() {
        Logger2.d(TAG, "play $url")
        listener?.onPrepare()
        if (url.isNullOrBlank()) {
            playResource()
        } else {
            // Set before the async prepare, so a resume arriving in between does not start a
            // second player.
            playing = true
            val mPlayer = MediaPlayer()
            mPlayer.isLooping = true
            mPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            mPlayer.setOnPreparedListener { onPrepared(it) }
            mPlayer.setOnErrorListener { mp, what, extra -> onError(mp, what, extra) }
            try {
                mPlayer.setDataSource(url)
                // This returns at once, and playback continues in onPrepared or onError on the
                // player's callback.
                mPlayer.prepareAsync()
            } catch (e: Exception) {
                Logger2.d(TAG, "play url($url) setDataSource Exception ${e.message}")
                playResource()
            }
            player = mPlayer
        }
    }

    private fun onPrepared(player: MediaPlayer) {
        Logger2.d(TAG, "play url($url) prepared")
        try {
            player.start()
            listener?.onStart()
            // Focus is requested only after start succeeds, so a failed start never holds focus.
            requestFocus()
        } catch (e: IllegalStateException) {
            Logger2.d(TAG, "play url($url) start IllegalStateException ${e.message}")
            playResource()
        }
    }

    private fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger2.d(TAG, "play url($url) error, what=$what, extra=$extra")
        // The reset runs in a new coroutine so the error callback returns straight away. Returning
        // true tells MediaPlayer the error is handled, so no completion callback follows.
        CoroutineScope(Job()).launch {
            try {
                mp.reset()
            } catch (e: IllegalStateException) {
                Logger2.d(TAG, "play url($url) reset IllegalStateException ${e.message}")
            }
        }
        playResource()
        return true
    }

    private fun playResource(
        resId: Int = pickRandomResId()
    ) {
        // With no bundled ids there is nothing to fall back to, so stop clears the player and
        // reports onStop instead.
        if (!hasResources) {
            stop()
            return
        }
        Logger2.d(TAG, "playDefault")
        playing = true
        // MediaPlayer.create prepares synchronously and returns null on failure, which is why
        // start follows directly and the calls below use ?.
        val mPlayer = MediaPlayer.create(activity, resId)
        player = mPlayer
        try {
            mPlayer?.isLooping = true
            try {
                player?.start()
                requestFocus()
                listener?.onStart()
            } catch (e: IllegalStateException) {
                Logger2.d(TAG, "playDefault IllegalStateException ${e.message}")
            }
        } catch (e: Resources.NotFoundException) {
            Logger2.d(TAG, "playDefault resource NotFoundException ${e.message}")
        }
    }

    private fun pickRandomResId(): Int {
        // Returns 0 for an empty list. playResource checks hasResources before using the id, so a
        // 0 from here is never played.
        return if (resourceIds.isEmpty()) {
            0
        } else {
            resourceIds.random()
        }
    }

    private val hasResources: Boolean
        get() = resourceIds.isNotEmpty()

    fun pause() {
        Logger2.d(TAG, "pause")
        try {
            player?.pause()
            abandonFocus()
            listener?.onPause()
        } catch (e: IllegalStateException) {
            Logger2.d(TAG, "pause IllegalStateException ${e.message}")
            // If pause throws, the player is torn down through stop rather than left in an unknown
            // state.
            stop()
        }
        playing = false
    }

    fun resume() {
        // Skips when already playing or still preparing, for example on a focus gain during an
        // async prepare.
        if (playing) {
            return
        }
        Logger2.d(TAG, "resume")
        try {
            playing = true
            // The player is null after stop, so resume rebuilds playback through play().
            if (player == null) {
                play()
            } else {
                player?.start()
                requestFocus()
                listener?.onResume()
            }
        } catch (e: IllegalStateException) {
            Logger2.d(TAG, "resume IllegalStateException ${e.message}")
            play()
        }
    }

    fun stop() {
        Logger2.d(TAG, "stop")
        try {
            player?.stop()
        } catch (e: IllegalStateException) {
            Logger2.d(TAG, "stop IllegalStateException ${e.message}")
        }
        listener?.onStop()
        player?.let {
            // Release runs in a new coroutine so stop does not wait on it. The field is cleared
            // immediately afterwards.
            CoroutineScope(Job()).launch {
                it.release()
            }
        }
        abandonFocus()
        player = null
        playing = false
    }

    private fun abandonFocus() {
        audioFocus?.abandonFocus()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        Logger2.d(TAG, "onAudioFocusChange focusChange=$focusChange")

        when (focusChange) {
            // Every kind of loss, including the one that allows ducking, pauses playback fully.
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                pause()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                resume()
            }
        }
    }

    private fun requestFocus() {
        audioFocus?.requestFocus()
    }

    companion object {
        val TAG: String = PaintingMp3Helper::class.java.simpleName

        val resourceIds: List<Int> = listOf()

        private val isAvailable: Boolean
            get() {
                // Music is available only when it is not disabled in the application and the debug
                // flag enables it.
                return !GameApplication.Companion.isMusicDisabled() && AppConfig.DebugFlags.isMusicEnabled()
            }

        // Returns null when background music is not available.
        fun create(
            activity: Activity,
            url: String?,
            listener: PlaybackListener?
        ): PaintingMp3Helper? {
            Logger2.d(TAG, "get url=$url")
            if (!isAvailable) {
                return null
            }
            return PaintingMp3Helper(activity, url, listener)
        }
    }

    /**
     * onPrepare fires on every play call. onStart fires once a player starts, and onStop fires
     * from stop, including when no fallback resource exists.
     */
    interface PlaybackListener {
        fun onPrepare()

        fun onStart()

        fun onPause()
        fun onResume()

        fun onStop()
    }

}
