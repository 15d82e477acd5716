/*
 * Plays white noise on demand. start builds a streaming track, plays it and spawns a daemon feeder
 * thread that keeps writing fresh random buffers into it. stop pauses the track, which ends the
 * feeder's loop, then waits for the thread and releases the track. A non-null track is the only
 * "on" state, so a repeated start or stop does nothing.
 */
package com.example.tomatoclock.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.random.Random

/**
 * Generated white noise: a streaming AudioTrack fed random 16-bit mono samples from a background
 * thread while on. No audio file is used.
 */
class WhiteNoisePlayer {
    internal var track: AudioTrack? = null
        private set
    private var feeder: Thread? = null

    fun start() {
        if (track != null) return
        val newTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build()
            )
            .setBufferSizeInBytes(BUFFER_BYTES)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        newTrack.play()
        track = newTrack
        feeder = Thread {
            val samples = ByteArray(BUFFER_BYTES)
            // In stream mode, write blocks while the buffer is full, which paces this loop to
            // playback; the loop ends once stop has paused the track.
            while (newTrack.playState == AudioTrack.PLAYSTATE_PLAYING) {
                // Little-endian 16-bit samples at a quarter of full scale.
                for (i in samples.indices step 2) {
                    val sample = Random.nextInt(-AMPLITUDE, AMPLITUDE)
                    // Low byte first, then the high byte from the arithmetic shift: -1 becomes
                    // 0xFF, 0xFF.
                    samples[i] = sample.toByte()
                    samples[i + 1] = (sample shr 8).toByte()
                }
                newTrack.write(samples, 0, samples.size)
            }
        }.apply { isDaemon = true; start() }
    }

    fun stop() {
        val oldTrack = track ?: return
        track = null
        oldTrack.pause()
        oldTrack.flush()
        // Joining before release keeps the feeder from touching a released track.
        feeder?.join()
        feeder = null
        oldTrack.release()
    }

    private companion object {
        const val SAMPLE_RATE = 22050
        /**
         * A fifth of a second of 16-bit mono: 22050 / 5 = 4410 samples of 2 bytes each, 8820
         * bytes.
         */
        const val BUFFER_BYTES = SAMPLE_RATE / 5 * 2
        const val AMPLITUDE = 8192
    }
}
