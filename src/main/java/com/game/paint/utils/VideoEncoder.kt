package com.game.paint.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLUtils
import android.opengl.Matrix
import android.util.Size
import android.view.Surface

/**
 * This class deals with encoding frames of pictures to create an mp4 video.
 * How it work:
 * 1. Create an encoder and set [MediaFormat]
 * 2. Call MediaCodec.createInputSurface() to get Surface for encoder input. Or an Open
 * GLES EGLSurface (GlFrameRenderer).
 * 3. Call MediaMuxer.addTrack() to configure the format to use to add a track for the
 * encoded video.
 * 4. Call MediaMuxer.start().
 *
 * Encoding loop:
 * 1. Repeats below for each frame:
 * 2. Prepare GlFrameRenderer & feed the encoder with input frame
 * 3. Draw on Surface
 * 4. Receive 'output buffers with encoded data' and feed them in to muxer
 * 5. Create final video file with MediaMuxer.write
 */
class VideoEncoder {
    /**
     * [MediaCodec] is a class that can be used to access low-level media codecs,
     * encoder/decoder components.
     * */
    private var codec: MediaCodec? = null

    /**
     * [MediaMuxer] is responsible for multiplexing n encoded video and audio elementary
     * streams into a MP4 file.
     * MediaMuxer is used together with MediaCodec.
     * */
    private var muxer: MediaMuxer? = null

    /**
     * These are MIME format
     * like : "video/mp4v-es"
     * "video/avc"
     * */
    private var mimeType = MediaFormat.MIMETYPE_VIDEO_AVC


    /**
     * Stays -1 until the encoder reports its output format and the track is added; stopRecording
     * sets it back to -1.
     */
    private var trackIndex = -1

    /**
     * describes the presentation time of a unit of data;
     * e.g. a video frame, obtained from a media sample. This is also used to convey desired
     * decoder/encoder behavior.
     * */
    private var presentationTimeUs: Long = 0L

    /**
     * Sets the timestamp step for written samples: 1000000 / 30 = 33333 µs, using integer
     * division.
     */
    private var frameRate = 30

    /** 10K: max wait time */
    private val timeoutUs = 10000L

    /**
     * One instance is reused for every dequeueOutputBuffer call, which overwrites its fields each
     * time.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    /** the dimension of output video */
    private var size: Size? = null

    private var eglDisplay: EGLDisplay? = null
    private var eglContext: EGLContext? = null
    private var eglSurface: EGLSurface? = null
    private var inputSurface: Surface? = null
    private var renderer: GlFrameRenderer? = null

