/*
 * Walks the first-run flow of StartupActivity: a radio list built from the languages string array,
 * then a welcome step, then HomeActivity, and checks that a second launch goes straight home. Each
 * array entry is split on "/" into a stored code before the slash and a shown label after it, as
 * the asserts on the radio text and on the saved language show. Storage permissions are granted up
 * front, and the main looper is idled after each click so the posted UI steps run before the next
 * view lookup.
 */
package com.lorneria;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void firstRunPicksLanguageThenWelcomeThenHomeAndLaterRunsGoStraightHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RadioGroup languages = activity.findViewById(R.id.languageList);
        String[] expected = app.getResources().getStringArray(R.array.languages);
        // There is one radio button per array entry, in array order.
        assertEquals(expected.length, languages.getChildCount());
        // the device language (en) is chosen at the start
        assertTrue(((RadioButton) languages.getChildAt(0)).isChecked());
        assertEquals(expected[1].split("/")[1], ((RadioButton) languages.getChildAt(1)).getText().toString());
        ((RadioButton) languages.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.languageButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Button next = activity.findViewById(R.id.welcomeContinue);
        // Nothing has started yet: the welcome button, not the language button, is what leaves for
        // home.
        assertNull(shadowOf(activity).getNextStartedActivity());
        next.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The saved value is the part of the entry before the slash, not the label shown on the
        // radio button.
        assertEquals(expected[1].split("/")[0], new com.valrorex.app.PreferenceManager(app).getLanguage());

        // A new StartupActivity, built with the language already stored, must start HomeActivity
        // at once.
        StartupActivity second = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
