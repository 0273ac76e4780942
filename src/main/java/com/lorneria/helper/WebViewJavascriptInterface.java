/*
 * Exposes methods to JavaScript in a WebView. showAd and closeActivity forward to the callback
 * given at construction, and getLanguage returns the language stored in preferences.
 */
package com.lorneria.helper;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrorex.app.PreferenceManager;

public class WebViewJavascriptInterface {
    Context mContext;
    WebView webView;
    JavascriptInterfaceCallback javascriptInterfaceCallback;

    /**
     * Instantiate the interface and set the context
     */
    public WebViewJavascriptInterface(JavascriptInterfaceCallback javascriptInterfaceCallback,Context c, WebView webView) {
        mContext = c;
        this.webView = webView;
        this.javascriptInterfaceCallback = javascriptInterfaceCallback;
    }

    /**
     * Show an ad on request from the web page
     */
    @JavascriptInterface
    public void showAd() {
        javascriptInterfaceCallback.showAd();
    }
    public  interface JavascriptInterfaceCallback{
public void showAd();
public void closeActivity();
    }
    /**
     * The annotation is what lets page JavaScript call this method. WebView runs such calls on a
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public void closeActivity() {
        javascriptInterfaceCallback.closeActivity();
    }

    @JavascriptInterface
    public  String getLanguage(){
        // A new PreferenceManager is built from the stored context on every call.
        PreferenceManager preferenceManager= new PreferenceManager(mContext);
        return preferenceManager.getLanguage();
    }
}
