/*
 * List screen for choosing a balance type. newInstance stores the source type and a listener on
 * fields, and createAdapter builds the list adapter from that source. fetchData passes the
 * presenter's data straight to afterLoadedDataSuccess. Tapping an item reports its type to the
 * listener and then triggers the activity's back press.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;

import v2.mvp.customview.CustomToolbarV2;

public class SelectionFragment extends BaseListFragment<BalanceLabels, DataProvider> implements EnumSelectionListener {


    public CommonEnum.BalanceType source;
    public EnumSelectionListener listener;

    /**
     * source must be set before createAdapter runs, since the adapter is built from it.
     */
    public static SelectionFragment newInstance(CommonEnum.BalanceType source, EnumSelectionListener listener) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.source = source;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.account_type));
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void onTypeSelected(CommonEnum.BalanceType type) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.returnPer;
    }

    @Override
    public void fetchData() {
        afterLoadedDataSuccess(presenter.getData());
    }

    @Override
    public BaseRecyclerAdapter<BalanceLabels> createAdapter() {
        return new BalanceTypeAdapter(getContext(), source);
    }

    @Override
    public void onItemClick(BalanceLabels item, int position) {
        // Without a listener, a tap does nothing and the screen stays open. With one, the type is
        // delivered before the back press closes the screen.
        if (listener != null) {
            listener.onTypeSelected(item.getType());
            getActivity().onBackPressed();
        }
    }

    @Override
    public DataProvider createPresenter() {
        return new AccountTypePresenter(this);
    }
}
