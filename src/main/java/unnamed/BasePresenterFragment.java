package unnamed;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen fragment with a presenter: it makes the presenter when it is created and registers it
 * for events while it lives.
 */
public abstract class BasePresenterFragment<P> extends BaseFragment {

    public P presenter;

    public abstract P createPresenter();

    public Object getParam() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).setContext(getContext());
            if (((BasePresenter) presenter).isAvailable()) {
                EventBus.getDefault().register(presenter);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (presenter instanceof BasePresenter && ((BasePresenter) presenter).isAvailable()) {
            EventBus.getDefault().unregister(presenter);
        }
        super.onDestroy();
    }
}
