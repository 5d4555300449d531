/*
 * Hosts a WebView that loads a fixed web page with the device language appended to its path.
 * onCreateView finds the WebView and hands it, with a new WebViewChromeClient, to
 * configureWebView, which applies all settings before starting the load.
 */
package cyrotra.statusdownloader.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

import cyrotra.statusdownloader.R;

public class WhatsAppWebFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_whats, container, false);
        webView = view.findViewById(R.id.webView);
        configureWebView(webView, new WebViewChromeClient(this));


        return view;
    }

    /**
     * Static, so any WebView can be set up the same way. loadUrl is the last step, so each setting
     * above it applies to that request.
     */
    public static void configureWebView(WebView webView, WebChromeClient chromeClient){
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        // The two file-URL access setters exist only from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(chromeClient);

        // A fixed user-agent string replaces the WebView default, so the site sees that client.
        webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36 OPR/42.0.2393.9");
        // getLanguage gives a code such as "en", which becomes the last path segment.
        webView.loadUrl("https://web.whatsapp.com/%F0%9F%8C%90/" + Locale.getDefault().getLanguage());
    }
}
