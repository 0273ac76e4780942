/*
 * Checks the settings round trip from start to finish: a language stored before the home screen
 * opens is shown in the settings spinner and applied to the activity's locale. Choosing another
 * language saves it, reapplies it and restarts HomeActivity. The same PreferenceManager instance
 * is read after the save, so the assertions see what SettingsActivity wrote to the shared
 * preferences. The last step opens a web screen through MenuManager and asks its JavaScript
 * bridge, registered as "Android", for the language, which shows that web pages read the same
 * stored value.
 */
package com.lorneria;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Spinner;

import com.lorneria.helper.WebViewJavascriptInterface;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.util.MenuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTest {

    @Test
    public void settingsShowTheStoredLanguageAndSaveAndApplyTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager preferences = new PreferenceManager(app);
        // Storing "ta" before HomeActivity is built is what makes the spinner start on Tamil and
        // the locale start as ta below.
        preferences.setLanguage("ta");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.waitForHomeToLoad();
        // The menu comes from HomeActivity's static menuObject, which is read only after home has
        // loaded.
        Menu menu = HomeActivity.menuObject;
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        menu.performIdentifierAction(R.id.action_settings, 0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        Spinner languages = activity.findViewById(R.id.languageDropdown);
        // The spinner has two entries; setSelection(0) below yields "en", so index 0 is English
        // and Tamil is the other one.
        assertEquals(2, languages.getCount());
        assertEquals("Tamil", languages.getSelectedItem());
        assertEquals("ta", activity.getResources().getConfiguration().locale.getLanguage());
        languages.setSelection(0);
        // Saving stores the choice, switches the activity's locale and starts HomeActivity again,
        // all three of which are checked next.
        activity.findViewById(R.id.saveSettings).performClick();
        assertEquals("en", preferences.getLanguage());
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a web page asks the app for the language through the page bridge
        new MenuManager(activity).navigate("horoscope");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("en", ((WebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface("Android")).getLanguage());
    }
}
