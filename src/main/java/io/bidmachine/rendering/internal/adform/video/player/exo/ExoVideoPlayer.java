/*
 * Adapts a media3 ExoPlayer to the BaseVideoPlayer contract. The constructor builds the player,
 * registers the inner listener and binds the player to a PlayerView. Control and query methods
 * delegate directly to the player. Player callbacks return through the listener, which converts
 * state, playing, position, error and volume changes into the base class's dispatch calls. Release
 * tears down both the player and the view's binding.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.rendering.internal.adform.video.player.BaseVideoPlayer;
import io.bidmachine.rendering.utils.Volume;

public class ExoVideoPlayer extends BaseVideoPlayer {

    @NonNull
    private final ExoPlayer player;
    @NonNull
    private final PlayerView playerView;

    public ExoVideoPlayer(@NonNull Context context) {
        player = new ExoPlayer.Builder(context).build();
        // Registered before any media is set, so events from the first prepare already reach the
        // dispatchers.
        player.addListener(new PlayerEventListener());

        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        // The built-in controls are hidden, so the view only renders frames and playback is driven
        // through this class's methods.
        playerView.setUseController(false);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isLooping() {
        // Always false, because this class never sets a repeat mode on the player.
        return false;
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @NonNull
    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setVideoUri(@NonNull Uri uri) {
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .build();
        // Replaces any current item, and playback does not start until prepare and play are
        // called.
        player.setMediaItem(mediaItem);
    }

    @Override
    public long getDuration() {
        // Returns C.TIME_UNSET while the player does not yet know the duration.
        return player.getDuration();
    }

    @Volume
    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public void setVolume(@Volume float volume) {
        player.setVolume(volume);
    }

    @Override
    public void seekTo(long milliseconds) {
        player.seekTo(milliseconds);
    }

    @Override
    public void release() {
        super.release();
        player.release();
        // Detaches the released player from the view so the view no longer refers to it.
        playerView.setPlayer(null);
    }

    public class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(final int state) {
            // Only READY and ENDED are forwarded, and IDLE and BUFFERING are ignored.
            if (state == Player.STATE_READY) {
                dispatchReady();
            } else if (state == Player.STATE_ENDED) {
                dispatchEnded();
            }
        }

        @Override
        public void onIsPlayingChanged(final boolean isPlaying) {
            if (isPlaying) {
                dispatchPlay();
            } else {
                // Any loss of playing, including buffering stalls and reaching the end, is
                // reported as a pause.
                dispatchPause();
            }
        }

        @Override
        public void onPositionDiscontinuity(
                @NonNull Player.PositionInfo oldPosition,
                @NonNull Player.PositionInfo newPosition,
                int reason
        ) {
            // Reports the position after a seek or other jump, boxed to Long for the dispatcher.
            dispatchPosition(Long.valueOf(newPosition.positionMs));
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            dispatchError(error);
        }

        @Override
        public void onVolumeChanged(@Volume float volume) {
            dispatchVolume(volume);
        }
    }

}
