/*
 * Default WebChromeClient behaviour, plus a reference to the WhatsAppWebFragment that creates it.
 */
package cyrotra.statusdownloader.fragments;

import android.webkit.WebChromeClient;

class WebViewChromeClient extends WebChromeClient {
    final WhatsAppWebFragment fragment;

    WebViewChromeClient(WhatsAppWebFragment whatsappwebfragment) {
        fragment = whatsappwebfragment;
    }
}
