// Stand-in for ijkplayer's IjkMediaPlayer: no native ffmpeg player here, it plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    /**
     * Does nothing in this stub; ijkplayer loads its native libraries here through the given
     * loader.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * Does nothing here; ijkplayer starts native profiling.
     */
    public static void native_profileBegin(String libName) {
    }

    public void setSurface(Surface surface) { player.setSurface(surface); }

    public void setDataSource(String path) throws IOException { player.setDataSource(path); }

    public void prepareAsync() { player.prepareAsync(); }

    public void start() { player.start(); }

    public void pause() { player.pause(); }

    public void stop() { player.stop(); }

    public void release() { player.release(); }

    public boolean isPlaying() { return player.isPlaying(); }

    public void setLooping(boolean looping) { player.setLooping(looping); }

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(this, what, extra));
    }
}
