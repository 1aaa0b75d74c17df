/*
 * Lists phone contacts as a tab for choosing a person by name. The first time the tab is visible
 * to the user, it asks the host activity for READ_CONTACTS, and that request's reset callback
 * makes the presenter load contacts. The presenter answers through onDataLoaded, which toggles the
 * empty message and fills a SearchableStringAdapter. Scrolling either way hides the keyboard, and
 * a tapped name goes to every selection listener that has been set.
 */
package v2.mvp.ui.transaction.payee;

import android.Manifest;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.IPayeePresenter;
import unnamed.IPayeeView;
import unnamed.KeyboardListener;
import unnamed.PayeePresenter;
import unnamed.PermissionRequestCallback;
import unnamed.SearchableStringAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import mvp.ui.transaction.giver.SelectedGiverActivity;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;

import vn.com.cyretro.misafinancialbook.R;

public class PayeeContactFragment extends BaseListFragment<String, IPayeePresenter> implements IPayeeView {

    public CustomTextView emptyTextView;
    /**
     * Guards the permission request so it is made at most once per fragment instance.
     */
    public boolean permissionRequested;

    @Override
    public void initViews(View view) {
        emptyTextView = view.findViewById(R.id.textEmpty);
        setupRecyclerListener();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void showData(List<String> data) {

    }

    @Override
    public void onDataLoaded(List<String> data) {
        // An empty result shows the empty-state text; any other size hides it.
        if (data.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
        afterLoadedDataSuccess(data);
        ((SearchableStringAdapter) adapter).setItems(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract_list;
    }


    @Override
    public String getScreenName() {
        return FragmentConstants.contactPeople;
    }


    public final void setupRecyclerListener() {
        try {
            // recyclerView comes from the base fragment; when it is still null, no scroll listener
            // is attached and keyboard hiding on scroll is lost.
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new KeyboardListener() {
                    @Override
                    public void onScrollUp() {
                        CommonUtils.hideKeyboard(getActivity());
                        clearFocusView();
                    }

                    @Override
                    public void onScrollDown() {
                        CommonUtils.hideKeyboard(getActivity());
                        clearFocusView();
                    }
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment recycleviewListener");
        }
    }

    /**
     * Only dismisses the loading dialog, since contacts are loaded through the permission callback
     * instead.
     */
    @Override
    public void fetchData() {
        hideDialogLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // isVisible() requires the fragment to be attached and shown, so a hint that arrives
            // earlier does nothing and leaves the flag unset for a later call.
            if (isVisible() && isVisibleToUser && !permissionRequested) {
                // Set before the request so later visibility changes never repeat it, even if the
                // cast or the request below throws.
                permissionRequested = true;
                ((BaseNormalActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                    @Override
                    public void reset() {
                        try {
                            presenter.loadContacts();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "EventDetailReportFragment onContinuteAfterRequest");
                        }
                    }

                    @Override
                    public int getRequestCode() {
                        return 201;
                    }

                    @Override
                    public String[] getPermissions() {
                        return new String[]{Manifest.permission.READ_CONTACTS};
                    }

                    @Override
                    public String getLabel() {
                        return getResources().getString(R.string.permission_group_label_contact);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ContactFragment  setUserVisibleHint");
        }
    }

    @Override
    public void onItemClick(String item, int position) {
        // Each non-null listener is called in turn, so a host that sets more than one receives the
        // same name in each.
        if (payeeListener != null) {
            payeeListener.onPayeeSelected(item);
        }
        if (giverListener != null) {
            giverListener.onGiverSelected(item);
        }
        if (relatePersonListener != null) {
            relatePersonListener.onPersonSelected(item);
        }
    }

    public SelectedPayeeActivity.OnPayeeSelectedListener payeeListener;


    public SelectedGiverActivity.GiverSelectListener giverListener;


    public SelectedRelatePersonActivity.PersonSelectedListener relatePersonListener;

    @Override
    public IPayeePresenter createPresenter() {
        return new PayeePresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        // The adapter must stay a SearchableStringAdapter because onDataLoaded casts to it.
        return new SearchableStringAdapter(getActivity());
    }

    public void setGiverListener(SelectedGiverActivity.GiverSelectListener giverListener) {
        this.giverListener = giverListener;
    }

    public void setPayeeListener(SelectedPayeeActivity.OnPayeeSelectedListener payeeListener) {
        this.payeeListener = payeeListener;
    }

    public void setRelatePersonListener(SelectedRelatePersonActivity.PersonSelectedListener relatePersonListener) {
        this.relatePersonListener = relatePersonListener;
    }
}
