// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader: sets the thumbnail of
// one video on its YouTubeThumbnailView (the stand-in view draws a dark placeholder, no network;
// it holds no connection, so release has nothing to end).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);

    void release();
}
