/*
 * Drives MainActivity under Robolectric to check Facebook sharing from a coupon's details screen.
 * Each test signs in, launches, opens a coupon and taps its share button, then inspects the latest
 * dialog. shownFeedDialogWebView asserts that this dialog is a visible WebDialog, and findWebView
 * walks the dialog's view tree to reach the WebView. The URL last loaded into that WebView carries
 * the shared values as query parameters. Being offline is simulated through the
 * ConnectivityManager shadow, and results are read back as toasts.
 */
package com.jaltatec.appyrestaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.widget.WebDialog;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityFacebookTest extends AppTestBase {

	@Test
	public void shareWithoutTheFacebookAppOpensTheFeedDialogWithTheCoupon() {
		signIn();
		launch();
		openCouponDetails("101");
		click(activity, R.id.buttonShareFacebook);

		WebView web = shownFeedDialogWebView();
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("feed", url.getLastPathSegment());
		assertEquals(activity.getString(R.string.facebook_app_id), url.getQueryParameter("app_id"));
		assertEquals("La Trattoria", url.getQueryParameter("name"));
		assertEquals("I just got a great offer from La Trattoria!", url.getQueryParameter("description"));
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), url.getQueryParameter("link"));
		assertEquals("http://localhost:8765/images/dinner-thumb.png", url.getQueryParameter("picture"));

		// Facebook's answer once the user posts: the dialog's redirect with a post id.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbconnect://success?post_id=1_2");
		// idle() runs before the toast is read so that work queued by the redirect handling has
		// run.
		idle();
		assertEquals(activity.getString(R.string.message_share_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullImageCouponSharesThroughItsOwnButton() {
		signIn();
		launch();
		openCouponDetails("102");
		// Coupon 102 uses the full-image layout, whose share button has the underscored id
		// button_ShareFacebook rather than buttonShareFacebook.
		click(activity, R.id.button_ShareFacebook);

		assertEquals("http://localhost:8765/images/dessert-thumb.png", Uri.parse(shadowOf(shownFeedDialogWebView()).getLastLoadedUrl()).getQueryParameter("picture"));
	}

	@Test
	public void offlineShareSaysSoAndOpensNoDialog() {
		signIn();
		launch();
		openCouponDetails("101");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Clearing the recorded dialogs means the null check below can only fail on a dialog
		// opened by this click.
		ShadowDialog.reset();
		click(activity, R.id.buttonShareFacebook);

		assertEquals(activity.getString(R.string.message_no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The feed dialog's WebView is given the dialog URL, whose query carries the shared values. */
	private static WebView shownFeedDialogWebView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's string form is the assertion message, so a wrong or missing dialog is named
		// in the failure report.
		assertTrue(String.valueOf(dialog), dialog instanceof WebDialog && dialog.isShowing());
		return findWebView(dialog.getWindow().getDecorView());
	}

	private static WebView findWebView(View view) {
		// Depth-first search that returns the view itself when it is a WebView, otherwise the
		// first WebView among the children in index order, or null when the subtree has none.
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
