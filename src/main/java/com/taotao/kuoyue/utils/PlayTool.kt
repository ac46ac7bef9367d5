package com.taotao.kuoyue.utils

import android.media.MediaPlayer

/**
 * Plays voice clips one at a time.
 */
object PlayTool {

    private var player: MediaPlayer? = null

    /** Length of a clip in seconds, 0 when it can't be read. */
    @JvmStatic
    fun getAmrDuration(path: String): Long {
        val p = MediaPlayer()
        return try {
            p.setDataSource(path)
            p.prepare()
            p.duration / 1000L
        } catch (e: Exception) {
            0
        } finally {
            p.release()
        }
    }

    /** Whether a clip is playing. */
    @JvmStatic
    fun status(): Boolean = player?.isPlaying ?: false

    @JvmStatic
    fun PlayVoice(path: String) {
        stop()
        val p = MediaPlayer()
        player = p
        try {
            p.setDataSource(path)
            p.setOnCompletionListener { stop() }
            p.prepare()
            p.start()
        } catch (e: Exception) {
            stop()
        }
    }

    @JvmStatic
    fun stop() {
        player?.release()
        player = null
    }
}
