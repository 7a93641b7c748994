// Stand-in for the app's permission helper: asks Android for what is not granted and hands the
// answer to the callback.
package com.weltetia.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionHelper {
    private static final int REQUEST_CODE = 0x7e1;
    private static PermissionResultCallBack pending;

    public abstract static class PermissionResultCallBack {
        public abstract void onGranted();

        public abstract void onDenied();

        public abstract void onCanceled();

        public abstract void onIgnored();

        public abstract void onOpenSetting();
    }

    public static Bundle generateBundle(String module, String className, String methodName) {
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("className", className);
        bundle.putString("methodName", methodName);
        return bundle;
    }

    /** True when every permission is granted; otherwise Android is asked and the callback told later. */
    public static boolean hasGrantedPermissions(Activity activity, Bundle bundle, String[] permissions,
            boolean showDialog, PermissionResultCallBack callBack) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pending = callBack;
                activity.requestPermissions(permissions, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionResultCallBack callBack = pending;
        if (requestCode != REQUEST_CODE || callBack == null) {
            return;
        }
        pending = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }
}
