// Stand-in for the YouTube Android Player API's YouTubePlayerView: no network, no playback.
// initialize reports success at once with a player whose cueVideo/loadVideo show a plain black
// box with the white text "Video: <id>" inside this view.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * developerKey is ignored, and wasRestored is just true on any later call; the real view sets it
 * when restoring saved player state.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private static final int BOX_HEIGHT_DP = 200;
    private Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        boolean wasRestored = player != null;
        if (player == null) {
            player = new Player();
        }
        if (listener != null) {
            listener.onInitializationSuccess(this, player, wasRestored);
        }
    }

    private final class Player implements YouTubePlayer {
        private TextView box;

        @Override
        public void cueVideo(String videoId) {
            show(videoId);
        }

        @Override
        public void loadVideo(String videoId) {
            // Unlike the real API, this does not start playback.
            show(videoId);
        }

        private void show(String videoId) {
            if (box == null) {
                box = new TextView(getContext());
                box.setBackgroundColor(Color.BLACK);
                box.setTextColor(Color.WHITE);
                box.setGravity(Gravity.CENTER);
                int height = (int) (BOX_HEIGHT_DP * getResources().getDisplayMetrics().density);
                addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            box.setText("Video: " + videoId);
        }
    }
}
