/*
 * Checks what YoutubeActivity shows for the two ways it is started: a playlist video passed to
 * AppUtil.handleNotificationClick, and a link with a title and description handed to
 * MyWebViewClient.checkOverrideUrl. Both start the activity from a plain host Activity; play()
 * takes that intent, builds the activity and returns its visible texts. The player view's first
 * child is a TextView showing "Video: " plus the id, which is how the tests see which id reached
 * the player.
 */
package com.lorneria;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneria.helper.AdLoader;
import com.lorneria.testing.AppTest;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest extends AppTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AdLoader.initialize(RuntimeEnvironment.getApplication());
        // A bare Activity is the host so the intent it is asked to start can be read from its
        // shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the host was asked to start; returns its title, description and player texts. */
    private String[] play() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
        TextView player = (TextView) ((ViewGroup) activity.findViewById(R.id.youtubePlayer)).getChildAt(0);
        return new String[]{((TextView) activity.findViewById(R.id.youtubeTitle)).getText().toString(),
                ((TextView) activity.findViewById(R.id.youtubeDescription)).getText().toString(),
                player.getText().toString(), activity.getTitle().toString()};
    }

    @Test
    public void aPlaylistVideoTapPlaysItWithTitleAndDescription() {
        NotificationItemVO video = AppUtil.getVideosFromPlaylist("PLparrot", true).get(0);
        AppUtil.handleNotificationClick(video, host);
        String[] shown = play();
        assertEquals("How the parrot reads your stars", shown[0]);
        assertEquals("A short look at parrot astrology.", shown[1]);
        assertEquals("Video: abc123", shown[2]);
        // The playlist video's title is also used as the activity title.
        assertEquals("How the parrot reads your stars", shown[3]);
    }

    @Test
    public void aYoutubeLinkGivesItsVParameterAndHtmlDescriptionsAreRendered() {
        MyWebViewClient client = new MyWebViewClient(host);
        // For a youtube watch link only the v parameter reaches the player, so "&t=1" is dropped;
        // the HTML description is shown as its text without tags.
        client.checkOverrideUrl("https://www.youtube.com/watch?v=XYZ&t=1", "Moon", "<p><b>Bold</b> words</p>");
        String[] shown = play();
        assertEquals("Bold words", shown[1].trim());
        assertEquals("Video: XYZ", shown[2]);

        client.checkOverrideUrl("video://abc123", "", "first line\nsecond line");
        shown = play();
        assertEquals("", shown[0]);
        assertEquals("first line\nsecond line", shown[1]);
        assertEquals("Video: abc123", shown[2]);
    }
}
