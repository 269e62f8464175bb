/*
 * Records the screen, and optionally audio, into an MPEG-4 file through MediaCodec encoders and a
 * MediaMuxer. The constructor creates the muxer and encoders. start points a virtual display at
 * the video encoder's input surface and launches one drain thread per encoder. Each drain thread
 * adds its track when its encoder reports an output format, and the muxer starts once every
 * expected track exists. Pausing suspends video and accumulates paused time, which getTimestampUs
 * subtracts, and stop runs shutdown on its own thread, ending with onStop.
 */
package app.screen.recorder;

import app.recorder.ReportLogger;
import app.storage.BaseStorage;

import recorder.AudioCapture;
import recorder.EncoderParams;
import recorder.VideoCodecFactory;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenRecorder {

    /**
     * Defaults that every constructor overwrites from config. Being static, they are shared by all
     * instances.
     */
    private static int videoHeight = 720;
    private static int bitRate = 5000000;
    private static int frameRate = 30;
    private static int videoWidth = 1280;

    private MediaMuxer muxer;

    private  MediaCodec videoEncoder;
    private  MediaCodec audioEncoder;
    private VirtualDisplay virtualDisplay;
    private AudioCapture audioSource;
    private Surface inputSurface;

    private Thread videoThread;
    private Thread audioThread;

    /**
     * Muxer track indexes, where -1 means the track has not been added yet, as startMuxerIfReady
     * checks.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;

    private MediaProjection mediaProjection;

    //Flags, Markers, Trackers & Cursors
    private volatile boolean muxerStarted = false;
    /**
     * Both drain threads write samples only while this is set, which is between start and pause or
     * stop.
     */
    private volatile boolean recording = false;
    /**
     * Set once by stop and never cleared. The audio loop uses it to tell a stop apart from a
     * pause.
     */
    private volatile boolean stopRequested = false;
    private volatile boolean videoDataWritten = false;
    private volatile boolean audioDataWritten = false;
    /**
     * Microseconds at the last pause. It stays zero until the first pause, so a resume before any
     * pause adds no paused time.
     */
    private long pauseStartUs = 0;
    /**
     * timeLock guards the timestamp state. muxerLock serialises track setup, muxer start, sample
     * writes and muxer shutdown across the drain and stop threads. encoderLock keeps the video
     * drain and signalEndOfInputStream apart.
     */
    protected final Object timeLock = new Object();
    protected final Object muxerLock = new Object();
    private final Object encoderLock = new Object();

    //EncodingConfiguration
    private EncoderParams config;
    protected final EngineCallback callback;

    private boolean initialized = false;
    private long lastPtsUs = 0;
    private long pausedDurationUs = 0;

    /**
     * Setup runs in order: muxer, then video encoder, then the audio encoder unless audio is off.
     * A failure at any step releases what earlier steps made, reports through onError and returns
     * with initialized still false.
     */
    public ScreenRecorder(EncoderParams config, EngineCallback callback) {
        this.config = config;
        //CONFIGURATION
        mediaProjection = config.projection;
        ScreenRecorder.videoWidth = config.width;
        ScreenRecorder.videoHeight = config.height;
        ScreenRecorder.bitRate = config.bitrate;
        ScreenRecorder.frameRate = config.frameRate;
        this.callback = callback;

        ReportLogger.logContentSelection("EngineInitialized", String.valueOf(false));

        try {
            createMuxer(config.output);
        } catch (IOException e) {
            String dst = ReportLogger.describeStorage(config.output);
            this.callback.onError(this.getClass().getSimpleName() + " mMuxer initialization failed. mDstPath is " + dst, e);
            return;
        }

        try {
            prepareVideoEncoder();
        } catch (Exception e) {
            ReportLogger.instance.logError(this, "Caught Exception while creating Video Encoder", e);
            muxer.release();
            this.callback.onError(null, null);
            return;
        }

        if (config.audioSource != EncoderParams.AudioSource.NO_AUDIO) {
            try {
                prepareAudioEncoder();
            } catch (IOException e) {
                ReportLogger.instance.logError(this, "Caught Exception while creating Audio Encoder", e);
                videoEncoder.release();
                muxer.release();
                this.callback.onError(null, null);
                return;
            }
        }
        initialized = true;
        ReportLogger.logContentSelection("EngineInitialized", String.valueOf(true));

    }

    /**
     * Feeds PCM from the AudioCapture's AudioRecord into the audio encoder and drains the
     * encoder's output into the muxer. While paused, no input is queued, but output is still
     * drained and dropped. After stop, the loop queues one empty end-of-stream buffer and returns
     * once that end of stream comes out, releasing the AudioRecord.
     */
    private void audioLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        AudioRecord recorder = this.audioSource.recorder;
        recorder.startRecording();
        boolean sentEOS = false;

        while (true) {
            if (recording) {
                int index = this.audioEncoder.dequeueInputBuffer(10000L);
                if (index >= 0) {
                    ByteBuffer buffer = this.audioEncoder.getInputBuffer(index);
                    if (buffer != null) {
                        buffer.clear();
                        int read = recorder.read(buffer, buffer.remaining());
                        if (read > 0) {
                            this.audioEncoder.queueInputBuffer(index, 0, read, this.getTimestampUs(), 0);
                        }
                    }
                }

            } else if (stopRequested && !sentEOS) {
                // This branch runs only after stop, because stop sets stopRequested before
                // recording is cleared. sentEOS makes the end-of-stream buffer go in only once.
                int index = this.audioEncoder.dequeueInputBuffer(10000L);
                if (index >= 0) {
                    long timeUs = this.getTimestampUs();
                    this.audioEncoder.queueInputBuffer(index, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    sentEOS = true;
                }
            }

            int outIndex = this.audioEncoder.dequeueOutputBuffer(info, 10000L);
            if (outIndex >= 0) {

                // Codec-specific data is not written as a sample, because the muxer takes it from
                // the output format passed to addTrack.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    this.audioEncoder.releaseOutputBuffer(outIndex, false);
                    continue;
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    this.audioEncoder.releaseOutputBuffer(outIndex, false);
                    recorder.stop();
                    recorder.release();
                    return;
                }

                ByteBuffer encodedData = this.audioEncoder.getOutputBuffer(outIndex);
                if (info.size > 0 && encodedData != null) {
                    encodedData.position(info.offset);
                    encodedData.limit(info.offset + info.size);
                    // The encoder's own timestamp is replaced by the pause-adjusted clock at drain
                    // time, so audio and video share one time base.
                    info.presentationTimeUs = this.getTimestampUs();

                    synchronized (this.muxerLock) {
                        // Samples that arrive before the muxer starts, or while paused or
                        // stopping, are released without being written.
                        if (this.recording && this.muxerStarted) {
                            this.muxer.writeSampleData(this.audioTrack, encodedData, info);
                            this.audioDataWritten = true;
                        }
                    }
                }

                this.audioEncoder.releaseOutputBuffer(outIndex, false);
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The first format change adds the audio track. The muxer starts here only if the
                // video track already exists.
                synchronized (this.muxerLock) {
                    if (!this.muxerStarted) {
                        this.audioTrack = this.muxer.addTrack(this.audioEncoder.getOutputFormat());
                        this.startMuxerIfReady();
                    }
                }
            }
        }
    }

    /**
     * Drains the video encoder, which the virtual display fills through its input surface, into
     * the muxer. Track setup and write rules match the audio loop. The loop ends when end of
     * stream comes out after stopRecording signals end of input.
     */
    private void videoLoop() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        while (true) {
            int outputBufferId;
            // Held so that this dequeue and signalEndOfInputStream on the stop thread never run at
            // once.
            synchronized (encoderLock) {
                outputBufferId = videoEncoder.dequeueOutputBuffer(bufferInfo, 10000);
            }

            if (outputBufferId >= 0) {

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    videoEncoder.releaseOutputBuffer(outputBufferId, false);
                    continue;
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    videoEncoder.releaseOutputBuffer(outputBufferId, false);
                    break;
                }

                ByteBuffer encodedData = videoEncoder.getOutputBuffer(outputBufferId);
                if (bufferInfo.size > 0 && encodedData != null) {
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    // Because paused time is subtracted, frames after a resume continue from where
                    // the pause began instead of jumping ahead.
                    bufferInfo.presentationTimeUs = getTimestampUs();

                    synchronized (muxerLock) {
                        if (recording && muxerStarted) {
                            muxer.writeSampleData(videoTrack, encodedData, bufferInfo);
                            videoDataWritten = true;
                        }
                    }
                }

                videoEncoder.releaseOutputBuffer(outputBufferId, false);

            } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                synchronized (muxerLock) {
                    if (!muxerStarted) {
                        videoTrack = muxer.addTrack(videoEncoder.getOutputFormat());
                        startMuxerIfReady();
                    }
                }
            }
        }
    }

    /**
     * Configures an AAC-LC encoder for 44.1 kHz mono at 128 kbit/s. It is started only in start,
     * once the audio source is ready.
     */
    private void prepareAudioEncoder() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC,
                44100,
                1
        );

        format.setInteger(MediaFormat.KEY_BIT_RATE, 128_000);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        audioEncoder = MediaCodec.createEncoderByType(
                MediaFormat.MIMETYPE_AUDIO_AAC
        );
        audioEncoder.configure(
                format,
                null,
                null,
                MediaCodec.CONFIGURE_FLAG_ENCODE
        );
    }

    /**
     * If the AudioCapture fails to initialize, this releases the capture, both encoders and the
     * muxer, reports onAudioUnavailable and returns false so start stops early.
     */
    private boolean prepareAudioSource(){
        audioSource = new AudioCapture(config.audioSource, config.projection);

        if (!audioSource.isInitialized()) {
            audioSource.release();
            // Nothing was started: the encoders and the muxer are let go, as stopRecording would.
            videoEncoder.release();
            audioEncoder.release();
            muxer.release();

            callback.onAudioUnavailable();
            return false;
        }
        return true;

    }

    /**
     * Scoped storage writes through the destination's file descriptor, and other storage writes to
     * the output file's absolute path.
     */
    private void createMuxer(BaseStorage dst) throws IOException {

        if (dst.isScoped()){
            MuxerCompat.init();
            muxer = MuxerFactory.createMuxer(dst.getParcelFileDescriptor().getFileDescriptor(),
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            dst.getParcelFileDescriptor().close();

        } else {
            muxer = new MediaMuxer(
                    dst.getOutputFile().getAbsolutePath(),
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
            );
        }
    }

    private void prepareVideoEncoder() throws IOException {
        this.videoEncoder = VideoCodecFactory.createCodec(config);
        // This surface is later handed to the virtual display, so frames reach the encoder without
        // passing through this class.
        inputSurface = videoEncoder.createInputSurface();
    }

    private void startAudioThread() {
        this.audioThread = new Thread(() -> this.audioLoop());
        this.audioThread.start();
    }

    private void startMuxerIfReady() {
        // With audio on, the video track alone is not enough; only the second format change, from
        // whichever encoder reports last, starts the muxer. With NO_AUDIO, the video track
        // suffices.
        boolean ready = videoTrack != -1 && (audioTrack != -1  || config.audioSource == EncoderParams.AudioSource.NO_AUDIO);

        if (ready) {
            muxer.start();
            muxerStarted = true;
        }
    }

    private void startVideoThread() {
        this.videoThread = new Thread(() -> this.videoLoop());
        this.videoThread.start();
    }

    /**
     * Runs on the thread created by stop. Clearing recording stops writes, ending video input lets
     * the video loop finish, and stopRequested lets the audio loop send its own end of stream.
     * Both threads are joined before their encoders are stopped and released.
     */
    private void stopRecording() {
        this.recording = false;

        synchronized (encoderLock){
            videoEncoder.signalEndOfInputStream();
        }
        try {
            videoThread.join();
            // Null when recording had no audio.
            if (audioThread != null) audioThread.join();
        } catch (InterruptedException e) {
            ReportLogger.recordException(e);
        }

        videoEncoder.stop();
        videoEncoder.release();

        if (config.audioSource != EncoderParams.AudioSource.NO_AUDIO) {
            audioEncoder.stop();
            audioEncoder.release();
        }

        virtualDisplay.release();

        synchronized (muxerLock) {
            // The muxer is stopped only if it started and received video, and otherwise it is just
            // released. Release sits in finally, so a failing stop still frees it.
            boolean dataWritten = muxerStarted && videoDataWritten;
            try {
                if (muxerStarted && dataWritten) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                ReportLogger.recordException(e);
            } finally {
                muxer.release();
                muxerStarted = false;
                videoDataWritten = false;
                audioDataWritten = false;

            }
        }
        callback.onStop();
    }

    /**
     * Returns System.nanoTime microseconds minus total paused time, never less than the previous
     * result. Example: 9,000,000 us with 2,000,000 us paused gives 7,000,000; if the previous call
     * returned 7,000,050, this one returns 7,000,050 too.
     */
    protected long getTimestampUs() {
        synchronized (this.timeLock) {
            long timestamp = System.nanoTime() / 1000L - this.pausedDurationUs;
            if (timestamp < this.lastPtsUs) {
                timestamp = this.lastPtsUs;
            }
            this.lastPtsUs = timestamp;
            return timestamp;
        }
    }

    public boolean isInitialized(){
        return initialized;
    }

    /**
     * Stops sample writes and suspends the video encoder, so frames during the pause are dropped.
     * The start time is kept so resume can measure the pause.
     */
    public void pause() {
        this.pauseStartUs = System.nanoTime() / 1000L;
        this.recording = false;

        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_SUSPEND, 1);
        videoEncoder.setParameters(params);

        this.callback.onPause();
    }

    /**
     * Adds the time since the last pause to pausedDurationUs, then restarts writes and unsuspends
     * video. Example: paused at 10,000,000 us and resumed at 13,000,000 us adds 3,000,000 us.
     */
    public void resume() {
        synchronized (this.timeLock) {
            if (this.pauseStartUs != 0) {
                this.pausedDurationUs += System.nanoTime() / 1000L - this.pauseStartUs;
            }
        }
        this.recording = true;

        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_SUSPEND, 0);
        videoEncoder.setParameters(params);

        this.callback.onResume();
    }

    /**
     * Expects a successfully constructed recorder. The audio source is checked first, so a failed
     * capture aborts before anything runs. Recording is set before the threads start, and the
     * video encoder starts before the display draws to its surface.
     */
    public void start() {
        //audio availability
            if (config.audioSource != EncoderParams.AudioSource.NO_AUDIO && !prepareAudioSource()) {
                return;
            }

            recording = true;

            videoEncoder.start();
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder", videoWidth, videoHeight, 1,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, inputSurface, null, null);
            startVideoThread();

            if (config.audioSource != EncoderParams.AudioSource.NO_AUDIO) {
                audioEncoder.start();
                startAudioThread();
            }
            this.callback.onStart();

    }

    public void stop() {
        // Only the first call has any effect. Shutdown joins the drain threads, so it runs on a
        // new thread and this call returns at once.
        if (this.stopRequested) return;
        this.stopRequested = true;

        new Thread(() -> stopRecording()).start();
    }
}
