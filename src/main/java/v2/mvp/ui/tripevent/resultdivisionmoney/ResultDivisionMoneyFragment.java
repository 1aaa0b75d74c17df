/*
 * Shows a trip event's division of money: header totals come from an Event and an EventResult
 * passed in as JSON arguments, and a list of per-person Results comes from the presenter.
 * initViews binds the header views and parses both arguments. fetchData passes the parsed
 * EventResult and the same Gson instance to the presenter. The presenter then calls
 * getDivisionMoneySuccess, which adds the collapsed results to the adapter. Expand and collapse
 * clicks from the adapter go back to the presenter.
 */
package v2.mvp.ui.tripevent.resultdivisionmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.Result;

import java.util.UUID;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ResultDivisionMoneyPresenter;
import unnamed.ResultDivisionMoneyPresenterContract;
import unnamed.ResultDivisionMoneyViewContract;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionMoneyFragment
        extends BaseListFragment<Result, ResultDivisionMoneyPresenterContract>
        implements ResultDivisionMoneyViewContract {

    /**
     * These four header fields are filled by ButterKnife.bind in initViews and set back to null by
     * unbind in onDestroyView.
     */
    @BindView(R.id.txExpenseTotal)
    public CustomTextView txExpenseTotal;
    @BindView(R.id.tvSponsor)
    public CustomTextView tvSponsor;
    @BindView(R.id.tvDivisionMoney)
    public CustomTextView tvDivisionMoney;
    @BindView(R.id.tvAmontfund)
    public CustomTextView tvAmontfund;

    public Unbinder unbinder;
    /**
     * Created in initViews and handed to the presenter in fetchData, so both sides use the same
     * parser.
     */
    public Gson jsonParser;
    /**
     * Stays null until initViews finishes; the toolbar's right-button dialog inflates its layout
     * with it.
     */
    public LayoutInflater layoutInflater;
    /**
     * Parsed from the "EventResult" argument; Gson returns null when that string is absent.
     */
    public EventResult eventResult;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_trip_event_result_division_money;
    }

    @Override
    public BaseRecyclerAdapter<Result> createAdapter() {
        // Forwards the adapter's toggle callbacks to the presenter, which must already exist when
        // a toggle is clicked.
        return new ResultDivisionMoneyAdapter(getActivity(), new ResultDivisionMoneyAdapter.ResultActionListener() {
            @Override
            public void onExpand() {
                presenter.onClickExpand();
            }

            @Override
            public void onCollapse() {
                presenter.onClickCollapse();
            }
        });
    }

    @Override
    public ResultDivisionMoneyPresenterContract createPresenter() {
        return new ResultDivisionMoneyPresenter(this);
    }

    @Override
    public void initViews(View v) {
        try {
            // bind view
            unbinder = ButterKnife.bind(ResultDivisionMoneyFragment.this, v);
            // kiểm tra truyền sang
            jsonParser = new Gson();
            // get EventResult
            eventResult = jsonParser.fromJson(getArguments().getString("EventResult"), EventResult.class);
            // When "KEY_EVENT" is absent, Gson gives null and a new Event with a random id is used
            // instead, so the header shows that fresh Event's totals.
            Event event = jsonParser.fromJson(getArguments().getString("KEY_EVENT"), Event.class);
            if (event == null) {
                event = new Event();
                event.setEventID(UUID.randomUUID().toString());
            }

            // hiển thị số tiền ở phần top(tong chi, chie lai, tong ung, so quy)
            txExpenseTotal.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), event.getTotalExpense(), null));
            tvSponsor.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), event.getTotalSponsor(), null));
            tvAmontfund.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), eventResult.getBalanceAmount(), null));
            // Expense minus sponsor: for example, an expense of 1,000,000 with 200,000 sponsored
            // shows 800,000 as the amount to divide.
            double tongCong = event.getTotalExpense() - event.getTotalSponsor();
            tvDivisionMoney.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), tongCong, null));

            layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            // Any failure is logged, and header fields after the failing step keep their layout
            // defaults.
            CommonUtils.logException(e, "ResultDivisionMoneyFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Opens a cancelable dialog holding the share options; its layout is inflated with no
        // parent because the dialog provides the window.
        toolbar.setOnclickRightButton(v -> {
            View view = layoutInflater.inflate(R.layout.result_division_money_right_header, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setView(view);
            builder.show();

            // These lookups run on the inflated view after show(), so they find the share rows
            // inside the dialog.
            LinearLayout lnShareSummary = view.findViewById(R.id.ln_share_summary);
            LinearLayout lnShareDetail = view.findViewById(R.id.ln_share_detail);

            /**
             * chia sẻ tổng hợp
              */
            lnShareSummary.setOnClickListener(summaryView -> {

            });
            lnShareDetail.setOnClickListener(detailView -> {

            });
        });
    }

    @Override
    public void fetchData() {
        try {
            // Relies on initViews having set eventResult and jsonParser earlier.
            presenter.loadResultDivisionMoney(eventResult, jsonParser);
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionMoneyFragment  excuteLoadData");

        }
    }

    @Override
    public void getDivisionMoneySuccess() {
        try {
            // lấy dữ liệu từ sự kiện getDivisionMoneySuccess
            ResultDivisionMoneyAdapter adapter = (ResultDivisionMoneyAdapter) this.adapter;
            // Adds to the items the adapter already holds instead of replacing them, so each
            // success call adds the presenter's collapsed list again.
            adapter.getItems().addAll(presenter.getCollapsedResults());
            // A full refresh rebinds every row, so the last row shows its toggle and the label
            // matches the current flag.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionMoneyFragment  getDivisionMoneySuccess");
        }
    }

    @Override
    public ResultDivisionMoneyAdapter getAdapter() {
        // The cast holds because createAdapter always builds a ResultDivisionMoneyAdapter.
        return (ResultDivisionMoneyAdapter) adapter;
    }

    @Override
    public void onItemClick(Result item, int pos) {

    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the header view fields that were bound in initViews once the fragment's view is
        // gone.
        unbinder.unbind();
    }
}
