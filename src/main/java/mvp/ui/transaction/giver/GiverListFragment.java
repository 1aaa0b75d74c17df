/*
 * Lists giver names as plain strings on the first tab of SelectedGiverActivity, loading them
 * through SelectGiverPresenter and showing them with RelatePersonAdapter. Tapping a row hands the
 * name to selectListener. The adapter's edit callback onEdit opens DialogConfirmPayee: confirming
 * renames the giver through presenter.selectGiver, and the neutral button goes to deleteGiver,
 * which asks for confirmation before it calls presenter.filterGivers. When the presenter calls
 * hideLoading, the list is reloaded and a data sync is started.
 */
package mvp.ui.transaction.giver;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;

import java.util.List;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.MaterialConfirmDialog;
import unnamed.DialogConfirmPayee;
import unnamed.GiverPresenter;
import unnamed.SelectGiverPresenter;
import unnamed.StringListView;

public class GiverListFragment extends BaseListFragment<String, GiverPresenter> implements StringListView, RelatePersonAdapter.RelatePersonEditListener {
    public SelectedGiverActivity.GiverSelectListener selectListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_giver_list;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initViews(View view) {
        // Any scroll hides the soft keyboard, which the host activity opens on its search field.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                CommonUtils.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void fetchData() {
        // The names loaded from the database come back through showItems.
        presenter.loadListGiverDB();
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        return new RelatePersonAdapter(getContext(), this);
    }

    @Override
    public GiverPresenter createPresenter() {
        return new SelectGiverPresenter(this);
    }

    @Override
    public void showItems(List<String> items) {
        // Unlike the event list, there is no empty-state layout here; the list goes to the adapter
        // as it is.
        afterLoadedDataSuccess(items);
        ((RelatePersonAdapter) adapter).setItems(items);
    }

    @Override
    public void hideLoading() {
        // Each time the presenter reports that loading has ended, the list is reloaded and a sync
        // is started through the shared SynchronizeDataController.
        loadData();
        SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
    }

    public void setSelectListener(SelectedGiverActivity.GiverSelectListener listener) {
        this.selectListener = listener;
    }

    public final void deleteGiver(String giverName) {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.common_delete_confirm),
                    getString(R.string.common_btn_delete),
                    getString(R.string.cancel),
                    new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            // Deletion goes through filterGivers with the confirmed name, and
                            // cancelling leaves the list as it is.
                            presenter.filterGivers(giverName);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }
            ).show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GiverListFragment  click_delete_Giver");
        }
    }

    public final void showEditGiverDialog(String giverName) {
        try {
            DialogConfirmPayee editGiverDialog = DialogConfirmPayee.newInstance(getString(R.string.common_btn_save), getString(R.string.cancel),
                    getString(R.string.common_btn_delete), giverName,
                    new DialogConfirmPayee.PayeeConfirmListener() {
                        @Override
                        public void onConfirm(String newGiverName) {
                            // Both the old and the new name are passed, so the presenter can tell
                            // which entry is being replaced.
                            presenter.selectGiver(giverName, newGiverName);
                        }

                        @Override
                        public void onNeutral() {
                            // The neutral button does not delete directly; it opens the delete
                            // confirmation first.
                            GiverListFragment.this.deleteGiver(giverName);
                        }
                    });
            editGiverDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, GiverListFragment.class.getSimpleName() + "showEditGiverDialog");
        }
    }

    @Override
    public void onItemClick(String item, int position) {
        // With no selectListener set, row taps are ignored.
        if (selectListener != null) {
            selectListener.onGiverSelected(item);
        }
    }

    @Override
    public void onEdit(String name) {
        try {
            // A null or empty name opens no dialog.
            if (!CommonUtils.isNullOrEmpty(name)) {
                showEditGiverDialog(name);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, GiverListFragment.class.getSimpleName() + " oneditListener");
        }
    }


}
