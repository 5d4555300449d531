/*
 * Holds the WebViewActivity it was built with and overrides no WebChromeClient callbacks.
 */
package cyrotra.statusdownloader.webWhatsapp;

import android.webkit.WebChromeClient;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    WebViewChromeClient(WebViewActivity activity){
        this.activity = activity;
    }
}
