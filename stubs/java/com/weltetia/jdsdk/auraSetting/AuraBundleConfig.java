// Stand-in for the host's bundle registry: a bundle's version code is the one in the manifest.
package com.weltetia.jdsdk.auraSetting;

import android.content.pm.PackageManager;

import com.weltetia.host.HostApplication;

public class AuraBundleConfig {
    private static final AuraBundleConfig INSTANCE = new AuraBundleConfig();

    public static AuraBundleConfig getInstance() {
        return INSTANCE;
    }

    public int getBundleVersionCode(String bundleName) {
        HostApplication app = HostApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
