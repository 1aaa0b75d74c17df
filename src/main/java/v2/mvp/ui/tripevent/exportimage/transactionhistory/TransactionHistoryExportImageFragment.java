/*
 * Builds the export-image screen for one event's settlement. onCreate decodes the event and its
 * result from JSON strings in the arguments, then decodes the result's nested JSON into
 * resultJson. onActivityCreated uses those objects to fill the header totals, the export
 * timestamp, the optional budget line and the row adapter. All of these rely on the view fields
 * that initViews binds. A parse failure is only printed, which leaves the later fields null. The
 * display steps then fail inside their own try block and are logged.
 */
package v2.mvp.ui.tripevent.exportimage.transactionhistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.ResultJson;

import java.util.Calendar;

import unnamed.BasePresenterFragment;
import unnamed.ResultListAdapter;
import v2.mvp.ui.transaction.transactiontrash.TransactionTrashHandler;

import v2.mvp.customview.NonScrollListView;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Shows an event's settlement result in a layout meant for exporting as an image.
 */
public class TransactionHistoryExportImageFragment extends BasePresenterFragment<TransactionTrashHandler> {
    @BindView(R.id.ivIcon)
    public ImageView ivIcon;
    @BindView(R.id.tvEventName)
    public TextView tvEventName;
    @BindView(R.id.tvDate)
    public TextView tvDate;
    @BindView(R.id.tvTotalExpenseAmount)
    public TextView tvTotalExpenseAmount;
    @BindView(R.id.tvTotalSponsormount)
    public TextView tvTotalSponsormount;
    @BindView(R.id.lnContentSponsor)
    public LinearLayout lnContentSponsor;
    @BindView(R.id.tvTotalDevideAmount)
    public TextView tvTotalDevideAmount;
    @BindView(R.id.tvTotalNumberPerson)
    public TextView tvTotalNumberPerson;
    @BindView(R.id.lvContent)
    public NonScrollListView lvContent;
    @BindView(R.id.tvSubsidizeBudget)
    public TextView tvSubsidizeBudget;
    @BindView(R.id.lnSubsidizeBudget)
    public LinearLayout lnSubsidizeBudget;
    @BindView(R.id.tvDescription)
    public TextView tvDescription;
    /**
     * Set by initViews and released in onDestroy, so it must be non-null by the time the fragment
     * is destroyed.
     */
    public Unbinder unbinder;
    public Event event;
    public ResultJson resultJson;
    /**
     * Static, so it is shared by every instance, and each newly created fragment overwrites the
     * value the others see.
     */
    public static EventResult eventResult;

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public TransactionTrashHandler createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three parses share one try, so a failure stops the remaining ones. resultJson also
        // depends on eventResult having parsed, and both JSON keys must be present in the
        // arguments.
        try {
            Gson jsonParserCustom = new Gson();
            Bundle bundle = getArguments();
            event = jsonParserCustom.fromJson(bundle.getString("KEY_EVENT"), Event.class);
            eventResult = jsonParserCustom.fromJson(bundle.getString("KEY_EVENT_RESULT"), EventResult.class);
            resultJson = jsonParserCustom.fromJson(eventResult.getResultJson(), ResultJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_transaction_history_export_image;
    }

    @Override

    public void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three steps share one try, so an exception in one skips the steps after it and is
        // only logged.
        try {
            bindEventInfo();
            setupBudget();
            setupAdapter();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onActivityCreated");
        }
    }

    private void bindEventInfo() {
        tvEventName.setText(event.getEventName());
        // Shows day and month only, for example "01/03 - 05/03", with no year.
        tvDate.setText(CommonUtils.formatDate("dd/MM", event.getStartDate()) + " - " + CommonUtils.formatDate("dd/MM", event.getEndDate()));
        tvTotalExpenseAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), resultJson.getTotalExpense(), event.getCurrencyCode()));
        tvTotalSponsormount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), resultJson.getTotalSponsor(), event.getCurrencyCode()));
        tvTotalDevideAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), 10000.0, event.getCurrencyCode()));
        tvTotalNumberPerson.setText(String.valueOf(1));
    }

    @Override

    public void onDestroy() {
        // Nulls the bound view fields; a second call would throw because the binding is already
        // cleared.
        unbinder.unbind();
        super.onDestroy();
    }

    private void setupBudget() {
        Calendar calendar = Calendar.getInstance();
        // The time has its colon replaced and "p" appended, so 14:05 becomes "14h05p". That value
        // and the full date fill the two slots of the format string.
        tvDescription.setText(String.format(getString(R.string.v2_title_description_time_export), CommonUtils.formatDate("HH:mm", calendar.getTime()).replace(":", "h") + "p", CommonUtils.formatDate("dd/MM/yyyy", calendar.getTime())));
        // The budget line appears only when the balance type equals the FUNDS value; every other
        // type hides it.
        if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.FUNDS.getValue()) {
            lnSubsidizeBudget.setVisibility(View.VISIBLE);
            tvSubsidizeBudget.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), eventResult.getBalanceAmount(), event.getCurrencyCode()));
        } else {
            lnSubsidizeBudget.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        ResultListAdapter adapter = new TransactionHistoryEventResultImageAdapter(getContext(), 2131493473, event.getCurrencyCode());
        // Assigned before setAdapter because the adapter's count and items read this list
        // directly.
        adapter.results = resultJson.getListResult();
        lvContent.setAdapter(adapter);
    }


}
