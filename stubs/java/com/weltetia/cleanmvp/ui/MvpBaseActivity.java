// Stand-in for the app's MVP library (cleanmvp): a screen that sets its layout and creates its
// presenter and navigator.
package com.weltetia.cleanmvp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.permission.PermissionHelper;

public abstract class MvpBaseActivity<P extends BasePresenter<?>, N extends BaseNavigator> extends Activity
        implements IBaseUI {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private P presenter;
    private N navigator;

    protected abstract P createPresenter();

    protected abstract N createNavigator();

    protected abstract int createLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        presenter = createPresenter();
        navigator = createNavigator();
    }

    @Override
    protected void onDestroy() {
        presenter.detachUI();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    public P getPresenter() {
        return presenter;
    }

    public Activity getThisActivity() {
        return this;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
