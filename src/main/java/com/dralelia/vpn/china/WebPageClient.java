/*
 * Drives the webview activity's embedded browser: it shows the activity's loading bar and text
 * while a page loads and hides them when it finishes, and it routes every link itself. APK
 * downloads and payment links go to outside handlers. All other links reload in the same view with
 * the activity's language attached.
 */
package com.dralelia.vpn.china;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient
{
    private webview activity;

    WebPageClient(webview activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.loadingText.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        this.activity.loadingText.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Links ending in .apk are handed to whatever app handles the download, and the browser
        // stays on the current page.
        if (url.substring(url.length() - 4).equals(".apk"))
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            this.activity.startActivity(intent);
        }
        else if (url.substring(url.length() - 7).equals("#alipay"))
        {
            // the payment link leaves the app for the phone's own handler of it
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        else
        {
            // append the display language to the requested page
            String langUrl = url.indexOf("?") >= 0
                    ? url + "&lang=" + this.activity.language
                    : url + "?lang=" + this.activity.language;
            // For example page.php?id=2 becomes page.php?id=2&lang=en when language is en.
            view.loadUrl(langUrl);
        }
        // Returning true in every branch stops the WebView from loading the original link itself.
        return true;
    }
}
