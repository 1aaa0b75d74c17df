/*
 * Shows saved payees as a tab where a tap selects a name and the adapter's edit callback opens
 * rename and delete dialogs. fetchData asks the presenter for payees, and the result arrives in
 * showData, which fills the PayeeAdapter. Editing passes both the old name captured from the row
 * and the new one to presenter.renamePayee. Delete goes through a second confirmation before
 * presenter.deletePayee.
 */
package v2.mvp.ui.transaction.payee;

import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;

import java.util.List;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.MaterialConfirmDialog;
import unnamed.DialogConfirmPayee;
import unnamed.IPayeePresenter;
import unnamed.IPayeeView;
import unnamed.PayeePresenter;

import vn.com.cyretro.misafinancialbook.R;

/**
 * fragment dùng để hiển thị danh sách payee
 */
public class PayeeListFragment extends BaseListFragment<String, IPayeePresenter> implements IPayeeView, PayeeAdapter.OnPayeeEditListener {

    @Override
    public void initViews(View view) {

    }


    @Override
    public void loadData() {
        // Shows the loading indicator and starts a data sync with the arguments below; this method
        // does not itself load payees, which happens in fetchData.
        showLoading();
        SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_cramp_payee;
    }


    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void fetchData() {
        presenter.loadPayees();
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        // Passes this fragment as the edit listener, which is why onEditPayee is implemented here.
        return new PayeeAdapter(getActivity(), this);
    }

    /**
     * Does nothing here; this fragment fills its list in showData.
     */
    @Override
    public void onDataLoaded(List<String> data) {

    }


    public SelectedPayeeActivity.OnPayeeSelectedListener payeeListener;

    @Override
    public IPayeePresenter createPresenter() {
        return new PayeePresenter(this);
    }

    @Override
    public void showData(List<String> data) {
        afterLoadedDataSuccess(data);
        ((PayeeAdapter) adapter).setItems(data);
    }

    @Override
    public void onItemClick(String item, int position) {
        if (payeeListener != null) {
            payeeListener.onPayeeSelected(item);
        }
    }

    public void setPayeeListener(SelectedPayeeActivity.OnPayeeSelectedListener payeeListener) {
        this.payeeListener = payeeListener;
    }

    /**
     * hàm thực hiện sự kiện ấn vào icon edit
     */
    @Override
    public void onEditPayee(String item) {
        try {
            // A null or empty name opens no dialog.
            if (!CommonUtils.isNullOrEmpty(item)) {
                showEditDialog(item);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment oneditListener");
        }

    }


    /**
     * Hàm hiển thị dialog edit/delete payee
     */
    public final void showEditDialog(String item) {
        // Button labels go in the order save, cancel, delete. The save callback receives the
        // edited name while item still holds the name before editing; for example, renaming An to
        // Binh calls renamePayee(An, Binh).
        DialogConfirmPayee.newInstance(getString(R.string.btn_save),
                getString(R.string.btn_cancel),
                getString(R.string.btn_delete),
                item,
                new DialogConfirmPayee.PayeeConfirmListener() {
                    @Override
                    public void onConfirm(String relateName) {
                        presenter.renamePayee(item, relateName);
                    }


                    @Override
                    public void onNeutral() {
                        // The delete button does not delete directly but opens a second
                        // confirmation.
                        showDeleteConfirm(item);
                    }
                }).show(getChildFragmentManager(), "");
    }

    public final void showDeleteConfirm(String item) {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.title_delete_payee), getString(R.string.btn_delete)
                    , getString(R.string.label_cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            // Only the positive button deletes; the negative one closes the dialog
                            // with no action.
                            presenter.deletePayee(item);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }).show(getChildFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "PayeeListFragment  click_Delete_Payee");
        }
    }
}
