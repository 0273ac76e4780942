/*
 * Exercises WebViewActivity and its web client through screens opened the way the drawer opens
 * them: MenuManager starts an intent from the application, and open() builds the activity from
 * that intent. Each test reads back what the shadow WebView recorded, either the last loaded URL
 * or the last data, and drives the WebViewClient by hand. Page start and finish toggle the loading
 * picture, errors decide between staying put and the no-internet page, and
 * shouldOverrideUrlLoading routes links by scheme and suffix. Share state lives in static fields
 * on WebViewActivity, which setUp clears before loading the app data and initializing AdLoader.
 */
package com.lorneria;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorneria.fragments.WebViewFragment;
import com.lorneria.helper.AdLoader;
import com.lorneria.helper.WebViewJavascriptInterface;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.util.MenuManager;

import common.AppSpecificConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTest {
    /**
     * A local asset page that is neither a scheme route nor a document, so the client loads it in
     * place.
     */
    private static final String ASSET_PAGE = "file:///android_asset/errorpages/404.html";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // isShareVisible and shareMessage are static, so without this reset one test's share state
        // would carry into the next.
        WebViewActivity.isShareVisible = false;
        WebViewActivity.shareMessage = null;
        AppTestSupport.loadData();
        AdLoader.initialize(app);
    }

    /** Opens a screen the way the drawer menu does. */
    private WebViewActivity open(String screenName) {
        new MenuManager(app).navigate(screenName);
        // navigate starts from the application context, so the intent is taken from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static MenuItem shareItem(WebViewActivity activity) {
        // Idles first so the toolbar menu is built before the share item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share);
    }

    /**
     * Returns and consumes the next activity started from the application; it returns null when
     * none was started, which the printing and query cases below rely on.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void htmlScreenShowsItsContentBehindTheFormScriptWithLoadingPictureAndPageBridge() throws Exception {
        WebViewActivity activity = open("horoscope");
        WebView webView = webView(activity);
        assertEquals("Daily Horoscope", activity.getTitle().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        String script = new AppSpecificConstants().getParrotNewFormJS();
        // An HTML screen is loaded as data, with the form script placed in front of its content.
        assertTrue(page.data.startsWith(script + "<h2>Your parrot reading</h2>"));
        assertTrue(page.data.contains("id=\"formname\"") && page.data.contains("id=\"year\""));
        // An HTML screen has no address of its own, so its share item is hidden.
        assertFalse(shareItem(activity).isVisible());

        View loading = activity.findViewById(R.id.loading);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // onPageStarted shows the loading view and onPageFinished hides it; about:blank stands in
        // for the page URL.
        client.onPageStarted(webView, "about:blank", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webView, "about:blank");
        assertEquals(View.GONE, loading.getVisibility());

        WebViewJavascriptInterface bridge =
                (WebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface("Android");
        // The language is changed after the bridge was obtained, and the bridge reports the new
        // value, so it reads preferences at call time.
        new PreferenceManager(app).setLanguage("ta");
        assertEquals("ta", bridge.getLanguage());
        // Reads AdLoader's private counter, then idles the main looper before comparing, so work
        // that showAd posts to the looper has run.
        int before = adShowCount();
        bridge.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, adShowCount());
        // closeActivity does not finish the activity at once, as the next assert shows; finishing
        // happens only after the main looper runs, which idleUntil waits for.
        bridge.closeActivity();
        assertFalse(activity.isFinishing());
        AppTestSupport.idleUntil(activity::isFinishing);
    }

    @Test
    public void urlScreenShowsItsPageSharesItAndBackGoesBackInsideThePageFirst() {
        WebViewActivity activity = open("about");
        WebView webView = webView(activity);
        // A URL screen loads its page from the test server; the share text is that page's URL.
        String url = server.getBaseUrl() + "/files/pages/about.html";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shareItem(activity).isVisible());
        activity.onOptionsItemSelected(shareItem(activity));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));

        // A picture whose host can't be found leaves the page; the page's own failure does not
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // request(false) stands for a subresource, and a host-lookup error there keeps the current
        // page; request(true) is the main frame, and the same error loads the no-internet page.
        client.onReceivedError(webView, request(false), hostLookup());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        client.onReceivedError(webView, request(true), hostLookup());
        assertEquals(MyWebViewClient.ERRORPAGES_NOINTERNET_HTML, shadowOf(webView).getLastLoadedUrl());

        String next = server.getBaseUrl() + "/files/pages/next.html";
        // A plain http link is loaded by the client into the same web view, and true is returned
        // because the client did the load.
        assertTrue(client.shouldOverrideUrlLoading(webView, next));
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());
        // With two history entries the first back press calls goBack and keeps the activity; the
        // second finishes it.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).pushEntryToHistory(next);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
        // Other keys, such as volume, are left to the system
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // A page without an address of its own shows no share action, whatever was opened before
        assertFalse(shareItem(open("horoscope")).isVisible());
    }

    @Test
    public void linksRouteByTheirSchemeWithDocumentSuffixesAndPrintingFirst() {
        WebViewActivity activity = open("horoscope");
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String base = server.getBaseUrl();

        assertTrue(client.shouldOverrideUrlLoading(webView, "screen://news"));
        Intent list = nextStarted();
        assertEquals(NotificationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("news", list.getStringExtra("screenName"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "video://abc123"));
        Intent video = nextStarted();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("abc123", video.getStringExtra("videoId"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=XYZ"));
        assertEquals("https://www.youtube.com/watch?v=XYZ", nextStarted().getStringExtra("videoId"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "share://Try Parrot Astrology"));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try Parrot Astrology", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(client.shouldOverrideUrlLoading(webView, "external://https://example.org"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org"), browser.getData());
        // The document suffix is checked before the schemes, case-insensitively
        for (String document : new String[]{base + "/files/docs/guide.pdf", "http://x.org/A.TXT", "screen://news.doc"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, document));
            Intent pdf = nextStarted();
            assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
            assertEquals(document, pdf.getStringExtra("url"));
        }

        // "printpage" comes before the suffix; a suffix followed by a query is no document
        assertTrue(ShadowLog.getLogsForTag("PrintManager").isEmpty());
        // A link containing printpage prints instead of opening PdfActivity, even though it ends
        // in .pdf; a log under the PrintManager tag is its only trace here.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://x.org/printpage.pdf"));
        assertNull(nextStarted());
        // The print call reaches the system's PrintManager, which has no print service here.
        assertFalse(ShadowLog.getLogsForTag("PrintManager").isEmpty());
        // With a query after .pdf the link no longer ends in the suffix, so it is loaded in place
        // and no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://x.org/a.pdf?dl=1"));
        assertNull(nextStarted());
        assertEquals("http://x.org/a.pdf?dl=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, ASSET_PAGE));
        assertEquals(ASSET_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anAssetPageLoadsAsItIsUnsharedAndAHiddenLoadingPictureStaysHidden() {
        WebViewActivity activity = open("horoscope");
        // As HomeFragment shows its asset panel
        WebViewFragment fragment = WebViewFragment.newInstance(ASSET_PAGE, null, false, null, "", 1, true);
        // Replacing the holder's content with this fragment makes it load the asset page itself,
        // apart from the activity's screen.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.webviewFragmentHolder, fragment).commitNow();
        WebView webView = fragment.getView().findViewById(R.id.webView);
        assertEquals(ASSET_PAGE, shadowOf(webView).getLastLoadedUrl());
        // An asset page leaves the static share state as setUp left it.
        assertFalse(WebViewActivity.isShareVisible);
        assertNull(WebViewActivity.shareMessage);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ASSET_PAGE, null);
        // On an asset page the loading view stays gone even after onPageStarted.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading).getVisibility());
    }

    /**
     * Every method of this proxy returns mainFrame, so isForMainFrame answers with it.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    /**
     * An error with code ERROR_HOST_LOOKUP, the case the client turns into the no-internet page
     * when it hits the main frame.
     */
    private static WebResourceError hostLookup() {
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    /**
     * adShowCount is a private static field, so it is made accessible and read with a null
     * receiver.
     */
    private static int adShowCount() throws Exception {
        Field field = AdLoader.class.getDeclaredField("adShowCount");
        field.setAccessible(true);
        return field.getInt(null);
    }
}
