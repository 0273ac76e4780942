package com.lorneria.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorneria.MyWebViewClient;
import com.lorneria.R;
import com.lorneria.WebViewActivity;
import com.lorneria.helper.AdLoader;
import com.lorneria.helper.WebViewChromeClient;
import com.lorneria.helper.WebViewJavascriptInterface;
import com.valrorex.app.interfaces.CustomAdListener;
import com.valrorex.app.util.AppConstants;

import common.AppSpecificConstants;

import org.apache.commons.lang3.StringUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a web page (URL) or inline HTML content in a WebView, with the loading picture, the app's
 * link handling (MyWebViewClient) and the page bridge "Android" (showAd, closeActivity,
 * getLanguage).
 */
public class WebViewFragment extends Fragment implements WebViewJavascriptInterface.JavascriptInterfaceCallback {

    /**
     * Name under which the page sees the bridge, e.g. Android.showAd().
     */
    private static final String JAVASCRIPT_INTERFACE_NAME = "Android";
    private static final String ASSET_BASE_URL = "file:///android_asset/";

    private String url;
    private String content;
    private boolean isHtml;
    private int adCount = AppConstants.adCount;
    private boolean hideLoading;

    private WebView webView;
    private GifImageView loading;
    private MyWebViewClient myWebViewClient;

    public static WebViewFragment newInstance(String url, String content, boolean isHtml, String screenName,
                                              String screenDisplayName, int adCount) {
        return newInstance(url, content, isHtml, screenName, screenDisplayName, adCount, false);
    }

    /**
     * hideLoading keeps the loading picture hidden for the whole life of the page.
     */
    public static WebViewFragment newInstance(String url, String content, boolean isHtml, String screenName,
                                              String screenDisplayName, int adCount, boolean hideLoading) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("content", content);
        args.putBoolean("isHtml", isHtml);
        args.putInt("adCount", adCount);
        args.putBoolean("hideLoading", hideLoading);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            content = getArguments().getString("content");
            isHtml = getArguments().getBoolean("isHtml");
            adCount = getArguments().getInt("adCount", AppConstants.adCount);
            hideLoading = getArguments().getBoolean("hideLoading");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        // Hidden in the layout: the client shows it when a page starts and hides it when the
        // page finishes.
        loading = (GifImageView) view.findViewById(R.id.loading);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The parrot form script keeps its result in localStorage.
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebViewChromeClient());
        // The client needs the activity: video links start YoutubeActivity from it.
        myWebViewClient = new MyWebViewClient(getActivity(), loading, adCount, hideLoading);
        webView.setWebViewClient(myWebViewClient);
        webView.addJavascriptInterface(new WebViewJavascriptInterface(this, getContext(), webView),
                JAVASCRIPT_INTERFACE_NAME);

        // Each page sets the share action for itself: only a page with an address of its own has one.
        WebViewActivity.shareMessage = null;
        WebViewActivity.isShareVisible = false;
        if (isHtml && StringUtils.isNotEmpty(content)) {
            // The parrot form script goes in front of the HTML content, so the page's form can
            // call myFunction().
            String html = new AppSpecificConstants().getParrotNewFormJS() + content;
            webView.loadDataWithBaseURL(ASSET_BASE_URL, html, "text/html", "utf-8", null);
        } else if (StringUtils.isNotEmpty(url)) {
            if (url.startsWith("file:///android_asset")) {
                // App-specific asset pages are combined with generated content by the client;
                // any other asset page is loaded as it is.
                if (!myWebViewClient.localLoading(webView, url)) {
                    webView.loadUrl(url);
                }
            } else {
                webView.loadUrl(url);
                // The page's address is what the share action of WebViewActivity sends.
                WebViewActivity.shareMessage = url;
                WebViewActivity.isShareVisible = true;
                Activity activity = getActivity();
                if (activity instanceof WebViewActivity) {
                    activity.invalidateOptionsMenu();
                }
            }
        }
        return view;
    }

    /**
     * Back goes to the previous page inside the WebView first. Returns true when the key was
     * used that way, false when the host should handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Called by the page through the bridge, on a background thread.
     */
    @Override
    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The page stays as it is, so there is nothing to do after the ad.
                AdLoader.loadAd(new CustomAdListener() {
                    @Override
                    public void navigate() {
                    }
                }, adCount);
            }
        });
    }

    /**
     * Called by the page through the bridge, on a background thread.
     */
    @Override
    public void closeActivity() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
