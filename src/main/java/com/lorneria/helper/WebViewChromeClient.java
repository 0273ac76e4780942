/*
 * Adds nothing to WebChromeClient, so a WebView using it gets the default behaviour.
 */
package com.lorneria.helper;

import android.webkit.WebChromeClient;

public class WebViewChromeClient extends WebChromeClient {
}
