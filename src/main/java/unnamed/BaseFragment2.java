package unnamed;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import v2.mvp.customview.CustomToolbarV2;

/**
 * A screen fragment with a presenter: it makes the presenter when it is created, registers it for
 * events while it lives, and puts its title on the toolbar.
 */
public abstract class BaseFragment2<P> extends BaseFragment {

    public P presenter;

    public abstract P createPresenter();

    /**
     * The toolbar's title; null keeps the one the layout has.
     */
    public String getTitle() {
        return null;
    }

    public Object getParam() {
        return null;
    }

    @Override
    public String getScreenName() {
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
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        String title = getTitle();
        if (title != null) {
            toolbar.setTitle(title);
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
