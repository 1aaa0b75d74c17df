/*
 * Shows a list of AccountShareSetting items, each with cancel and accept buttons, and gets its
 * data through the presenter built in createPresenter. loadData is the one path that asks for
 * data: swipe-to-refresh and taps on the no-data and error panels all run it, and it calls the
 * presenter only when the network is up. Results come back in showPendingAccounts, which sets the
 * no-data and error panels and passes rows to the base class's showItems. Failures come back in
 * onProcessFailed or onProcessError, which close the loading dialog and show a toast.
 */
package v2.mvp.ui.account.shareaccount.listaccountpending;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ListAccountPendingPresenter;
import unnamed.ListAccountPendingView;
import unnamed.LoadingDialog;
import unnamed.ShareSettingListener;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomToolbarV2;

public class ListAccountPendingActivity extends BaseListActivity<AccountShareSetting, ShareSettingListener> implements ListAccountPendingView {

    @BindView(2131297794)
    public LinearLayout lnError;
    @BindView(2131297910)
    public LinearLayout lnNoData;

    @BindView(2131298316)
    public RecyclerView rcvAccount;
    @BindView(2131298577)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(2131298663)
    public CustomToolbarV2 toolbar;

    /**
     * Null until showLoading first runs.
     */
    public LoadingDialog progressDialog;
    public ListAccountPendingAdapter pendingAccountAdapter;
    /**
     * Set to the row position of the last cancel or accept tap.
     */
    public int selectedPosition;


    /**
     * The loading dialog is closed before the toast so it does not stay over the list after a
     * failure.
     */
    @Override
    public void onProcessFailed() {
        dismissProgress();
        showError(getString(2131888778));
    }

    /**
     * The null check lets this run before showLoading has ever created a dialog.
     */
    public final void dismissProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showPendingAccounts(List<AccountShareSetting> modelList) {
        // Null and empty lists both show the no-data panel. showItems is then given an empty list,
        // so rows already shown are cleared.
        if (modelList == null || modelList.isEmpty()) {
            showItems(new ArrayList<>());
            lnNoData.setVisibility(View.VISIBLE);
        } else {
            // Both panels are hidden here so an error panel left from an earlier offline attempt
            // disappears once rows arrive.
            lnNoData.setVisibility(View.GONE);
            lnError.setVisibility(View.GONE);
            showItems(modelList);
        }
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog, and setCanceledOnTouchOutside(false) keeps outside taps
        // from closing it, so it stays until dismissProgress.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("Đang xử lý ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Handled the same way as onProcessFailed, with the same message string.
     */
    @Override
    public void onProcessError() {
        dismissProgress();
        showError(getString(2131888778));
    }

    @Override
    public void initData() {
        // Any exception is logged and swallowed, and the steps after the failing one, such as
        // toolbar and swipe setup, are skipped rather than retried.
        try {
            // Attaches pendingAccountAdapter, so createAdapter must already have set it; otherwise the
            // RecyclerView gets null.
            setupRecyclerView();

            toolbar.setLayoutCenterVisible(false);
            toolbar.setTitle(getString(2131886910));
            toolbar.setOnclickLeftButton(this::onBackClick);
            toolbar.setLayoutCenterVisible(false);

            swipeRefresh.setColorSchemeColors(getResources().getColor(2131100479));
            // Pulling the list down runs refreshData.
            swipeRefresh.setOnRefreshListener(this::refreshData);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    private void refreshData() {
        try {
            loadData();
            // The spinner stops as soon as loadData returns, not when results arrive, so a pull
            // shows it only briefly.
            swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 2131492972;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
    }

    @Override
    public BaseRecyclerAdapter<AccountShareSetting> createAdapter() {
        // Builds a fresh adapter into pendingAccountAdapter and returns that same instance, so the base class
        // and setupRecyclerView share one adapter.
        createPendingAdapter();
        return pendingAccountAdapter;
    }

    @Override
    public void onViewDetail(AccountShareSetting item, int position) {

    }

    @Override
    public void initViews() {
        // The view fields stay null until this runs; the binding class also attaches the two
        // @OnClick handlers to the error and no-data panels.
        ButterKnife.bind(this);
    }

    @Override
    public void showError(String mess) {
        CommonUtils.showToastError(this, mess);
    }

    /**
     * Reached by tapping the no-data panel, as wired in ListAccountPendingActivity_ViewBinding.
     */
    @OnClick
    public void onClickNoData() {
        loadData();
    }

    /**
     * Reached by tapping the error panel, which appears when loadData found no network.
     */
    @OnClick
    public void onClickRetry() {
        loadData();
    }

    @Override
    public void loadData() {
        // The no-data panel is hidden first so it never shows beside the error panel; when
        // offline, only the error panel appears and the presenter is not called.
        lnNoData.setVisibility(View.GONE);
        try {
            if (CommonUtils.isNetworkConnected()) {
                lnError.setVisibility(View.GONE);
                presenter.onShareCancelled();
            } else {
                lnError.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public ShareSettingListener createPresenter() {
        // Passes this activity, which implements ListAccountPendingView, to the presenter.
        return new ListAccountPendingPresenter(this);
    }

    public final void setupRecyclerView() {
        // The default LinearLayoutManager gives a vertical, single-column list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvAccount.setLayoutManager(layoutManager);
        rcvAccount.setAdapter(pendingAccountAdapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void createPendingAdapter() {
        // Both callbacks store the tapped row in selectedPosition before handing the row's item to
        // the presenter.
        pendingAccountAdapter = new ListAccountPendingAdapter(this, new ListAccountPendingAdapter.ItemActionListener() {
            @Override
            public void onCancel(AccountShareSetting item, int position) {
                selectedPosition = position;
                presenter.onShareSettingAdded(item);
            }

            @Override
            public void onAccept(AccountShareSetting item, int position) {
                selectedPosition = position;
                presenter.onShareSettingUpdated(item);
            }
        });
    }

}
