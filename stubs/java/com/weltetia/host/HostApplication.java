// Stand-in for the host app's Application: initializes Fresco and keeps what the other stand-ins
// share (the application context, whether the user is signed in).
package com.weltetia.host;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class HostApplication extends Application {
    private static HostApplication instance;
    public boolean signedIn;

    public static HostApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fresco.initialize needs SoLoader's native library folder; the pipeline alone does not.
        ImagePipelineFactory.initialize(this);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(this));
    }
}
