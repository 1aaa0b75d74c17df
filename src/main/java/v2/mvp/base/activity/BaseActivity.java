/*
 * Creates a presenter before the superclass onCreate builds the screen. It gives the presenter
 * this activity as context and registers it on the default EventBus when isAvailable is true.
 * onDestroy unregisters it under the same condition.
 */
package v2.mvp.base.activity;

import android.os.Bundle;

import unnamed.BasePresenter;
import org.greenrobot.eventbus.EventBus;

public abstract  class BaseActivity<P> extends BaseNormalActivity {

    public P presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            ((BasePresenter) presenter).setContext(this);
            if (((BasePresenter) presenter).isAvailable()) {
                EventBus.getDefault().register(presenter);
            }
        }
        // Called after the presenter exists, so the initViews and initData that it triggers can
        // use the presenter.
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        if (this.presenter != null && ((BasePresenter) this.presenter).isAvailable()) {
            EventBus.getDefault().unregister(presenter);
        }
        clearFocusView();
        super.onDestroy();
    }
    public abstract P createPresenter();
}
