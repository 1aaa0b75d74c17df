/*
 * Shows the periodic savings that are due in a list with ticks, and reports the ticks to the
 * buttons. onCreate builds the presenter. bindContent then asks that presenter for grouped rows
 * and hands them to an adapter. The adapter calls back into this dialog in two ways: tick counts
 * go to onCountChanged, which enables or disables the record and skip buttons, and a tapped row
 * goes to onTransactionClick. A tapped row opens the transaction screen and closes the dialog.
 * Button labels and colours come from the three default action methods.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.transaction.addtransaction.TransactionActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Lists the periodic goal savings due today (GoalSavingAccountFragment.transactionList), grouped by
 * goal, each with a tick. The caller's listener records the ticked ones (positive), marks them done
 * without recording (neutral) or leaves them for later (negative).
 */
public class PeriodicRecordingDialog extends BaseButtonDialogFragment implements PeriodicRecordingView,
        PeriodicRecordingAdapter.OnCountChangedListener, PeriodicRecordingAdapter.OnTransactionClickListener {

    /**
     * Null until onCreate runs, so bindContent, which reads it, must run after onCreate.
     */
    public DialogPeriodicRecordingPresenter presenter;

    /** Hears of the goals whose source account is closed, so their savings were not recorded. */
    public DialogPeriodicRecordingPresenter.SelectionCallback failedCallback;

    public static PeriodicRecordingDialog newInstance(String title, BaseDialogListener listener,
                                                      DialogPeriodicRecordingPresenter.SelectionCallback failedCallback) {
        PeriodicRecordingDialog dialog = new PeriodicRecordingDialog();
        // The base class keeps the title and listener; the title is read again in bindContent.
        dialog.setTitleAndListener(title, listener);
        dialog.failedCallback = failedCallback;
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter gets this dialog as its view, and its context is set right after
        // construction, before any rows are requested.
        presenter = new DialogPeriodicRecordingPresenter(this);
        presenter.setContext(getContext());
    }

    @Override
    public void bindContent(View view) {
        try {
            CustomTextViewV2 titleView = view.findViewById(R.id.tv_title);
            // A null or empty title leaves the layout's own text in place; otherwise the title is
            // parsed as HTML, so markup such as bold tags is rendered.
            if (!CommonUtils.isNullOrEmpty(title)) {
                titleView.setText(Html.fromHtml(title));
            }
            RecyclerView recyclerView = view.findViewById(R.id.rv_periodic_recording);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // This dialog is passed twice, as the count listener and as the row click listener.
            PeriodicRecordingAdapter adapter = new PeriodicRecordingAdapter(getContext(), this, this);
            recyclerView.setAdapter(adapter);
            // The rows come already grouped from the presenter; the adapter is then told to redraw
            // everything.
            adapter.setItems(presenter.getGroupDialogPeriodic());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On any failure the error is logged and the dialog stays open with whatever was set
            // up before it.
            CommonUtils.logException(e, "PeriodicRecordingDialog bindContent");
        }
    }

    /** With nothing ticked there is nothing to record or mark done. */
    @Override
    public void onCountChanged(int count) {
        // getDialog is null when no dialog exists, and the buttons can be null before it is shown,
        // so both are checked. The negative button is never touched, so leaving for later stays
        // possible. Example: a count of 0 disables record and skip, and a count of 2 enables both.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            if (positiveButton != null) {
                positiveButton.setEnabled(count > 0);
            }
            if (neutralButton != null) {
                neutralButton.setEnabled(count > 0);
            }
        }
    }

    /** Opens the saving as a new transfer to edit before it is recorded. */
    @Override
    public void onTransactionClick(FinanceTransaction item) {
        try {
            Intent intent = new Intent(getActivity(), TransactionActivity.class);
            Bundle bundle = new Bundle();
            // The saving is passed whole as a Serializable, in Add mode, with a flag telling the
            // screen that it was opened from this popup.
            bundle.putSerializable(TransactionActivity.keyTransaction, item);
            bundle.putSerializable(TransactionActivity.keyEditMode, AddEditMode.Add);
            bundle.putBoolean(TransactionActivity.keyFromPopupGoalSaving, true);
            intent.putExtras(bundle);
            startActivity(intent);
            // The dialog is dismissed only after the activity has started; if starting fails, the
            // exception is caught and the dialog stays.
            dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "PeriodicRecordingDialog onTransactionClick");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_periodic_recording;
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        // Positive button: record label in the primary colour.
        return new ButtonConfig(R.string.periodic_recording_record, R.color.colorPrimary);
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        // Negative button: later label in the text colour.
        return new ButtonConfig(R.string.later, R.color.colorText);
    }

    @Override
    public ButtonConfig defaultNeutralAction() {
        // Neutral button: skip label in the text colour.
        return new ButtonConfig(R.string.periodic_recording_skip, R.color.colorText);
    }
}
