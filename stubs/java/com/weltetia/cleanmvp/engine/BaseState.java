// Stand-in for the app's MVP library (cleanmvp): the base of a screen's state.
package com.weltetia.cleanmvp.engine;

public abstract class BaseState {
    public abstract void clearState(int position);
}
