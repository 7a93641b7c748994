// Stand-in for the app's MVP library (cleanmvp): what every screen shows a presenter.
package com.weltetia.cleanmvp.presenter;

public interface IBaseUI {
    void showProgress();

    void hideProgress();

    boolean isRetain();

    void showToast(String msg);
}
