/*
 * Non-cancelable dialog fragment that lists account-share entries and lets the user accept or
 * decline each one over the network. newInstance stores the title, the listener and the list.
 * bindContent fills a ListAccountAdapter from that list, and the adapter's listener builds a
 * ConfirmShareAccountParamObject and sends it through ShareAccountModel. On a successful response
 * the row is removed, or, if it was the only row, the dialog is dismissed and
 * DismissCallback.onConfirmed runs. With no network, a warning is shown and no request is sent; a
 * failed request also shows a warning and leaves the row in place.
 */
package v2.mvp.customview.dialog.recordshareaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;

import java.util.List;

import unnamed.BaseButtonDialogFragment;
import unnamed.ButtonConfig;
import unnamed.RecordShareAccountView;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class RecordShareAccountDialog extends BaseButtonDialogFragment implements RecordShareAccountView
{

    public ListAccountAdapter adapter;
    public DismissCallback dismissCallback;
    /**
     * bindContent calls setContext on it before any row button can send a request, and
     * agreeShareAccount passes the model's context on to the task that shows a loading dialog.
     */
    public ShareAccountModel model = new ShareAccountModel();

    public interface DismissCallback
    {
        void onConfirmed();
    }

    public RecordShareAccountDialog() {}

    /**
     * shareSettings is read in bindContent to fill the adapter, so it must be set before the view
     * is bound.
     */
    public static RecordShareAccountDialog newInstance(String title, List<AccountShareSetting> shareSettings, BaseDialogListener listener)
    {
        RecordShareAccountDialog dialog = new RecordShareAccountDialog();
        dialog.setTitleAndListener(title, listener);
        dialog.shareSettings = shareSettings;
        return dialog;
    }

    public List<AccountShareSetting> shareSettings;

    @Override
    public int getLayoutId()
    {
        return R.layout.modal_record_account;
    }

    @Nullable
    @Override
    public ButtonConfig defaultNegativeAction()
    {
        return new ButtonConfig(R.string.decline, R.color.color_cancel_button);
    }

    @Nullable
    @Override
    public ButtonConfig defaultNeutralAction()
    {
        return null;
    }

    @Nullable
    @Override
    public ButtonConfig defaultPositiveAction()
    {
        return null;
    }

    @Override
    public void bindContent(View view)
    {
        model.setContext(getContext());
        TextView txtTitle = view.findViewById(R.id.tvTitle);
        TextView txtMessage = view.findViewById(R.id.tvDescription);
        TextView txtAccountName = view.findViewById(R.id.tvAccountName);
        ImageView imgIcon = view.findViewById(R.id.ivIcon);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        CustomTextView btnClose = view.findViewById(R.id.btnClose);

        // Back presses and outside touches do not close the dialog; this code closes it from
        // btnClose or after the last row's request succeeds.
        this.setCancelable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ListAccountAdapter(getContext(), new ListAccountAdapter.ListAccountActionListener() {
            @Override
            public void onAccept(AccountShareSetting item, int position) {
                try {
                    // Offline, a warning is shown on the activity and nothing is sent, so the row
                    // stays.
                    if(!CommonUtils.isNetworkConnected()){
                        CommonUtils.showWarningDialog(RecordShareAccountDialog.this.getActivity(), getString(R.string.network_error));
                        return;
                    }
                    ConfirmShareAccountParamObject obj = buildConfirmParam(item, CommonEnum.InvitationStatus.Reject.getValue());
                    model.noAgreeShareAccount(obj, new ShareAccountModel.NoAgreeCallback() {
                        @Override
                        public void onSuccess() {
                            // On the last row the dialog closes instead of removing the row, and
                            // dismissCallback is told if it is set.
                            if(adapter.getItemCount() == 1){
                                dismiss();
                                if (dismissCallback != null) {
                                    dismissCallback.onConfirmed();
                                }
                            }
                            else {
                                // The row is found by indexOf rather than by the bound position,
                                // because earlier removals shift the rows. If the item is already
                                // gone, index is -1 and nothing changes.
                                int index = adapter.getItems().indexOf(item);
                                if (index >= 0) {
                                    adapter.getItems().remove(index);
                                    adapter.notifyItemRemoved(index);
                                    // Rebinds the rows from the removed index onward so that their
                                    // click lambdas capture the new positions. For example,
                                    // removing index 1 of 3 leaves 2 rows, and the row that moved
                                    // up to index 1 gets position 1.
                                    adapter.notifyItemRangeChanged(index, adapter.getItemCount());
                                }
                            }

                        }

                        @Override
                        public void onFailure() {
                            CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.msg_has_error));
                        }
                    });
                }catch (Exception ex){
                    CommonUtils.logStcException(ex);
                }
            }

            @Override
            public void onReject(AccountShareSetting item, int position) {
                try {
                    if(!CommonUtils.isNetworkConnected()){
                        CommonUtils.showWarningDialog(RecordShareAccountDialog.this.getActivity(), getString(R.string.network_error));
                        return;
                    }
                    ConfirmShareAccountParamObject obj = buildConfirmParam(item, CommonEnum.InvitationStatus.Accepted.getValue());
                    model.agreeShareAccount(obj, new ShareAccountModel.AgreeCallback() {
                        @Override
                        public void onSuccess() {
                            // Same last-row dismissal and row removal as the decline path above.
                            if(adapter.getItemCount() == 1){
                                dismiss();
                                if (dismissCallback != null) {
                                    dismissCallback.onConfirmed();
                                }
                            }
                            else {
                                int index = adapter.getItems().indexOf(item);
                                if (index >= 0) {
                                    adapter.getItems().remove(index);
                                    adapter.notifyItemRemoved(index);
                                    adapter.notifyItemRangeChanged(index, adapter.getItemCount());
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.msg_has_error));
                        }
                    });
                } catch (Exception ex){
                    CommonUtils.logStcException(ex);
                }
            }
        });
        adapter.setItems(shareSettings);
        recyclerView.setAdapter(adapter);
        btnClose.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Same fields as ShareAccountPresenter.buildConfirmParam: the user ID from UserSettings, the
     * item's account and admin IDs, and the confirm type that selects accept or reject.
     */
    public ConfirmShareAccountParamObject buildConfirmParam(AccountShareSetting item, int confirmType) {
        ConfirmShareAccountParamObject obj = new ConfirmShareAccountParamObject();
        obj.setUserID(UserSettings.getUser().getUserId());
        obj.setAccountID(item.getAccountID());
        obj.setAdminID(item.getAdminID());
        obj.setConfirmType(confirmType);
        return obj;
    }

    /**
     * Stores the callback run after the last row is confirmed; closing with btnClose does not run
     * it.
     */
    public void setListener(DismissCallback Listener) {
        this.dismissCallback = Listener;
    }

    /**
     * Dismisses without sending any confirmation and without calling dismissCallback.
     */
    private void onCloseClicked(View view) {
        this.dismiss();
    }
}
