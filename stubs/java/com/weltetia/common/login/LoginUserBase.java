// Stand-in for the host app's sign-in: whether the user is signed in (not at start).
package com.weltetia.common.login;

import com.weltetia.host.HostApplication;

public class LoginUserBase {
    public static boolean hasLogin() {
        return HostApplication.getInstance().signedIn;
    }
}
