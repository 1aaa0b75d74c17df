/*
 * A list screen for choosing a budget time period. newInstance stores the preselected type in the
 * fragment arguments. initViews reads it back and marks it in the adapter, and fetchData fills the
 * adapter with the presenter's strings. A tap passes the type and text to the registered listener
 * and then leaves the screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import java.util.List;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class SelectTimeBudgetFragment extends BaseListFragment<String, StringListProvider> implements SelectTimeView {

    public static int timeTypeNone = 0;
    public static int timeTypeWeek = 1;
    public static int timeTypeMonth = 2;
    public static int timeTypeQuarter = 3;
    public static int timeTypeYear = 4;

    /**
     * Bien xac dinh kieu thoi gian
     */
    public int  budgetTime;
    /**
     * Lang nghe su kien chon thoi gian
     */
    public TimeSelectListener listener;

    /**
     * The key must match the one initViews reads.
     */
    public static SelectTimeBudgetFragment newInstance(int timeSelected) {
        Bundle bundle = new Bundle();
        bundle.putInt("Key_Budget_Time", timeSelected);
        SelectTimeBudgetFragment  fragment = new SelectTimeBudgetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViews(View rootView) {
        try {
            if (getArguments() != null) {
                // The selection is pushed to the adapter here as well as in createAdapter, so it
                // is marked whether or not the adapter was created before budgetTime was read. The
                // cast relies on createAdapter returning a BudgetTimeAdapter.
                budgetTime = getArguments().getInt("Key_Budget_Time");
                BudgetTimeAdapter timeSelectAdapter = (BudgetTimeAdapter) adapter;
                timeSelectAdapter.setSelectedTime(budgetTime);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelecteTimeBudgetFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);

//         hide center layout
        toolbar.setLayoutCenterVisible(false);

        //set event click
        toolbar.setOnclickLeftButton(v -> goBack(v));
    }

    @Override
    public void fetchData() {
        // The presenter's strings go through the base success handling first and are then set on
        // the adapter.
        List<String> listTile = presenter.getStrings();
        afterLoadedDataSuccess(listTile);
        ((BudgetTimeAdapter)adapter).setItems(listTile);
    }

    @Override
    public void onResume() {

        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(),false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * xu ly su kien khi click
     */
    @Override
    public void onItemClick(String selectItem, int timeSelectId) {
        // The listener is optional, and the screen closes whether or not one is set; if the
        // activity is gone, the failure is logged.
        try {
            if (listener != null) {
                listener.onTimeSelected(timeSelectId, selectItem);
            }

            getActivity().onBackPressed();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelecteTimeBudgetFragment showFormDetail");
        }
    }



    /**
     * Back back man truoc
     */
    private void goBack(View v) {
        getActivity().onBackPressed();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_time;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseFrequency;
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        // Passes whatever budgetTime holds when the adapter is created.
        return new BudgetTimeAdapter(getContext(), budgetTime);
    }

    @Override
    public StringListProvider createPresenter() {
        return new SelectTimeBudgetPresenter(this);
    }

    /**
     * Must be called before an item is tapped, or the selection is not delivered.
     */
    public  void setSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Giao dien lang nghe su kien chon thoi gian
     */
    public interface TimeSelectListener {
             /**
              * timeType is the id of the clicked row and selectedValue is its text.
              */
             void onTimeSelected(int timeType, String selectedValue);
    }


}
