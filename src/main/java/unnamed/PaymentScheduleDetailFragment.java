/*
 * Displays a PaymentSchedule handed in through newInstance. getTitle falls back to a generic loan
 * schedule title, and initViews decodes the stored JSON row list into ListPaymentScheduleAdapter
 * and shows the total interest. The schedule is held only in a field; the Bundle set as arguments
 * is empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ListPaymentSchedule;
import com.cyretro.finance.model.PaymentSchedule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Shows a saved loan payment schedule: its name and one row per payment.
 */
public class PaymentScheduleDetailFragment extends BaseFragment {
    /**
     * May be null; the screen then shows the default title and no rows.
     */
    public PaymentSchedule paymentSchedule;

    public static PaymentScheduleDetailFragment newInstance(PaymentSchedule paymentSchedule) {
        PaymentScheduleDetailFragment fragment = new PaymentScheduleDetailFragment();
        fragment.paymentSchedule = paymentSchedule;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_schedule_detail;
    }

    @Override
    public String getTitle() {
        // A new calculation has no name until it is saved.
        return paymentSchedule != null && !CommonUtils.isNullOrEmpty(paymentSchedule.getPaymentScheduleName())
                ? paymentSchedule.getPaymentScheduleName() : getString(R.string.loan_schedule_title);
    }

    @Override
    public void initViews(View view) {
        try {
            ListPaymentScheduleAdapter adapter = new ListPaymentScheduleAdapter(getContext());
            RecyclerView recyclerView = view.findViewById(R.id.rvData);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // Without stored row text the list stays empty and the total interest text is not set.
            if (paymentSchedule != null && !CommonUtils.isNullOrEmpty(paymentSchedule.getListPaymentSchedule())) {
                // Read as CalculateLoanPresenter writes it (Gson's own date form), so each row keeps its date.
                List<ListPaymentSchedule> rows = new Gson().fromJson(paymentSchedule.getListPaymentSchedule(),
                        new TypeToken<List<ListPaymentSchedule>>() { }.getType());
                // Rows appear in the order they were stored.
                adapter.setItems(rows);
                ((TextView) view.findViewById(R.id.tvTotalInterest)).setText(CommonUtils.formatDoubleToString(paymentSchedule.getTotalInterest()));
            }
        } catch (Exception e) {
            // Text that Gson cannot parse is logged here; the adapter then stays empty and the
            // total interest is not set.
            CommonUtils.logException(e, "PaymentScheduleDetailFragment initViews");
        }
    }
}
