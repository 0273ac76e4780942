// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: a plain Activity that hosts
// a YouTubePlayerView (the stand-in view needs nothing from its activity).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
