package com.lorneria;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.valrorex.app.util.AppConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * Plays one YouTube video, with its title and description below the player. Started by
 * MyWebViewClient.playVideo with the extras videoId, title and description.
 */
public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        videoId = getVideoId(getIntent().getStringExtra("videoId"));
        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");

        if (StringUtils.isNotEmpty(title)) {
            setTitle(title);
        }
        TextView youtubeTitle = (TextView) findViewById(R.id.youtubeTitle);
        youtubeTitle.setText(title == null ? "" : title);

        TextView youtubeDescription = (TextView) findViewById(R.id.youtubeDescription);
        // Item content is HTML, a playlist video's description is plain text with line breaks,
        // which Html.fromHtml would join into one line.
        if (description == null) {
            youtubeDescription.setText("");
        } else if (description.contains("<") && description.contains(">")) {
            youtubeDescription.setText(Html.fromHtml(description));
        } else {
            youtubeDescription.setText(description);
        }
        youtubeDescription.setMovementMethod(new ScrollingMovementMethod());

        YouTubePlayerView youtubePlayer = (YouTubePlayerView) findViewById(R.id.youtubePlayer);
        youtubePlayer.initialize(AppConstants.YOUTUBE_DEVELOPER_KEY, this);
    }

    /**
     * A youtube.com link ("https://www.youtube.com/watch?v=ID&t=1") gives its v parameter; anything
     * else is taken as the id itself.
     */
    private static String getVideoId(String video) {
        if (video != null && video.toLowerCase().contains("youtube.com")) {
            String v = Uri.parse(video).getQueryParameter("v");
            if (StringUtils.isNotEmpty(v)) {
                return v;
            }
        }
        return video;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position.
        if (!wasRestored && StringUtils.isNotEmpty(videoId)) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Error initializing YouTube player: " + result, Toast.LENGTH_LONG).show();
    }
}
