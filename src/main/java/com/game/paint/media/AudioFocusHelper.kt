/*
 * Requests and abandons transient exclusive audio focus for a single listener. On Android O and
 * later it uses one prebuilt AudioFocusRequest; earlier versions use the stream-based calls with
 * the listener itself. The constructor resolves the AudioManager and builds the request once. Both
 * methods return early when those are missing, and requestFocus then reports
 * AUDIOFOCUS_REQUEST_FAILED.
 */
package com.game.paint.media

import android.content.Context
import android.content.Context.AUDIO_SERVICE
import android.media.AudioFocusRequest
import android.media.AudioFocusRequest.Builder
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
import android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.AudioManager.STREAM_MUSIC
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

class AudioFocusHelper(context: Context, audioFocusChangeListener: OnAudioFocusChangeListener) {

    private var audioManager: AudioManager? = null

    private var focusRequest: AudioFocusRequest? = null

    /**
     * Before O, the listener identifies the focus request, so abandonFocus must pass the same
     * listener that requestFocus used.
     */
    private val onAudioFocusChangeListener: OnAudioFocusChangeListener

    fun abandonFocus() {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            if (focusRequest == null || audioManager == null) {
                return
            }
            audioManager!!.abandonAudioFocusRequest(focusRequest!!)
        } else {
            if (audioManager == null) {
                return
            }
            audioManager!!.abandonAudioFocus(onAudioFocusChangeListener)
        }
    }

    /**
     * Returns the AudioManager result. On O and later this can also be a delayed grant, because
     * the request accepts delayed focus gain.
     */
    fun requestFocus(): Int {
        val result: Int
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            if (focusRequest == null || audioManager == null) {
                return AUDIOFOCUS_REQUEST_FAILED
            }
            result = audioManager!!.requestAudioFocus(focusRequest!!)
        } else {
            if (audioManager == null) {
                return AUDIOFOCUS_REQUEST_FAILED
            }
            result = audioManager!!.requestAudioFocus(
                onAudioFocusChangeListener,
                STREAM_MUSIC, AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
            )
        }
        return result
    }

    init {
        this.onAudioFocusChangeListener = audioFocusChangeListener
        val rawAudioManager = context.getSystemService(AUDIO_SERVICE)
        // A null or unexpected service leaves audioManager null, which makes both methods no-ops.
        audioManager = if (rawAudioManager is AudioManager) rawAudioManager else null
        focusRequest = null
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            focusRequest = Builder(AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .setWillPauseWhenDucked(true)
                .setAcceptsDelayedFocusGain(true)
                .build()
        }
    }
}
