/*
 * Runs the browser step of a Twitter OAuth sign-in in a WebView and reports the outcome to the
 * activity that started it for a result. Every URL the page loads or is redirected to passes
 * through handleUrl from three WebViewClient hooks. The first URL carrying a verifier or a denial
 * ends the activity, and the caller reads EXTRA_AUTH_CODE from the result Intent.
 */
package com.jaltatec.appyrestaurants.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Twitter authorization page from the "url" extra. When a page URL carries
 * oauth_verifier, finishes with RESULT_OK and the verifier in the "auth_code" extra; a "denied"
 * parameter or back finishes with RESULT_CANCELED.
 */
public class TwitterAuthActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_AUTH_CODE = "auth_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to show, so the activity finishes with the default
        // RESULT_CANCELED.
        if (url == null) {
            finish();
            return;
        }

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads are overridden: older Android versions call the String one, newer
            // ones the WebResourceRequest one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            // This also catches page starts that don't go through shouldOverrideUrlLoading; the
            // return value is ignored here.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handleUrl(url);
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * Finishes on a URL carrying the verifier or a denial; returns true if it did (or already
     * has), so the WebView does not load that URL.
     */
    boolean handleUrl(String url) {
        // Another hook can report the same redirect after finish(); returning early keeps
        // setResult from running a second time.
        if (isFinishing()) return true;
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        // Opaque URIs such as about:blank have no query to read.
        if (!uri.isHierarchical()) return false;

        String verifier = uri.getQueryParameter("oauth_verifier");
        if (verifier != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_AUTH_CODE, verifier));
        } else if (uri.getQueryParameter("denied") != null) {
            setResult(RESULT_CANCELED);
        } else {
            return false;
        }
        finish();
        return true;
    }
}
