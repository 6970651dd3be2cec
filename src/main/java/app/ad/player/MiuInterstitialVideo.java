package app.ad.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import video.player.cover.PlayerListener;

/**
 * Video view of an API ad: plays the ad's video over its cover image and reports the player's
 * events to a PlayerListener. Playback starts when the view is attached if auto play is on.
 */
public class MiuInterstitialVideo extends FrameLayout {
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final TextureView textureView;
    private final ImageView coverView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = this::reportProgress;
    private ExoPlayer player;
    private PlayerListener mediaListener;
    private String dataSource;
    private boolean autoPlay;
    private boolean prepared;
    private int videoWidth;
    private int videoHeight;
    public int slotType;
    public String buttonText;
    public int loadingStyle;

    public MiuInterstitialVideo(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MiuInterstitialVideo setSlotType(int slotType) {
        this.slotType = slotType;
        return this;
    }

    public MiuInterstitialVideo setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public MiuInterstitialVideo setLoadingStyle(int loadingStyle) {
        this.loadingStyle = loadingStyle;
        return this;
    }

    public MiuInterstitialVideo setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public MiuInterstitialVideo setDataSource(String url) {
        this.dataSource = url;
        return this;
    }

    /**
     * The video's own size; the view keeps its aspect ratio when measured.
     */
    public MiuInterstitialVideo setSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
        return this;
    }

    public MiuInterstitialVideo setCoverUrl(String url) {
        Glide.with(coverView).load(url).into(coverView);
        return this;
    }

    public MiuInterstitialVideo setMediaListener(PlayerListener listener) {
        this.mediaListener = listener;
        return this;
    }

    public void start() {
        if (dataSource == null) {
            return;
        }
        if (player == null) {
            preparePlayer();
        }
        player.play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * videoHeight / videoWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void preparePlayer() {
        player = new ExoPlayer.Builder(getContext()).build();
        player.setVideoTextureView(textureView);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    if (mediaListener != null) {
                        mediaListener.onPrepared();
                    }
                } else if (state == Player.STATE_ENDED && mediaListener != null) {
                    mediaListener.onCompletion();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                coverView.setVisibility(isPlaying ? View.GONE : coverView.getVisibility());
                handler.removeCallbacks(progressTick);
                if (isPlaying) {
                    handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
                }
                if (mediaListener != null) {
                    if (isPlaying) {
                        mediaListener.onStart(player.getCurrentPosition());
                    }
                    mediaListener.onPlayingChanged(isPlaying);
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK && mediaListener != null) {
                    mediaListener.onSeek(newPosition.positionMs);
                }
            }
        });
        player.setMediaItem(MediaItem.fromUri(dataSource));
        player.prepare();
    }

    /**
     * Reports the played seconds and the played percentage once a second while playing.
     */
    private void reportProgress() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (mediaListener != null) {
            mediaListener.onPositionChanged(position);
            mediaListener.onBufferUpdate(position / 1000, percent);
        }
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }
}
