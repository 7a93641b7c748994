// Stand-in for the app's MVP library (cleanmvp): a presenter talks to its attached UI, or to the
// null object that createNullObject gives while none is attached.
package com.weltetia.cleanmvp.presenter;

import com.weltetia.cleanmvp.common.BaseEvent;

public abstract class BasePresenter<UI extends IBaseUI> {
    private UI ui;

    public void attachUI(UI ui) {
        this.ui = ui;
        onAttach(ui);
    }

    public void detachUI() {
        UI attached = ui;
        ui = null;
        if (attached != null) {
            onDetach(attached);
        }
    }

    @SuppressWarnings("unchecked")
    public UI getUi() {
        return ui != null ? ui : (UI) createNullObject();
    }

    protected abstract IBaseUI createNullObject();

    protected abstract void onAttach(UI ui);

    protected abstract void onDetach(UI ui);

    protected abstract void onSuspend();

    public abstract void onEvent(BaseEvent event);

    public abstract void onEventMainThread(BaseEvent event);
}
