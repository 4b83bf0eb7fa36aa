package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.MediaController;

/**
 * Stand-in for the GIF library's drawable (not the real library, whose native decoder cannot load
 * on the JVM): it shows the resource as a still picture and keeps a play/pause state for a
 * MediaController.
 */
public class GifDrawable extends Drawable implements MediaController.MediaPlayerControl {
    private final Drawable picture;
    private boolean playing = true;
    private int position;

    public GifDrawable(Resources res, int id) {
        picture = res.getDrawable(id, null);
    }

    @Override
    public void draw(Canvas canvas) {
        picture.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        picture.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return picture.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        picture.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        picture.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return picture.getOpacity();
    }

    @Override
    public void start() {
        // Only sets the flag; the library's drawable starts advancing frames, but this picture
        // never changes.
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    /** A still picture has no length. */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(int pos) {
        // Only stored for getCurrentPosition; the library's drawable jumps to the frame at that
        // time.
        position = pos;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
