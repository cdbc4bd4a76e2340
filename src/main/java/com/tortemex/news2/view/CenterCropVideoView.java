/*
 * Plays a video through a MediaPlayer on this TextureView's surface, scaled to fill the view while
 * the edges are cropped. When the SurfaceTexture becomes available it is wrapped in a Surface and
 * handed to the player. Both a new video size from the player and a new view size run
 * applyCenterCrop, which sets the view's transform matrix. The other methods forward to the
 * player, so the player's call order holds: data source, then prepareAsync, then start once
 * prepared.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video with MediaPlayer, scaled to cover the view and cropped at the edges, like an image
 * with centerCrop.
 */
public class CenterCropVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Made with the view and released by release(); after that it cannot be used again.
     */
    public MediaPlayer player = new MediaPlayer();
    public Surface surface;
    public int lastPlayPosition;

    public CenterCropVideoView(Context context) {
        this(context, null);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // The player reports the frame size once it knows it, usually during preparation, so the
        // crop is applied as soon as the video is known.
        player.setOnVideoSizeChangedListener((mp, width, height) -> applyCenterCrop(width, height));
    }

    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // Wrapped as unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        // Read before pausing, so a caller can seekTo this value later to resume.
        lastPlayPosition = player.getCurrentPosition();
        player.pause();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Where playback was when last paused, in milliseconds.
     */
    public int getLastPlayPosition() {
        return lastPlayPosition;
    }

    public void reset() {
        player.reset();
    }

    public void stopPlayback() {
        if (player.isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        player.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Scales the frame so that it covers the view, keeping its aspect ratio.
     */
    public final void applyCenterCrop(int videoWidth, int videoHeight) {
        // Before layout, or before the player knows the frame, a size is 0; returning here avoids
        // dividing by zero, and a later size change applies the crop.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // TextureView first stretches the frame to the view, so the matrix scales that stretched
        // frame. For a 1080x1920 view and a 1920x1080 video, scale = max(0.5625, 1.778) = 1.778,
        // giving x 1920*1.778/1080 = 3.16 and y 1080*1.778/1920 = 1.0: the frame widens about the
        // centre and the sides are cropped.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyCenterCrop(player.getVideoWidth(), player.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, because nothing
        // renders into it after this.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
