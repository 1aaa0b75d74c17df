package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class SettingsPresenter extends BasePresenter<MessageView, ConfirmResetData> implements SettingsViewListener{

    public SettingsPresenter(MessageView view) {
        super(view);
    }

    @Override
    public ConfirmResetData createModel() {
        return new ConfirmResetData();
    }

    @Override
    public void showWarning(String value) {
        view.showDialogLoading();
        model.setSocialPassword(value);
    }

    @Override
    public void showInfo(String value) {
        view.showDialogLoading();
        model.checkPassword(value);
    }

    @Subscribe
    public void onEvent(ConfirmResetData.SuccessEvent event) {
        // hideDialogLoading runs before the null check, so even a null event resets the view. A
        // successful event hides loading and a failed one shows it.
        view.hideDialogLoading();
        if(event!=null){
            if(event.success){
                view.hideLoading();
            }else {
                view.showLoading();
            }
        }
    }

    @Subscribe
    public void onEvent(ConfirmResetData.MessageEvent event) {
        // The view is cleared even when the event is null and no message is shown.
        view.hideDialogLoading();
        if(event!=null){
            view.showMessage(event.message);
        }
    }
}
