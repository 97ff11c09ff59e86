package com.jaltatec.appyrestaurants.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.MainActivity;
import com.seltatec.stylebys.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twitter.TwitterServer;
import twitter4j.auth.AccessToken;

public class TwitterHelperTest extends AppTestBase {
	private TwitterServer twitter;
	/** On a device an exception escaping a twitter4j thread ends the app. */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@Before
	public void startTwitter() throws Exception {
		twitter = TwitterServer.start(8766);
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	@After
	public void stopTwitter() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		twitter.stop();
	}

	@Test
	public void firstShareLogsInAndTweetsWithLogoThenTheSavedTokenPostsDirectly() throws Exception {
		IntentForResult started = shareAndGetAuthIntent();
		TwitterAuthActivity auth = Robolectric.buildActivity(TwitterAuthActivity.class, started.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, authorize(started.intent.getStringExtra("url"))));
		assertTrue(auth.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

		waitFor(() -> twitter.statuses().size() == 1 && successToast());
		assertEquals("I just got a great offer from La Trattoria!", twitter.statuses().get(0));
		assertTrue(twitter.withMedia().get(0));
		assertNotNull(TwitterPreferences.getAccessToken(activity));

		ShadowToast.reset();
		click(activity, R.id.buttonShareTwitter);
		waitFor(() -> twitter.statuses().size() == 2 && successToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(crashes.toString(), crashes.isEmpty());
	}

	@Test
	public void deniedLoginSavesNoTokenAndPostsNothing() throws Exception {
		IntentForResult started = shareAndGetAuthIntent();
		TwitterAuthActivity auth = Robolectric.buildActivity(TwitterAuthActivity.class, started.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/twitter-callback?denied=abc");
		shadowOf(activity).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		idle();

		assertNull(TwitterPreferences.getAccessToken(activity));
		assertTrue(twitter.statuses().isEmpty());
	}

	@Test
	public void refusedSavedTokenToastsTheFailure() {
		TwitterPreferences.saveAccessToken(new AccessToken("1-revoked", "secret"), RuntimeEnvironment.getApplication());
		signIn();
		launch();
		openCouponDetails("101");
		click(activity, R.id.buttonShareTwitter);

		waitFor(() -> activity.getString(R.string.message_sharing_failed, "Invalid or expired token.")
				.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(twitter.statuses().isEmpty());
	}

	@Test
	public void offlineShareSaysSo() {
		signIn();
		launch();
		openCouponDetails("101");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		click(activity, R.id.buttonShareTwitter);

		assertEquals(activity.getString(R.string.message_no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	private IntentForResult shareAndGetAuthIntent() {
		signIn();
		launch();
		openCouponDetails("101");
		click(activity, R.id.buttonShareTwitter);
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.TWITTER_AUTH_REQUEST, started.requestCode);
		return started;
	}

	private boolean successToast() {
		return activity.getString(R.string.message_share_success).equals(ShadowToast.getTextOfLatestToast());
	}

	/** What the WebView would do on the authorize page: the redirect it receives carries the verifier. */
	private static String authorize(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}
}
