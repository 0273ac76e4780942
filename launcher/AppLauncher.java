/*
 * Starts the app as a phone would, under Robolectric: starts the stand-in content server on the
 * port AppConstants names, launches the launcher activity from the manifest, runs the main looper,
 * starts each activity the app asks for, answers permission requests as a user who allows them,
 * and writes a PNG of each screen it shows to target/ and prints the screen's visible texts.
 * -Dtaps="English,Continue,..." taps, one after another, the view or dialog button with that text.
 * Run: mvn -q test -Dtest=AppLauncher [-Dtaps=...]
 */

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrorex.app.util.AppConstants;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final List<Activity> stack = new ArrayList<>();
    /**
     * Pre-incremented in show, so the first picture is numbered 01.
     */
    private int shots = 0;
    /**
     * getLastRequestedPermission keeps returning the same request object, so this identity check
     * answers each request once rather than on every pass of settle.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        // Screens of an earlier start are removed, so target/ holds this start's screens only
        File[] old = new File("target").listFiles((dir, name) -> name.startsWith("screen-") && name.endsWith(".png"));
        // listFiles gives null when target/ is missing or is not a directory, and then nothing is
        // deleted.
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        // The port comes from the AppConstants.SERVER address; URI.getPort gives -1 when that
        // address names no port.
        ContentServer server = new ContentServer(new File("stubs/server-data"), URI.create(AppConstants.SERVER).getPort());
        server.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            start(launch);
            // Settling here also follows any activity the launcher activity starts, so the first
            // picture is of the screen that stays.
            show();
            String taps = System.getProperty("taps", "");
            // With the default empty property the only element is blank and skipped, as are blanks
            // from "a,,b".
            for (String text : taps.split(",")) {
                if (text.trim().isEmpty()) {
                    continue;
                }
                if (!tap(text.trim())) {
                    System.out.println("== no view with the text \"" + text.trim() + "\" on this screen");
                    break;
                }
                show();
            }
        } finally {
            server.stop();
        }
    }

    private void start(Intent intent) throws Exception {
        // An intent without a component names no activity of this app, so nothing is started and
        // it is only printed.
        if (intent.getComponent() == null) {
            System.out.println("== the app asks the system for: " + intent + " " + intent.getExtras());
            return;
        }
        // Every tracked activity is finished and forgotten, so the new activity becomes the only
        // entry.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Activity activity : stack) {
                activity.finish();
            }
            stack.clear();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the new activity through create, start and resume until it is visible, so
        // its views exist before settle reads them.
        stack.add(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Runs the main looper until the screen stays the same for a while, following started activities. */
    private void settle() throws Exception {
        // describe always returns at least a line break, so the first description differs from
        // this and starts the stability clock.
        String last = "";
        long stableSince = System.currentTimeMillis();
        long deadline = stableSince + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Advances the looper clock by 100 ms and runs what falls due, so delayed posts such
            // as a splash timer fire after enough passes.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Each call takes one intent off the queue, so an intent is started once and at most
            // one start happens per pass.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            Activity top = top();
            if (top != null) {
                ShadowActivity shadow = shadowOf(top);
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    // The user allows what the app asks for
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
            }
            String now = describe();
            if (!now.equals(last) || next != null) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 1500) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    private View screen() {
        // Only the most recent dialog is checked; while it shows, it counts as the screen instead
        // of the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    private String describe() {
        View view = screen();
        StringBuilder texts = new StringBuilder();
        if (view != null) {
            collect(view, texts);
        }
        // For example "HomeActivity", then "  English" and "  Continue" on their own lines; while
        // a dialog shows, the name is still the top activity's.
        return (top() == null ? "" : top().getClass().getSimpleName()) + "\n" + texts;
    }

    private void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's texts
        // are left out.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels are listed too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void show() throws Exception {
        settle();
        View view = screen();
        if (view == null) {
            System.out.println("== no screen is shown");
            return;
        }
        Activity top = top();
        // For example, the third picture taken while HomeActivity is on top is
        // target/screen-03-HomeActivity.png.
        File file = new File("target", String.format("screen-%02d-%s.png", ++shots, top.getClass().getSimpleName()));
        // createBitmap throws on a zero size, so a view that has not been laid out still gets a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + "\n" + describe());
    }

    private boolean tap(String text) {
        View view = find(screen(), text);
        if (view == null) {
            return false;
        }
        System.out.println("== tap \"" + text + "\"");
        // A tap on a text inside a row goes to the first clickable view around it
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null) {
            view.performClick();
        }
        // After a match the loop only moves to parents, so view is never null here and a matched
        // text returns true whether or not a click listener ran.
        return view != null;
    }

    /**
     * Depth-first, parent before children; the first matching visible TextView wins, and hidden
     * subtrees are never searched.
     */
    private View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        // Both sides are trimmed and compared without case, so "continue" matches a label "
        // Continue ".
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
