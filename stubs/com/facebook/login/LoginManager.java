/*
 * Stand-in for Facebook sign-in, of which no usable SDK is served: it always refuses.
 */
package com.facebook.login;

import android.app.Activity;

public class LoginManager {

    public interface Callback {
        /** token: the sign-in's code for the app's server. */
        void onSuccess(String token);

        void onError(Exception e);
    }

    public static LoginManager getInstance() {
        return new LoginManager();
    }

    public void logIn(Activity activity, Callback callback) {
        callback.onError(new Exception("Facebook sign-in is not available"));
    }
}
