// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the outcome of
// initialising a player or thumbnail view (the stand-in views always report SUCCESS).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    INTERNAL_ERROR
}
