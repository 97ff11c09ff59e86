/*
 * Wraps twitter4j's asynchronous client for a three-step OAuth login and for posting a tweet with
 * a logo attached. The constructor sets the consumer credentials from string resources and
 * restores any stored access token. authenticate fetches a request token and opens
 * TwitterAuthActivity with its authorization URL. onActivityResult hands the returned PIN to
 * proceedAuthentication, which exchanges it for an access token. Results arrive on twitter4j
 * listener callbacks and reach the UI only through the weakly held TwitterListener set by
 * setTwitterListener.
 */
package com.jaltatec.appyrestaurants.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import twitter4j.AsyncTwitter;
import twitter4j.AsyncTwitterFactory;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.TwitterAdapter;
import twitter4j.TwitterException;
import twitter4j.TwitterMethod;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterHelper {
    private AsyncTwitter mTwitter;
    /**
     * Held weakly so a pending network callback does not keep the UI object alive; every callback
     * re-reads it through getListenerRef and skips notifying when it is null.
     */
    private WeakReference<TwitterListener> mUIListenerRef;

    public TwitterHelper(TwitterListener listener, Context context) {
        ConfigurationBuilder cb = new ConfigurationBuilder();

        cb.setOAuthConsumerKey(context.getString(R.string.twitter_key));
        cb.setOAuthConsumerSecret(context.getString(R.string.twitter_secret));
        Configuration configuration = cb.build();

        AsyncTwitterFactory twitterFactory = new AsyncTwitterFactory(configuration);
        mTwitter = twitterFactory.getInstance();
        mTwitter.addListener(new TwitterErrorProcessor());
        // Added once here: postTweet runs from onLoginSuccess while twitter4j iterates its
        // listeners, where adding one throws ConcurrentModificationException.
        mTwitter.addListener(new TwitterAdapter() {
            @Override
            public void updatedStatus(Status status) {
                TwitterListener uiListener = getListenerRef();
                if (uiListener != null) uiListener.onPostTweetSuccess();
            }
        });

        AccessToken token = TwitterPreferences.getAccessToken(context);
        // With a restored token, postTweet can run without calling authenticate first.
        if (token != null) mTwitter.setOAuthAccessToken(token);
    }

    public void authenticate(final Activity activity) {
        // Once the request token arrives, the authorization URL is passed to TwitterAuthActivity
        // under the "url" extra.
        mTwitter.addListener(new TwitterAdapter() {
            @Override
            public void gotOAuthRequestToken(RequestToken token) {
                String authUrl = token.getAuthorizationURL();
                Intent intent = new Intent(activity, TwitterAuthActivity.class);
                intent.putExtra("url", authUrl);
                // onActivityResult recognises only this request code.
                activity.startActivityForResult(intent, MainActivity.TWITTER_AUTH_REQUEST);
            }
        });
        mTwitter.getOAuthRequestTokenAsync();
    }

    /**
     * Called from activity.onActivityResult() to process authentication.
     *
     * @param requestCode - Android onActivityResult reqCode;
     * @param resultCode  - Android onActivityResult resCode;
     * @param data        - Android onActivityResult intent;
     * @return <li> <b>true</b> - if requestCode recognised as Twitter authentication callback, and
     * <li> <b>false</b> - otherwise.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MainActivity.TWITTER_AUTH_REQUEST) {
            // A cancelled auth screen still returns true because the code was recognised, but it
            // starts no token exchange and notifies no listener.
            if (resultCode == Activity.RESULT_OK) {
                // The PIN that TwitterAuthActivity returns under "auth_code" is the OAuth verifier
                // for the access-token request.
                String pin = data.getStringExtra("auth_code");
                proceedAuthentication(pin);
            }
            return true;
        }
        return false;
    }

    private void proceedAuthentication(String pin) {
        // The listener is read here, not when the token arrives, so a listener set later is not
        // told about this login.
        final TwitterListener listener = getListenerRef();

        mTwitter.addListener(new TwitterAdapter() {
            @Override
            public void gotOAuthAccessToken(AccessToken token) {
                // Storing the token on the client before notifying lets onLoginSuccess post a
                // tweet right away.
                mTwitter.setOAuthAccessToken(token);
                if (listener != null) listener.onLoginSuccess(token);
            }
        });
        mTwitter.getOAuthAccessTokenAsync(pin);
    }

    public boolean isTokenValid() {
        boolean valid = false;
        try {
            // Only checks that a token is set, not that Twitter still accepts it; any exception
            // from the lookup leaves the result false.
            valid = mTwitter.getOAuthAccessToken() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    public void postTweet(String tweet, Context context) {
        InputStream streamLogo = null;
        try {
            // If the asset cannot be opened, the tweet is still sent, as text only.
            streamLogo = context.getAssets().open("logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        StatusUpdate su = new StatusUpdate(tweet);
        if (streamLogo != null)
            su.media("Logo", streamLogo);

        // Returns at once; the outcome reaches onPostTweetSuccess through the listener added in
        // the constructor, or onPostTweetFailed through TwitterErrorProcessor.
        mTwitter.updateStatus(su);
    }

    private TwitterListener getListenerRef() {
        // Null both before setTwitterListener is called and after the listener has been
        // garbage-collected.
        return mUIListenerRef != null ? mUIListenerRef.get() : null;
    }

    public void setTwitterListener(TwitterListener listener) {
        this.mUIListenerRef = new WeakReference<>(listener);
    }

    private class TwitterErrorProcessor extends TwitterAdapter {
        @Override
        public void onException(TwitterException te, TwitterMethod method) {
            TwitterListener uiListener = getListenerRef();
            if (uiListener != null) {
                String msg = te.getErrorMessage();

                // Only failures of the two OAuth token requests and of status updates are
                // reported; errors from other methods are dropped.
                switch (method) {
                    case OAUTH_REQUEST_TOKEN:
                    case OAUTH_ACCESS_TOKEN:
                        uiListener.onLoginFailed(msg);
                        break;
                    case UPDATE_STATUS:
                        uiListener.onPostTweetFailed(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface TwitterListener {
        void onLoginSuccess(AccessToken token);

        void onLoginFailed(String error);

        void onPostTweetSuccess();

        void onPostTweetFailed(String error);
    }
}
