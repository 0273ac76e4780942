package com.lorneria;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorneria.helper.AdLoader;
import com.valrorex.app.interfaces.CustomAdListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;

import common.AppSpecificConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.io.IOUtils;

import pl.droidsonroids.gif.GifImageView;

public class MyWebViewClient extends WebViewClient {
    private Context context;
    /**
     * Optional loading animation; every use checks it for null, so clients built without it simply
     * show no indicator.
     */
    private GifImageView loading;
    /**
     * When true, the loading animation is hidden at page start instead of shown; only the
     * four-argument constructor sets it.
     */
    private boolean hideLoading;
    /**
     * When true, onReceivedError leaves the failed page as it is instead of loading the
     * no-internet page.
     */
    private boolean hideHTTPError;
    public static final String ERRORPAGES_404_HTML = "file:///android_asset/errorpages/404.html";

    public static final String ERRORPAGES_NOINTERNET_HTML = "file:///android_asset/errorpages/nointernet.html";
    /**
     * Passed to AdLoader.loadAd on each ad-gated navigation; it defaults to AppConstants.adCount
     * and is replaced only by the four-argument constructor.
     */
    private int adCount = AppConstants.adCount;

    private ConcurrentLinkedQueue<PrintJob> mPrintJobs;


    public MyWebViewClient(Context context) {
        this.context = context;
    }

