/*
 * Robolectric tests check two things: that both the web tab of the main activity and a separate
 * launcher activity show the web client in a WebView, and that the email view on the fifth page
 * starts a feedback mail intent. A shared helper holds the WebView checks. Pages are reached
 * through StatusListTest.page by index.
 */
package cyrotra.statusdownloader.webWhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import cyrotra.statusdownloader.MainActivity;
import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.fragments.StatusListTest;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppWebTest {

    /**
     * The expected URL ends with the default locale's language code, so it follows whatever locale
     * the test runs under. Only the start of the user agent is compared, so any suffix passes.
     */
    private static void assertShowsWhatsAppWeb(WebView webView) {
        assertEquals("https://web.whatsapp.com/%F0%9F%8C%90/" + Locale.getDefault().getLanguage(),
                shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().startsWith("Mozilla/5.0 (Windows NT 10.0)"));
    }

    @Test
    public void webTabLoadsWhatsAppWebAsADesktopBrowser() {
        // setup() runs the activity through create, start and resume, so the pages exist before
        // they are looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShowsWhatsAppWeb((WebView) StatusListTest.page(activity, 3).findViewById(R.id.webView));
    }

    @Test
    public void launcherEntryStartsWebViewActivityWithItsOwnChromeClient() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("cyrotra.statusdownloader");
        String name = null;
        // The entry is matched by its visible label. If several match, the last one wins. If none
        // matches, name stays null and Class.forName throws, failing the test.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            if ("WhatsApp Web".equals(info.loadLabel(packageManager).toString())) {
                name = info.activityInfo.name;
            }
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // The launcher intent is given an explicit component so the found activity starts as it
        // would from the launcher.
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName("cyrotra.statusdownloader", name)).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertShowsWhatsAppWeb(webView);
        // The client's activity field must be this very instance, not just any activity.
        assertEquals(activity, ((WebViewChromeClient) shadowOf(webView).getWebChromeClient()).activity);
    }

    @Test
    public void tapOnEmailComposesFeedback() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StatusListTest.page(activity, 4).findViewById(R.id.tvEmail).performClick();

        // The shadow records the started intent instead of launching anything, so it can be
        // inspected here.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedbackEmail), mail.getDataString());
        assertEquals("Feedback Status Downloader", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
