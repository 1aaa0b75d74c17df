/*
 * Runs a load cycle: refresh shows a loading indicator and asks EventModel to load. The result
 * arrives later as an EventModel.ResultEvent on the @Subscribe method, which requires registration
 * with the greenrobot EventBus.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class EventPresenter extends BasePresenter<DataDeleteEventView, EventModel> implements DataDeleteModelListener {
    public EventPresenter(DataDeleteEventView callback) {
        super(callback);
    }

    @Override
    public void refresh() {
        view.showLoading();
        model.loadData();
    }

    @Override
    public EventModel createModel() {
        return new EventModel();
    }


    @Subscribe
    public void onEvent(EventModel.ResultEvent data) {
        // A null event is ignored, which leaves the loading indicator visible.
        if (data != null) {
            this.view.hideLoading();
            if (data.success) {
                this.view.onLoadSuccess(data.result);
            } else {
                this.view.onLoadFailed();
            }
        }
    }
}
