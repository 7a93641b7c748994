// Stand-in for the app's MVP library (cleanmvp): the base of an interactor that owns IO and state.
package com.weltetia.cleanmvp.presenter;

public abstract class BaseInteractor {
    public abstract void cancleIO();

    public abstract void clearState(int position);
}
