/*
 * Plays looping background music or a rotating set of painting tracks through one shared
 * MediaPlayer, and keeps each source's track index and seek position in the settings store so
 * playback can pick up where it left off. init must run first: it creates the main-thread Handler
 * and the audio focus helper and loads the saved flag, positions and painting index. Until then
 * handler and audioFocusController are null, so progress saving and focus requests do nothing.
 * play either resumes a paused player or builds a new one through playMusic, which seeks, starts,
 * requests focus and starts the progress loop. Pause, stop, focus and completion callbacks then
 * move playState between init, playing, pause and stop.
 */
package com.game.paint.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.datastore.SettingPreferenceStore
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.paint.by.number.coloring.book.R

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object PaintingMp3Manager : AudioManager.OnAudioFocusChangeListener {

    /**
     * Public source keys for play; any other string makes play release the current player without
     * starting a new one, because neither branch matches it.
     */
    const val MUSIC_BG_SOURCE ="music_bg"
    const val MUSIC_PAINTING_SOURCE = "music_painting"

    private var handler: Handler? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioFocusController: AudioFocusHelper? = null

    private const val STATE_INIT = "init"
    private const val STATE_PLAYING = "playing"
    private const val STATE_PAUSE= "pause"
    private const val STATE_STOP = "stop"

    /**
     * Passed as callFrom so that pausePlay keeps audio focus on a temporary loss, which lets the
     * later AUDIOFOCUS_GAIN resume playback.
     */
    private const val FOCUS_LOSS_TRANSIENT = "loss focus transient"

    /**
     * Always reset to 0 before use, since the background list holds a single track.
     */
    private var bgPlayIndex: Int = 0
    private var bgSeekPosition = 0

    private var paintingIndex: Int = 0
    private var paintingSeekPosition = 0

    private const val TAG = "PaintingMp3Helper"

    /**
     * Stays false until init loads the stored flag, which defaults to true, so play and resume
     * calls made before init are ignored.
     */
    private val musicEnabled = AtomicBoolean(false)

    private val BG_MUSIC_RAW_IDS = intArrayOf(
        R.raw.bg
    )

    private val PAINTING_MUSIC_RAW_IDS = intArrayOf(
      R.raw.painting1,
      R.raw.painting2,
      R.raw.painting3,
      R.raw.painting4,
      R.raw.painting5
    )

    /**
     * Matched to PAINTING_MUSIC_RAW_IDS by index and used only as the "type" value in tracking
     * events.
     */
    val PAINTING_MUSIC_NAMES = listOf("PTB1", "PTB2", "PTB3", "PTB4", "PTB5")

    var currentSource: String = MUSIC_BG_SOURCE

    /**
     * Guards play and resumePlay: PLAYING makes both return early, PAUSE makes play resume the
     * existing player, and INIT or STOP makes it build a new one.
     */
    private var playState: String = STATE_INIT

    /**
     * Last caller name given to play or resumePlay, passed on by the focus, completion and error
     * callbacks, which have no caller of their own.
     */
    private var className :String = ""

    // Periodically stores the current playback position while music is playing
    private val updateProgressRunnable = object : Runnable {
        override fun run() {
            // If nothing is playing the runnable does not re-post itself, so the loop ends by
            // itself after a pause, a stop or a finished track.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                if(currentSource == MUSIC_BG_SOURCE){
                    bgSeekPosition = mediaPlayer?.currentPosition ?: 0
                    LogUtils.logDebug(TAG,"updateProgress bgSeekToPosition=$bgSeekPosition")
                    GameApplication.applicationScope.launch(Dispatchers.IO) {
                        SettingPreferenceStore.setInt("PalGames_bg_music_seek",bgSeekPosition)
                    }
                }

                if(currentSource == MUSIC_PAINTING_SOURCE){
                    paintingSeekPosition = mediaPlayer?.currentPosition ?: 0
                    LogUtils.logDebug(TAG,"updateProgress paintingSeekToPosition=$paintingSeekPosition")
                    GameApplication.applicationScope.launch(Dispatchers.IO) {
                        SettingPreferenceStore.setInt("PalGames_paint_music_seek",paintingSeekPosition)
                    }
                }

                // Clears every pending message on this handler before re-posting, so at most one
                // progress save is queued. Saves therefore run 500 ms or 1000 ms after start and
                // then every 3000 ms.
                handler?.removeCallbacksAndMessages(null)
                handler?.postDelayed(this, 3000L)
            }
        }
    }

    /**
     * Runs when a track completes. For painting music it moves to the next track with wraparound,
     * for example index 4 of 5 becomes 0, and it clears the seek position. forceStop makes play
     * release the finished player and build a new one. For background music it only resets the
     * index and calls play without a forced stop.
     */
    fun playNextMusic(className: String) {
        if(!BuildConfig.ENABLE_MUSIC){
            return;
        }
        LogUtils.logDebug(TAG,"playNextMusic playState=$playState" +" , musicEnable=${musicEnabled.get()}")
        if(!musicEnabled.get()){
            return
        }

        var forceStop = false
        if(currentSource == MUSIC_BG_SOURCE){
            bgPlayIndex = 0
        }else if(currentSource == MUSIC_PAINTING_SOURCE){
            forceStop = true
            paintingIndex = (paintingIndex + 1) % PAINTING_MUSIC_RAW_IDS.size
            paintingSeekPosition = 0
            // The new index is persisted, but the zeroed seek position is left for the next
            // progress save to overwrite.
            GameApplication.applicationScope.launch(Dispatchers.IO) {
                SettingPreferenceStore.setInt("PalGames_paint_music_index",paintingIndex)
            }
        }
        play(currentSource,forceStop,false,className)
    }

    fun requestAudioFocus() {
        audioFocusController?.requestFocus()
    }

    /**
     * Only stores the flag and reports the change. It neither starts nor stops playback, so
     * callers must call play or stopPlay themselves.
     */
    suspend fun setMusicEnable(data: Boolean, from: String) {
        musicEnabled.set(data)
        SettingPreferenceStore.setBoolean("PalGames_setting_music",data)
        if(data){
            var params = Bundle().apply {
                putString("from", from)
                if (from == "paintingpage")
                    putString("type", PAINTING_MUSIC_NAMES[paintingIndex % PAINTING_MUSIC_NAMES.size])
            }
            EventTracker.reportEventWithParams("Music_on", params)
        } else {
            var params = Bundle().apply {
                putString("from", from)
                if (from == "paintingpage")
                    putString("type", PAINTING_MUSIC_NAMES[paintingIndex % PAINTING_MUSIC_NAMES.size])
            }
            EventTracker.reportEventWithParams("Music_off", params)
        }
    }

    /**
     * Reads the position only while the player is running. A paused player keeps the value from
     * the last progress save, and nothing here writes it to the store. Setting the state to STOP
     * and the player to null makes the next play build a fresh player.
     */
    fun stopPlay() {
        if(!BuildConfig.ENABLE_MUSIC){
            return;
        }
        LogUtils.logDebug(TAG,"stopPlay")
        try {
            if(mediaPlayer?.isPlaying == true){
                if(currentSource == MUSIC_BG_SOURCE){
                    bgSeekPosition = mediaPlayer?.currentPosition ?: 0
                }else{
                    paintingSeekPosition = mediaPlayer?.currentPosition ?: 0
                }
            }
            handler?.removeCallbacksAndMessages(null)
            mediaPlayer?.stop()
            mediaPlayer?.release()
            abandonAudioFocus()
            mediaPlayer = null
            playState = STATE_STOP
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logError(TAG, "stopPlay ${e.message}")
        }
    }

    fun abandonAudioFocus() {
        audioFocusController?.abandonFocus()
    }

    fun getAppContext(): Context {
        return GameApplication.getInstance().applicationContext
    }

    /**
     * A duckable loss is treated like a temporary loss: playback pauses rather than playing at
     * lower volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        LogUtils.logDebug(TAG,"onAudioFocusChange focusChange=$focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                resumePlay(className)
            }

            AudioManager.AUDIOFOCUS_LOSS -> pausePlay("loss focus")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pausePlay(FOCUS_LOSS_TRANSIENT)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> pausePlay(FOCUS_LOSS_TRANSIENT)
        }
    }

    /**
     * Suspends until each stored flow emits its first value, so the saved state is in place before
     * any play call relies on it.
     */
    suspend fun init() {
        if(!BuildConfig.ENABLE_MUSIC){
            return;
        }
        handler = Handler(Looper.getMainLooper())
        audioFocusController = AudioFocusHelper(getAppContext(), this)
        musicEnabled.set(SettingPreferenceStore.getBooleanFlow("PalGames_setting_music",true).first())
        bgSeekPosition = SettingPreferenceStore.getIntFlow("PalGames_bg_music_seek",0).first()
        paintingSeekPosition = SettingPreferenceStore.getIntFlow("PalGames_paint_music_seek",0).first()
        paintingIndex =  SettingPreferenceStore.getIntFlow("PalGames_paint_music_index",0).first()
    }

    fun isMusicEnabled(): Boolean {
        return musicEnabled.get()
    }

    /**
     * Called with forceStop to restart the current source and with forceChangeIndex to skip to the
     * next painting track. forceChangeIndex has effect only when a new painting player is built,
     * not when a paused one resumes.
     */
    fun play(
        source: String,
        forceStop: Boolean = false,
        forceChangeIndex: Boolean = false,
        className: String
    ) {
        if(!BuildConfig.ENABLE_MUSIC){
            return;
        }

        this.className = className
        LogUtils.logDebug(TAG,"play className=${className}, source=$source," +
                " forceStop=$forceStop, musicEnable=${musicEnabled.get()}, forceChangeIndex=$forceChangeIndex")

        if(!musicEnabled.get()){
            return
        }

        // Changing source, or a forced stop, releases the current player and stores its position
        // under the old source. The new source then builds its own player from STOP state.
        if(currentSource != source || forceStop){
            stopPlay()
        }
        currentSource = source

        if (source == MUSIC_BG_SOURCE) {
            if(playState != STATE_PLAYING) {
                if(playState == STATE_PAUSE){
                    resumePlay(className)
                } else {
                    bgPlayIndex = 0
                    playMusic(BG_MUSIC_RAW_IDS, bgPlayIndex, true)
                }
            }
        } else if (source == MUSIC_PAINTING_SOURCE) {
            if(playState != STATE_PLAYING) {
                if(playState == STATE_PAUSE){
                    resumePlay(className)
                } else {
                    if (forceChangeIndex) {
                        paintingIndex = (paintingIndex + 1) % PAINTING_MUSIC_RAW_IDS.size
                        paintingSeekPosition = 0
                    }
                    playMusic(PAINTING_MUSIC_RAW_IDS, paintingIndex, false)
                }
            }
        }
    }

    /**
     * MediaPlayer.create returns an already prepared player, so start can follow at once. An index
     * outside ids throws inside the try and is only logged.
     */
    fun playMusic(ids: IntArray, currentIndex:Int, loop: Boolean) {
        if(!BuildConfig.ENABLE_MUSIC){
            return;
        }
        LogUtils.logDebug(TAG,"playMusic currentIndex=$currentIndex, currentSource=$currentSource," +
                " loop=$loop, musicEnable=${musicEnabled.get()}")
        if(!musicEnabled.get()){
            return
        }
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(getAppContext(), ids[currentIndex])
            mediaPlayer?.isLooping = loop
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            mediaPlayer?.setOnPreparedListener {
                onPrepared(it)
            }
            mediaPlayer?.setOnCompletionListener {
                onCompletion(it)
            }
            mediaPlayer?.setOnBufferingUpdateListener { mp, percent ->
                onBufferingUpdate(mp, percent)
            }
            mediaPlayer?.setOnErrorListener { mp, what, extra ->
                onPlayerError(mp, what, extra)
            }
            // Seeking before start makes playback continue from the saved position of whichever
            // source is now current.
            if(currentSource == MUSIC_PAINTING_SOURCE){
                mediaPlayer?.seekTo(paintingSeekPosition)
                LogUtils.logDebug(TAG,"mediaPlayer.start() paintingSeekToPosition=${paintingSeekPosition}")
            }
            if(currentSource == MUSIC_BG_SOURCE){
                mediaPlayer?.seekTo(bgSeekPosition)
                LogUtils.logDebug(TAG,"mediaPlayer.start() bgSeekToPosition=${bgSeekPosition}")
            }
            mediaPlayer?.start()
            requestAudioFocus()
            playState = STATE_PLAYING
            // The first progress save runs 500 ms after start.
            handler?.postDelayed(updateProgressRunnable, 500L)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logError(TAG, "playMusic ${e.message}")
        }
    }

    fun onPrepared(mp: MediaPlayer) {
        LogUtils.logDebug(TAG,"playMusic OnPrepared")
    }

    fun onCompletion(mp: MediaPlayer) {
        LogUtils.logDebug(TAG,"playMusic OnCompletion")
        playNextMusic(className)
    }

    fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        LogUtils.logDebug(TAG,"playMusic OnBufferingUpdate mp=$mp , percent=$percent")
    }

    /**
     * Setting STOP lets resumePlay get past its PLAYING guard. Returning true marks the error as
     * handled, so MediaPlayer does not also call the completion listener.
     */
    fun onPlayerError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        playState = STATE_STOP
        LogUtils.logDebug(TAG,"playMusic OnError mp=$mp , what=$what, extra=$extra")
        resumePlay(className)
        return true
    }

    /**
     * Restarts the existing player without re-creating it. If start throws, it falls back to play
     * with no forced stop, which builds a new player unless playState is already PLAYING.
     */
    fun resumePlay(className: String) {
        if(!BuildConfig.ENABLE_MUSIC){
            return;
        }
        this.className = className
        LogUtils.logDebug(TAG,"resumePlay playState=$playState" +" , musicEnable=${musicEnabled.get()}")
        if(!musicEnabled.get()){
            return
        }

        if(playState == STATE_PLAYING){
            return
        }

        try {
            // Schedules the progress loop 1000 ms out, after a resume.
            handler?.postDelayed(updateProgressRunnable, 1000L)
            mediaPlayer?.start()
            LogUtils.logDebug(TAG,"resumePlay mediaPlayer?.start()")
            playState = STATE_PLAYING
            requestAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logError(TAG, "resumePlay ${e.message}")
            play(currentSource,false,false,className)
        }
    }

    /**
     * Unlike the other entry points it does not check BuildConfig.ENABLE_MUSIC. With a null player
     * it still sets PAUSE, so the next play goes through resumePlay.
     */
    fun pausePlay(callFrom: String) {
        LogUtils.logDebug(TAG,"pausePlay musicEnable=${musicEnabled.get()}, callFrom=" + callFrom)
        if(!musicEnabled.get()){
            return
        }
        try {
            handler?.removeCallbacksAndMessages(null)
            mediaPlayer?.pause()
            // Focus is kept only for a transient loss. Any other caller gives it up, and playback
            // then resumes only through an explicit play or resume call.
            if (callFrom != FOCUS_LOSS_TRANSIENT) {
                abandonAudioFocus()
            }
            playState = STATE_PAUSE
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logError(TAG, "pausePlay ${e.message}")
        }
    }
}
