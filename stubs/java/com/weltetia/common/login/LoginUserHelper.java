// Stand-in for the host app's sign-in: signing in always succeeds at once, then runs what waited.
package com.weltetia.common.login;

import android.app.Activity;

import com.weltetia.host.HostApplication;

public class LoginUserHelper {
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(Activity activity, Runnable afterLogin) {
        HostApplication.getInstance().signedIn = true;
        afterLogin.run();
    }
}
