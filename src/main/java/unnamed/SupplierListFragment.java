/*
 * Screen that lists wallet providers for the user to pick one. fetchData asks the presenter to
 * load suppliers, loadDataSuccess hops to the UI thread, and afterLoadedDataSuccess shows either
 * the list or the empty text. Tapping a provider logs an event and may stop at an upgrade popup
 * when the provider is for premium accounts and the user is not premium. Otherwise the provider is
 * returned to the calling activity as its result and the activity finishes. The provider passed to
 * newInstance is handed to the adapter.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.supplier.Provider;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;

public class SupplierListFragment extends BaseListFragment<ListItem, SupplierListPresenterContract> implements SupplierListViewContract {
    public Provider selectedProvider;
    /**
     * Found in initViews and made visible only when the loaded list is empty.
     */
    public TextView emptyView;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadDataSuccess(List<Provider> providerList) {
        try {
            if (getActivity() != null) {
                // The views are updated through runOnUiThread, and if the fragment has no activity
                // the result is dropped.
                getActivity().runOnUiThread(() -> showProviders(providerList));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SupplierListFragment loadDataSuccess");
        }
    }

    public static SupplierListFragment newInstance(Provider provider) {
        SupplierListFragment f = new SupplierListFragment();
        // Stored on the instance; createAdapter later passes it to SupplierAdapter.
        f.setSelectedProvider(provider);
        return f;
    }

    @Override
    public void initViews(View savedInstanceState) {
        try {
            // Looks up the toolbar and the empty text in the given view and hides the toolbar's
            // right button.
            CustomToolbarV2 myToolbar = savedInstanceState.findViewById(R.id.toolbar);
            emptyView = savedInstanceState.findViewById(R.id.tv_empty_view);
            myToolbar.setTitle(getString(R.string.provider_list_title));
            myToolbar.setRightButtonVisible(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "SupplierListFragment fragmentGettingStarted");
        }
    }

    private void showProviders(List<Provider> providerList) {
        // Copies into a new list of ListItem, since a List of Provider cannot be passed where a
        // List of ListItem is expected.
        afterLoadedDataSuccess(new ArrayList<>(providerList));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getActivity() != null) {
            // Closes the host activity as well, after the base handling.
            getActivity().finish();
        }
    }

    @Override
    public void afterLoadedDataSuccess(List<ListItem> result) {
        try {
            // An empty result only hides the list, and the adapter keeps its previous items in
            // that case.
            if (result.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(result);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SupplierListFragment afterLoadedDataSuccess");
        }
    }

    @Override
    public void fetchData() {
        try {
            presenter.loadSuppliers();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SupplierListFragment excuteLoadData");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_supplier_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * log event select provider
     */
    public final void logProviderSelected(Provider provider) {
        try {
            Bundle bundle = new Bundle();
            // The bundle is sent empty, so the event name is the only data logged.
            CommonUtils.logEventFirebaseWithBundle("Chọn_nhà_cung_cấp_ví_điện_tử", bundle);
        } catch (Exception e) {
            CommonUtils.logException(e, "SupplierListFragment logEventFirebase");
        }
    }

    /**
     * Returns the selected provider to the calling activity and closes it.
     */
    public final void sendProviderSelected(Provider provider) {
        try {
            if (getActivity() != null) {
                // Reuses the activity's own starting intent as the result data, with the provider
                // added under savingSupplierKey.
                Intent it = getActivity().getIntent();
                it.putExtra(AccountDetailAcitvity.savingSupplierKey, provider);
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SupplierListFragment sendSupplierSelected");
        }
    }

    @Override
    public void onItemClick(ListItem data, int position) {
        try {
            // Rows that are not providers are ignored.
            if (data instanceof Provider) {
                Provider provider = (Provider) data;
                logProviderSelected(provider);
                // Only premium providers chosen by non-premium users reach the popup. When it
                // returns true the selection stops there; when it returns false the provider is
                // still returned.
                if (provider.getUserType() == CommonEnum.AccountFilter.PremiumAccount.getValue() && !CommonUtils.isUserPremium()) {
                    if (CommonUtils.showUpgradePopupIfNeeded(getActivity(), CommonEnum.PopupUpdateTarget.PROVIDER)) {
                        return;
                    }
                }
                sendProviderSelected(provider);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SupplierListFragment showFormDetail");
        }
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new SupplierAdapter(getContext(), selectedProvider);
    }

    @Override
    public SupplierListPresenterContract createPresenter() {
        return new SupplierListPresenter(this);
    }

    public void setSelectedProvider(Provider value) {
        this.selectedProvider = value;
    }
}
