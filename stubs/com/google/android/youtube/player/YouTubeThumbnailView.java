// Stand-in for the YouTube Android Player API's YouTubeThumbnailView: no network, no YouTube
// app. initialize reports success at once with a loader whose setVideo puts a plain dark
// placeholder on this view and keeps the video id as its content description.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        if (listener != null) {
            listener.onInitializationSuccess(this, new Loader());
        }
    }

    private final class Loader implements YouTubeThumbnailLoader {
        @Override
        public void setVideo(String videoId) {
            setImageDrawable(new ColorDrawable(Color.rgb(0x20, 0x20, 0x20)));
            setContentDescription(videoId);
        }

        @Override
        public void release() {
        }
    }
}