    /**
     * Moves all encoder output that is ready into the muxer. When endOfStream is false it returns
     * at the first INFO_TRY_AGAIN_LATER. When it is true it first signals end of input, then loops
     * until a buffer carries BUFFER_FLAG_END_OF_STREAM.
     */
    fun drainEncoder(endOfStream: Boolean) {
        if (endOfStream) {
            codec!!.signalEndOfInputStream()
        }

        while (true) {
            /** retrieve some information about an output buffer and return the index
             * of the codec buffer with encoded data */
            val encoderStatus = codec!!.dequeueOutputBuffer(bufferInfo, timeoutUs)
            when {
                encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    // At end of stream the remaining output may not be ready yet, so polling goes
                    // on until the end-of-stream flag arrives.
                    if (!endOfStream) break
                }
                // The muxer is started here rather than in startRecording because addTrack needs
                // the encoder's output format, and that format is only known once the codec
                // reports it.
                encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    /** should happen before receiving buffers, and should only happen once */
                    trackIndex = muxer!!.addTrack(codec!!.outputFormat)

                    /** Make sure you call after adding all the tracks */
                    muxer!!.start()
                }
                encoderStatus >= 0 -> {
                    /** retrieve the output buffer with the index returned by dequeueOutputBuffer()
                     * return null in case of an error */
                    val encoderData = codec!!.getOutputBuffer(encoderStatus)
                    // The codec's timestamp is replaced with this counter, so samples are spaced
                    // evenly by frameRate. For example, the third sample written gets 66666 µs.
                    bufferInfo.presentationTimeUs = presentationTimeUs
                    muxer!!.writeSampleData(trackIndex, encoderData!!, bufferInfo)
                    presentationTimeUs += (1000000 / frameRate).toLong()

                    /**If no longer need to use the buffer, return it to the codec*/
                    codec!!.releaseOutputBuffer(encoderStatus, false)
                    // This flag only appears after signalEndOfInputStream has been called.
                    if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break
                }
            }
        }
    }

    /**
     * Needs startRecording first, for size, the EGL surface and the current context. Pending
     * output is drained before each frame is drawn so the encoder's output queue does not fill up.
     */
    fun encodeFrame(bitmap: Bitmap, placeHolder: String = "placeholder") {
        if (renderer == null) {
            renderer = GlFrameRenderer()
        }

        renderer?.apply {
            drainEncoder(false)

            val flipMatrix = createFlipMatrix()

            // A recycled bitmap cannot be drawn, so no frame is submitted for it.
            if (bitmap.isRecycled) return

            draw(size!!.width, size!!.height, bitmap, flipMatrix)

            // EGL expects nanoseconds while the counter is in microseconds. For example, 33333 µs
            // becomes 33333000 ns.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationTimeUs * 1000)

            // Swapping submits the drawn frame to the encoder's input surface.
            EGL14.eglSwapBuffers(eglDisplay, eglSurface)
        }
    }

    /** create a format that specifies the encoded video format
     * @return [MediaFormat] with all the video settings
     * */
    private fun createFormat(size: Size): MediaFormat {
        val format = MediaFormat.createVideoFormat(mimeType, size.width, size.height)

        /**
         * This stands the color format of input raw video
         * */
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)

        // BPP * Width * Height * FPS / compression ratio
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000)
        // This is fixed at 30 here, separate from the frameRate field, so the two agree only while
        // frameRate stays 30.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)

        /** seconds between key frames */
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 8)
        return format
    }

    /**
     * Create a new matrix that flips the drawing vertically.
     * @return matrix to flip the drawing [FloatArray] a 4 * 4 float transformation matrix
     */
    private fun createFlipMatrix(): FloatArray {
        val flipMatrix = FloatArray(16)
        Matrix.setIdentityM(flipMatrix, 0)
        // Scaling y by -1 mirrors the frame top to bottom.
        Matrix.scaleM(flipMatrix, 0, 1f, -1f, 1f)
        return flipMatrix
    }

    /**
     *
     * The process of filling [EGL14.eglChooseConfig]
     * 1. Obtain an EGL display connection
     *    * An EGL Display is an abstraction representing the system's
     *      display hardware. This is akin to opening up a windowing
     *      system connection
     * 2. Initialize EGL
     *    * On some platforms, initializing also obtains references to
     *      other EGL resources.
     *    * Calling it a second time should be a quick no-op.
     * 3. Fill out an EGL configuration
     * 4.Obtain a compatible config
     * 5. Create a GL context
     *    *Once initialized, we can use some of the GL functions
     * 6. Create a window surface
     * 7. make the context current
     * */
    private fun setupEgl(placeHolder: String = "placeholder") {
        /**
         * Get the input Surface of the encoder.
         * */
        inputSurface = codec!!.createInputSurface()

        /** Step 01 **/
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("eglDisplay == EGL14.EGL_NO_DISPLAY: "
                    + GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }

        /** Step 02 **/
        val version = IntArray(2)
        // version[0] receives the EGL major version and version[1] the minor version.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("eglInitialize(): " + GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }

        /** Step 03 **/
        val attribList = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        )

        /** Step 04 **/
        val configs = arrayOfNulls<EGLConfig>(1)
        // Only one matching config is requested, and configs[0] is used for both the context and
        // the surface. EGL_RECORDABLE_ANDROID in the attributes makes the config usable for a
        // MediaCodec input surface.
        val numConfigs = IntArray(1)
        EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.size,
                numConfigs, 0)
        var errCode = EGL14.eglGetError()
        if (errCode != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(errCode))
        }

        /** Step 05 **/
        val attribListContext = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        )
        // Creates an OpenGL ES 2 context that matches EGL_OPENGL_ES2_BIT in the config and shares
        // no other context.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                attribListContext, 0)
        errCode = EGL14.eglGetError()
        if (errCode != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(errCode))
        }

        /** Step 06 **/
        val attribListSurface = intArrayOf(EGL14.EGL_NONE)
        // Wraps the encoder's input surface, so whatever is drawn goes to the encoder.
        // createInputSurface is only valid between configure and start, which is why
        // startRecording calls setupEgl between those two steps.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, attribListSurface, 0)
        errCode = EGL14.eglGetError()
        if (errCode != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(errCode))
        }

        /** Step 07 **/
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw RuntimeException("eglMakeCurrent(): " + GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }
    }

    /**
     * Call MediaCodec.configure() to configure the format of the data
     * Finalizing the creation of encoder state.
     * */
    fun startRecording(outVideoFilePath: String, aspectRatio: Float, dimension: Int = MAX_DIMENSION) {
        /** when use MediaCodec.createEncoderByType(mimeType) to create the encoder [codec] */
        codec = MediaCodec.createEncoderByType(mimeType)

        val width = dimension
        // Width is always dimension and height is truncated. For example, 512 with aspectRatio 1.5
        // gives 512x768.
        val height = (dimension * aspectRatio).toInt()

        /**
         * - The dimension of output video
         * - Just need to fill width and height
         * */
        size = Size(width, height)

        /** - Initialize required configurations
         *  - Create an encoder format that matches to input buffer
         * */
        val format = this.createFormat(size!!)

        /** - Configure MediaCodec to use the given MediaFormat
         *  - Set 'CONFIGURE_FLAG_ENCODE' as the 'flags' to indicate
         *    we're trying it as a encoder */
        codec!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

        /** Once the encoder is configured, EGL surface and OpenGL are created */
        setupEgl()

        /** Starting the encoding operation */
        codec!!.start()

        /** Initializes an instance of MediaMuxer
         * Once start encode, create an object of video muxer
         * The supported format in MediaMuxer(outVideoFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
         *
         * */
        muxer = MediaMuxer(outVideoFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    /**
     * Handles are reset to the EGL_NO_* values afterwards, so a later call skips the destroy
     * calls.
     */
    private fun releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }

        inputSurface?.release()

        inputSurface = null
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
    }

    /**
     * Stops and releases the codec before tearing down EGL and the muxer. Every field is reset so
     * startRecording can begin a new recording on the same instance.
     */
    fun stopRecording(placeHolder: String = "placeholder") {
        renderer = null
        codec?.stop()
        codec?.release()
        codec = null
        releaseEgl()

        muxer?.release()
        muxer = null

        size = null
        trackIndex = -1
        // Each new recording starts its timestamps at 0.
        presentationTimeUs = 0L
    }

    companion object {
        const val MAX_DIMENSION = 512

        /**
         * Every recording is written to this same file, so a new one overwrites the previous one.
         */
        fun getOutputPath(context: Context) = "${context.externalCacheDir}/paintColor.mp4"
    }
}
