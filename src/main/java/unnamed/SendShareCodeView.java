package unnamed;

import com.cyretro.finance.model.InviteSharingCode;
import java.util.List;

/**
 * What is shown on the screen; SendShareCodeActivity implements it.
 */
public interface SendShareCodeView extends BaseListener {
    void onLoadStarted();

    void showErrorMessage();

    void showMessage(String message);

    void showShareConfirmDialog();

    List<InviteSharingCode> getSharingCodeList();

    void onSharingCodeAdded(InviteSharingCode inviteSharingCode);
}