    public MyWebViewClient(Context context, boolean hideHTTPError) {
        this.context = context;
        this.hideHTTPError = hideHTTPError;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isHideHTTPError() {
        return hideHTTPError;
    }

    public void setHideHTTPError(boolean hideHTTPError) {
        this.hideHTTPError = hideHTTPError;
    }

    public MyWebViewClient(Context context, GifImageView loading) {
        this.context = context;
        this.loading = loading;
    }

    public MyWebViewClient(Context context, GifImageView loading, int adCount, boolean hideIfSpecified) {
        this.context = context;
        this.loading = loading;
        this.adCount = adCount;
        this.hideLoading = hideIfSpecified;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shows the animation while a page loads unless hideLoading is set, in which case it is
        // forced hidden.
        if (loading != null && !hideLoading) {
            loading.setVisibility(View.VISIBLE);
        } else if (loading != null) {
            loading.setVisibility(View.GONE);

        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any finished page hides the animation, whatever hideLoading is.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Both newer callbacks pass into the legacy handler with null description and URL (errors
        // only for the page itself). HTTP status codes arrive as the error code, and the legacy
        // handler acts only on ERROR_HOST_LOOKUP.
        onReceivedError(view, errorResponse.getStatusCode(), null, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // As in WebViewClient, a failed image or script leaves the page as it is.
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), null, null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // hideHTTPError suppresses the replacement page for every error code, including host
        // lookup failures.
        if (!hideHTTPError) {
            // server or proxy hostname lookup failed
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                // Loading the bundled page replaces the failed page in the same WebView, so the
                // no-internet page is what the user sees.
                view.loadUrl(ERRORPAGES_NOINTERNET_HTML);
            }

        }


    }


    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        // Rebuilt local asset pages take priority; only when localLoading returns false are print,
        // special-scheme and plain links considered.
        if (!localLoading(view, url)) {
            // Any URL containing printpage anywhere prints the current page instead of navigating.
            if (url.contains("printpage")) {
                createWebPrintJob(view);
            } else {

                // A false result means no special scheme or document extension matched, so the
                // link is loaded in this WebView after the ad step.
                if (!checkOverrideUrl(url)) {
                    CustomAdListener adListener = new CustomAdListener() {
                        @Override
                        public void navigate() {
                            view.loadUrl(url);
                        }
                    };
                    // The listener's navigate() loads the URL. When it runs depends on AdLoader
                    // and adCount; the WebView does not load it itself.
                    AdLoader.loadAd(adListener, adCount);
                    return true;
                } else {
                    return true;
                }
            }
        }


        return true;
    }

    /**
     * Rebuilds a bundled asset page when the URL is a file URL and the app name and page name
     * match one of the cases below; returns true once the combined page is queued for loading
     * through the ad step. It returns false for non-file URLs, for pages with no matching case and
     * when the asset cannot be read.
     */
    public boolean localLoading(final WebView view, final String url) {
        if (url.startsWith("file")) {
            String appName = getContext().getResources().getString(R.string.appNameInServer);
            String urlModified = url.replace("file:///android_asset/", "");

            String urlFinal = "";

            if (urlModified.contains("?")) {
                urlFinal = urlModified.substring(0, urlModified.indexOf("?"));
            } else {
                urlFinal = urlModified;
            }

            String baseUrl = "file:///android_asset/";

            String contentData = "";
            boolean someOverrideHappened = false;

            AppSpecificConstants appSpecificConstants = new AppSpecificConstants();

            // Matching uses contains, so englishkili.html also matches this check; the next check
            // then overwrites contentData, and the English variant wins for that page.
            if (urlFinal.contains("kili.html") && appName.equalsIgnoreCase("kili")) {
                contentData = appSpecificConstants.getKiliJosiyamJavascript();
                someOverrideHappened = true;

            }

            // Later matches overwrite contentData rather than add to it, so only the last matching
            // case supplies the extra content.
            if (urlFinal.contains("englishkili.html") && appName.equalsIgnoreCase("kili")) {
                contentData = appSpecificConstants.getEngKiliJosiyamJavascript();
                someOverrideHappened = true;

            }

            //index.html
            if (urlFinal.contains("index.html") && appName.equalsIgnoreCase("computerjosiyam")) {
                contentData = appSpecificConstants.getComputerJosiyam();
                someOverrideHappened = true;

            }

            if (urlFinal.contains("soli.html") && appName.equalsIgnoreCase("nadijosiyam")) {
                contentData = appSpecificConstants.getNadiJosiyam();
                someOverrideHappened = true;

            }

            // baseUrl decides how relative links resolve. Resume
            // pages resolve under sample/resume/ or app/.
            if (urlFinal.contains("type2.html") && appName.equalsIgnoreCase("resume")) {
                contentData = appSpecificConstants.getResumeType2Html();
                someOverrideHappened = true;
                baseUrl = baseUrl + "sample/resume/";
            }
            if (urlFinal.contains("type1.html") && appName.equalsIgnoreCase("resume")) {
                contentData = appSpecificConstants.getResumeType1Html();
                someOverrideHappened = true;
                baseUrl = baseUrl + "sample/resume/";
            }


            if (urlFinal.contains("index.html") && appName.equalsIgnoreCase("resume")) {
                contentData = appSpecificConstants.getResumeProfileJs();
                someOverrideHappened = true;
                baseUrl = baseUrl + "app/";
            }

            if (urlFinal.contains("index.html") && appName.equalsIgnoreCase("kolam")) {
                contentData = appSpecificConstants.getKollamHtml();
                someOverrideHappened = true;

            }

            if (urlFinal.contains("calendar.html") && appName.equalsIgnoreCase("tamilcalendar")) {
                // The calendar apps combine two pieces, the event calendar and the astro data, in
                // that order.
                contentData = appSpecificConstants.getEventCalendarJs() + appSpecificConstants.getAstroDataJs();
                someOverrideHappened = true;
            }

            if (urlFinal.contains("calendar.html") && appName.equalsIgnoreCase("telugucalendar")) {
                contentData = appSpecificConstants.getTeluguEventCalendarJs() + appSpecificConstants.getTeluguAstroDataJs();
                someOverrideHappened = true;
            }

            if (urlFinal.contains("rasicalculator.html") && appName.equalsIgnoreCase("telugucalendar")) {
                contentData = appSpecificConstants.getTelugurasicalculator();
                someOverrideHappened = true;
            }

            if (urlFinal.contains("calendar.html") && appName.equalsIgnoreCase("malayalamcalendar")) {
                contentData = appSpecificConstants.getMalayalamEventCalendarJs() + appSpecificConstants.getMalayalamAstroDataJs();
                someOverrideHappened = true;
            }

            if (urlFinal.contains("rasicalculator.html") && appName.equalsIgnoreCase("malayalamcalendar")) {
                contentData = appSpecificConstants.getMalayalamrasicalculator();
                someOverrideHappened = true;
            }


            // With no matching case the method falls through to false, and the caller handles the
            // URL like any other link.
            if (someOverrideHappened) {
                AssetManager am = getContext().getAssets();
                try {
                    // Opens the asset at the stripped path, so the page named in the URL must
                    // exist among the app's assets.
                    InputStream ims = am.open(urlFinal);
                    String html = IOUtils.toString(ims, "utf-8");
                    ims.close();
                    // For these six apps the asset HTML comes first and the extra content is
                    // appended; for the others the extra content is placed before the HTML.
                    if (appName.equalsIgnoreCase("tamilcalendar") || appName.equalsIgnoreCase("telugucalendar") ||
                            appName.equalsIgnoreCase("malayalamcalendar") || appName.equalsIgnoreCase("computerjosiyam") ||
                            appName.equalsIgnoreCase("resume") || appName.equalsIgnoreCase("nadijosiyam")) {
                        contentData = html + contentData;
                    } else {
                        contentData = contentData + html;
                    }

                    // Copied into effectively final locals so the anonymous listener can capture
                    // them.
                    String baseUrlFinal = baseUrl;
                    String contentDataFinal = contentData;
                    CustomAdListener adListener = new CustomAdListener() {
                        @Override
                        public void navigate() {
                            view.loadDataWithBaseURL(baseUrlFinal, contentDataFinal, "text/html", "utf-8", null);
                        }
                    };
                    AdLoader.loadAd(adListener, adCount);
                    return true;
                } catch (IOException e1) {
                    // An unreadable asset only prints the stack trace; the method then returns
                    // false, and the link goes on to the normal handling path.
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean checkOverrideUrl(String url) {
        return checkOverrideUrl(url, "", "");
    }

    public boolean checkOverrideUrl(String url, String title, String description) {
        // The extension test is case-insensitive because the URL is upper-cased first; for example
        // doc.PDF and doc.pdf both open PdfActivity, without waiting for an ad.
        if (url.toUpperCase().endsWith(".PDF") || url.toUpperCase().endsWith(".TXT") || url.toUpperCase().endsWith(".DOC")) {
            Intent intent = new Intent(context, PdfActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (url.toUpperCase().startsWith("SCREEN://")) {
            final MenuManager menuManager = new MenuManager(context);
            String screenName = url.replaceFirst("screen://", "");
            CustomAdListener adListener = new CustomAdListener() {
                @Override
                public void navigate() {
                    menuManager.navigate(screenName);
                }
            };
            AdLoader.loadAd(adListener, adCount);

        } else if (AppUtil.isVideoUrl(url)) {
            final String videoUrl = url.replaceFirst("video://", "");
            CustomAdListener adListener = new CustomAdListener() {
                @Override
                public void navigate() {
                    playVideo(videoUrl, title, description);
                }
            };
            AdLoader.loadAd(adListener, adCount);

        } else if (url.startsWith("share://")) {
            String message = url.replace("share://", "");
            MenuManager menuManager = new MenuManager(context);
            menuManager.shareText(message);


        } else if (url.startsWith("external://")) {
            String externalUrl = url.replace("external://", "");
            MenuManager menuManager = new MenuManager(context);
            menuManager.externalUrl(externalUrl);


        } else {
            return false;
        }

        return true;
    }

    public void playVideo(String videoUrl) {
        playVideo(videoUrl, "", "");
    }

    /**
     * The context must be an Activity, since it is cast to start YoutubeActivity; the extras carry
     * title, description and the video id.
     */
    public void playVideo(String videoUrl, String title, String description) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, YoutubeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("videoId", videoUrl);
        activity.startActivity(intent);
    }

    /**
     * Prints the WebView's current page through the system PrintManager, using the app name plus "
     * Document" as the job name. On Android versions before KitKat nothing is printed, yet the
     * tapped link is still consumed by shouldOverrideUrlLoading.
     */
    public void createWebPrintJob(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            // Create a print job with name and adapter instance

            String jobName = context.getString(R.string.app_name) + " Document";
            // The print job uses default attributes, so the user picks paper, color and other
            // settings in the system print dialog.
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());

            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                    .setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asLandscape())
                    .setResolution(new PrintAttributes.Resolution("zooey", "print",
                            300, 300))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            PrintedPdfDocument pdfDocument = new PrintedPdfDocument(context, attributes);
            pdfDocument.close();
        }
    }
}
