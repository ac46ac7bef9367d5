/*
 * Plays one video on a TextureView with an IjkMediaPlayer that is recreated for each path. The
 * view listens to its own surface texture: once it is available it is wrapped in a Surface and
 * handed to any current player, and a player created later picks up the stored surface in
 * setVideoPath. prepareAsync must follow setVideoPath; onPrepared then marks the player prepared
 * and starts it. start, pause and isPlaying act only after preparation, and stopPlayback, which
 * also runs on detach, releases the player and clears both fields.
 */
package com.taotao.kuoyue.video.wedgit.listvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Inline video view for list rows: setVideoPath, then prepareAsync; playback starts once prepared.
 */
public class ListVideoView extends TextureView implements TextureView.SurfaceTextureListener, IMediaPlayer.OnPreparedListener {
    private IjkMediaPlayer player;
    private Surface surface;
    /**
     * Set only in onPrepared and reset in stopPlayback; it guards every call that needs a prepared
     * player.
     */
    private boolean prepared;
    /**
     * Kept apart from the player so the setting carries over to the next player built by
     * setVideoPath.
     */
    private boolean looping;

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Starts over with a new player for path; a failing path shows as an error when prepared. */
    public void setVideoPath(String path) {
        stopPlayback();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        // surface is still null if the texture is not ready yet; onSurfaceTextureAvailable
        // supplies it later.
        player.setSurface(surface);
        player.setLooping(looping);
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    /** Throws IllegalStateException when no path is set or the player is already prepared. */
    public void prepareAsync() {
        if (player == null) throw new IllegalStateException("no video path");
        player.prepareAsync();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        mp.start();
    }

    public void start() {
        if (player != null && prepared) player.start();
    }

    public void pause() {
        if (isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public boolean isLooping() {
        return looping;
    }

    public void stopPlayback() {
        if (player == null) return;
        // The listener is cleared first so a prepare finishing during teardown cannot start the
        // released player.
        player.setOnPreparedListener(null);
        // stop is skipped for a player that never finished preparing.
        if (prepared) player.stop();
        player.release();
        player = null;
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled away or thrown away must not keep playing unseen.
        stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the texture now, since the Surface built on
        // it is already released.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
