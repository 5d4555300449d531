package cyrotra.statusdownloader.webWhatsapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.fragments.WhatsAppWebFragment;

/**
 * WhatsApp Web as a screen of its own, started from its own launcher entry.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web_whats);
        WebView webView = findViewById(R.id.webView);
        WhatsAppWebFragment.configureWebView(webView, new WebViewChromeClient(this));
    }
}
