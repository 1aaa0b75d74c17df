/*
 * Dialog fragment that lists plannings grouped under date headers and lets the user tick entries,
 * then record them or delete them. onCreate builds a DialogPlanningPresenter, and bindContent
 * fills PlanningAdapter from that presenter and wires the layout's cancel, save and delete rows.
 * Each Planning's isAlreadyToSave flag is the shared state: a row's check area toggles it, every
 * item bind recounts it to enable or disable the dialog's positive and neutral buttons, and both
 * actions need at least one ticked entry before they call the presenter. As an MvpView it gives
 * the presenter toasts and a loading dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.PlanningGroup;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.more.transactionplanning.addeditplanning.TransactionDetailPlanningActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

public class PlanningDialog extends BaseButtonDialogFragment implements MvpView {

    /**
     * Clickable rows from the custom layout, found in bindContent; they call the same actions as
     * the dialog's negative, positive and neutral buttons.
     */
    public LinearLayout cancelLayout;
    public LinearLayout saveLayout;
    public LinearLayout deleteLayout;
    /**
     * Stays null until bindContent runs. Both actions dereference it, and an exception raised
     * there is caught and logged.
     */
    public PlanningAdapter planningAdapter = null;
    public DialogPlanningPresenter planningPresenter;
    /**
     * Created on the first showLoading call and reused after that.
     */
    public LoadingDialog loadingDialog;

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSaveClick(View v) {
        writePlanningToTransaction();
    }

    private void onDeleteClick(View v) {
        deletePlanning();
    }

    /**
     * message goes to setTitle; bindContent later renders the title field through Html.fromHtml
     * when it is not empty.
     */
    public static PlanningDialog newInstance(String message) {
        PlanningDialog dialog = new PlanningDialog();
        dialog.setTitle(message);
        return dialog;
    }

    /**
     * Hiển thị thông báo cho người dùng
     */
    @Override
    public void showSuccessMessage(String msg) {
        try {
            // If showing the toast throws, the exception is logged, not passed back to the
            // presenter.
            CommonUtils.showToastSuccess(getActivity(), msg);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPlanning  onWritePlanningTransactionSuccess");
        }
    }


    /**
     * Hiển thị thông báo xóa thành công
     */
    @Override
    public void showDeleteSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getString(R.string.email_service_training_detail_delete_success));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPlanning  onDeleteComplete");
        }
    }


    /**
     * Hiển thị Chờ thực thi
     */
    @Override
    public void showLoading() {
        try {
            // The progress dialog is built once and shown only when it is not already visible, so
            // repeated calls don't stack dialogs.
            if (loadingDialog == null) {
                loadingDialog = CommonUtils.createProgressDialog(getActivity());
                loadingDialog.setCancelable(true);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogPlanning  showDiloagLoading");
        }
    }


    /**
     * ẩn Chờ thực thi
     */
    @Override
    public void hideLoading() {
        try {
            // When showLoading has never run, loadingDialog is null and nothing happens.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogPlanning  hideDialogLoading");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If getDialog returns something other than an AlertDialog, the cast throws and the
            // catch below logs it.
            AlertDialog d = (AlertDialog) getDialog();
            if (d != null) {
                // AlertDialog buttons exist only once the dialog has been shown, so they are
                // styled here rather than at creation.
                Button negativeButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                Button neutralButton = d.getButton(AlertDialog.BUTTON_NEUTRAL);
                // The pixel size is applied with COMPLEX_UNIT_PX, so it is used as is and not
                // scaled again as sp.
                float textSize = getResources().getDimensionPixelSize(R.dimen.text_size_button_dialog);
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPlanning  onResume");
        }

    }

    /*
        Xoa du lieu
     */
    public final void deletePlanning() {
        try {
            // A null or empty list returns at once, with no confirmation.
            if (planningAdapter.getItems() == null || planningAdapter.getItems().size() <= 0)
                return;
            //check xem có tồn tại thông báo nào được được chọn k
            //chỉ khi có thông báo được check, mới cho xóa
            int countCheck = 0;
            for (Planning p : planningAdapter.getItems()) {
                if (p.isIsAlreadyToSave()) {
                    countCheck += 1;
                }
            }
            String title = null;
            // The message depends on the list's total size, header rows included, not on the
            // ticked count. For example, 3 rows give the large text and 2 rows give the normal
            // one.
            if (planningAdapter.getItems().size() > 2) {
                title = getString(R.string.transaction_planning_delete_messages_large);
            } else {
                title = getString(R.string.transaction_planning_delete_messages);
            }
            if (countCheck > 0) {
                // The confirmation is shown through the child fragment manager, so this fragment
                // hosts it.
                MaterialConfirmDialog.newInstance(title, getString(R.string.delete), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        try {
                            // The dialog is dismissed before deleting, so the presenter call runs
                            // after this fragment has begun closing. savePlanningsAndClose deletes
                            // the ticked plannings.
                            dismiss();
                            showLoading();
                            // The whole list goes to the presenter, headers and unticked entries
                            // included. The save path, by contrast, filters by planning ID first.
                            planningPresenter.savePlanningsAndClose(planningAdapter.getItems());
                            hideLoading();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "DialogPlanning  onPositveButtonListener");
                        }
                    }

                    // Declining leaves every tick as it was.
                    @Override
                    public void onNegativeClick() {

                    }
                }).show(getChildFragmentManager(), "");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPlanning deletePlanning");
        }
    }

    /*
        Ghi nhận vào giao dịch
     */
    public final void writePlanningToTransaction() {
        try {
            if (planningAdapter.getItems() == null || planningAdapter.getItems().size() <= 0)
                return;
            //check xem có tồn tại thông báo nào được được chọn k
            //chỉ khi có thông báo được check, mới cho ghi nhận
            int countCheck = 0;
            for (Planning p : planningAdapter.getItems()) {
                if (p.isIsAlreadyToSave()) {
                    countCheck += 1;
                }
            }
            if (countCheck > 0) {
                // Validation pass: the first ticked entry that has a planning ID but an empty
                // category name shows a warning toast and cancels the whole save.
                boolean isRightPlanning = true;
                for (Planning p : planningAdapter.getItems()) {
                    // Entries whose planning ID is null or empty are skipped, both here and in the
                    // filtering below.
                    if (!CommonUtils.isNullOrEmpty(p.getPlanningID())) {
                        //kiểm tra category rỗng
                        if (CommonUtils.isNullOrEmpty(p.getIncomeExpenseCategoryName()) && p.isIsAlreadyToSave() == true) {
                            isRightPlanning = false;
                            CommonUtils.showToastWarning(getActivity(), getString(R.string.planning_dialog_content_required));
                            break;
                        }
                    }
                }
                if (isRightPlanning) {
                    // The dialog closes before the presenter call, so a failure in the call is
                    // only logged by the catch.
                    dismiss();
                    showLoading();
                    // Every entry with a planning ID is passed, ticked or not, carrying its
                    // isAlreadyToSave flag. For example, three entries with IDs and one tick give
                    // a three-element list.
                    List<Planning> plannings = new ArrayList<>();
                    for (Planning p : planningAdapter.getItems()) {
                        if (!CommonUtils.isNullOrEmpty(p.getPlanningID()))
                            plannings.add(p);
                    }

                    planningPresenter.savePlannings(plannings);
                    hideLoading();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPlanning  writePlanningToTransaction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindContent reads the grouped list from this presenter, so it has to exist before
        // bindContent runs.
        planningPresenter = new DialogPlanningPresenter(this);
        planningPresenter.setContext(getContext());

    }

    @Override
    public int getLayoutId() {
        // This layout supplies the list, the message text and the three action rows that
        // bindContent looks up.
        return R.layout.dialog_planning;
    }

    @Override
    public void bindContent(View view) {
        try {
            deleteLayout = view.findViewById(R.id.layout_dialog_recurring_record_delete);

            cancelLayout = view.findViewById(R.id.layout_dialog_recurring_record_cancel);
            saveLayout = view.findViewById(R.id.layout_dialog_recurring_record_save);
            RecyclerView list = view.findViewById(R.id.rcv_list);
            CustomTextViewV2 txtContentMessage = view.findViewById(R.id.tv_content_message);
            // The title is rendered as HTML, so markup in the message is interpreted rather than
            // shown literally.
            if (!CommonUtils.isNullOrEmpty(title)) {
                txtContentMessage.setText(Html.fromHtml(title));
            }
            planningAdapter = new PlanningAdapter(getContext());

            list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            list.setAdapter(planningAdapter);
            // The grouped list mixes header rows and entry rows; getItemViewType tells them apart
            // for the adapter.
            List<Planning> data = planningPresenter.getGroupedPlannings();
            planningAdapter.setItems(data);
            planningAdapter.notifyDataSetChanged();
            setCustomButtons(true);

            // These rows call the same methods as the dialog buttons in defaultListener, so both
            // paths run the same checks.
            cancelLayout.setOnClickListener(this::onCancelClick);
            saveLayout.setOnClickListener(this::onSaveClick);
            deleteLayout.setOnClickListener((this::onDeleteClick));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPlanning  dialogGettingStarted");
        }
    }

    /**
     * Positive is save, negative is cancel and neutral is delete. bindData enables and disables
     * the positive and neutral buttons as the save and delete actions.
     */
    @Override
    public ButtonConfig defaultPositiveAction() {
        return new ButtonConfig(R.string.save, R.color.colorAccent);
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        return new ButtonConfig(R.string.cancel, R.color.colorHeaderRecurringRecord);
    }

    @Override
    public ButtonConfig defaultNeutralAction() {
        return new ButtonConfig(R.string.delete, R.color.colorRedDeleteRecords);
    }


    @Override
    public BaseButtonDialogFragment.BaseDialogListener defaultListener() {
        return new BaseDialogListener() {
            @Override
            public void onNegative(BaseButtonDialogFragment dialogHandler) {
                try {
                    dialogHandler.dismiss();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "DialogRecurringRecord onNegativeButtonListener");
                }
            }

            @Override
            public void onPositive(BaseButtonDialogFragment dialogHandler) {
                try {
                    // Errors inside writePlanningToTransaction are already caught there; this
                    // catch only covers the call itself.
                    writePlanningToTransaction();
                } catch (Exception e) {
                    CommonUtils.logException(e, "DialogRecurringRecord onPositveButtonListener");
                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialogHandler) {
                try {
                    deletePlanning();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "DialogRecurringRecord onNeutralButtonListener");
                }
            }


        };
    }

    /**
     * class của adapter, giữ viewholder, hiển thị data lên giao diện
     */
    public class PlanningAdapter extends BaseRecyclerAdapter<Planning> {
        public PlanningAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<Planning> onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 gets the date header layout, and any other value gets the planning entry
            // layout.
            if (viewType == 0) {
                return new PlanningGroupViewHolder(inflater.inflate(R.layout.planning_item, parent, false));
            }

            return new PlanningItemViewHolder(inflater.inflate(R.layout.planning_modal_item, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Each item supplies its own view type, so the order and mix of rows come from the
            // presenter's list.
            Planning item = getItem(position);
            return item.getViewType();
        }
    }

    public class PlanningGroupViewHolder extends BaseViewHolder<Planning> {

        public CustomTextView dateText;

        public PlanningGroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Planning item, int position) {
            // Header rows are bound as PlanningGroup, so items that report view type 0 are
            // expected to be PlanningGroup instances.
            PlanningGroup group = (PlanningGroup) item;
            dateText.setText(CommonUtils.formatDateWithRelativeLabel(getActivity(), group.getPlanningDate()));
        }

        @Override
        public void findViews(View view) {
            dateText = view.findViewById(R.id.tv_group_date_text);
        }
    }

    /**
     * viewholder của một kế hoạch, hiển thị data lên giao diện
     */
    public class PlanningItemViewHolder extends BaseViewHolder<Planning> {
        public CustomTextViewV2 categoryText;
        public CustomTextView amountText;
        public CustomTextView accountNameText;
        public AppCompatCheckBox checkBox;
        public CustomTextView descriptionText;
        public ImageView accountIcon;
        public ImageView reminderIcon;
        public ImageView categoryIcon;
        public LinearLayout detailLayout;
        public LinearLayout checkLayout;

        public PlanningItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            categoryIcon = view.findViewById(R.id.ic_category);
            categoryText = view.findViewById(R.id.tv_category_text);
            amountText = view.findViewById(R.id.tv_amount_text);
            accountNameText = view.findViewById(R.id.tv_account_name_text);
            checkBox = view.findViewById(R.id.checkbox);
            detailLayout = view.findViewById(R.id.content_group);
            checkLayout = view.findViewById(R.id.content_checkbox);
            descriptionText = view.findViewById(R.id.tv_description_text);
            reminderIcon = view.findViewById(R.id.ic_warning);
            accountIcon = view.findViewById(R.id.ic_account);
        }

        @Override
        public void bindData(Planning item, int position) {
            try {

                reminderIcon.setVisibility(View.VISIBLE);

                //tiền
                amountText.setText("\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), (Math.abs(item.getAmount())), item.getCurrencyCode()));
                //visible hoặc collapse description
                if (!CommonUtils.isNullOrEmpty(item.getDescription())) {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(item.getDescription());
                } else {
                    descriptionText.setVisibility(View.GONE);
                }
                //set tên tài khoản
                accountNameText.setText(item.getAccountName());

                // Indices 1 and 2 of the requested attributes give the two colors below, each
                // falling back to a color resource when the theme does not define it.
                TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.bg, R.attr.categoryItemExpenseTextDarkTheme, R.attr.categoryItemIncomeTextDarkTheme});
                final int checkBoxColor = getContext().getResources().getColor(R.color.black_text_d);
                final int incomeTextColor = a.getColor(1, getContext().getResources().getColor(R.color.expense_bg_color));
                final int expenseTextColor = a.getColor(2, getContext().getResources().getColor(R.color.expense_amount_text_color));
                // The TypedArray is recycled as soon as the colors are read out.
                a.recycle();
                // ColorStateList takes the first state set that matches. The empty set matches
                // everything, so it must stay last; the checked state uses incomeTextColor.
                int colorCheckBox[][] = new int[][]
                        {
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        };
                int colorCheckBoxValue[] = new int[]{incomeTextColor, checkBoxColor};
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(colorCheckBox, colorCheckBoxValue));

                //hiện checkbox
                checkLayout.setVisibility(View.VISIBLE);

                // Both states are set explicitly because view holders are recycled and may still
                // show a previous item's tick.
                if (item.isIsAlreadyToSave()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                //text amount, category name

                switch (CommonEnum.MenuTransactionType.values()[item.getTransactionType()]) {
                    // The transaction type is used directly as an index into the enum's values. A
                    // value out of range throws, and the catch skips the rest of this bind.
                    case INCOME:
                        // Only a null name shows the general label; an empty string still goes
                        // through the category_plan format.
                        if (item.getIncomeExpenseCategoryName() == null) {
                            categoryText.setText(getActivity().getResources().getString(R.string.category_general));
                        } else
                            categoryText.setText(String.format(getActivity().getResources().getString(R.string.category_plan), item.getIncomeExpenseCategoryName()));
                        // Income uses a fixed resource color and expense uses the themed color
                        // read above. Other types leave the category text and the amount color
                        // unchanged.
                        amountText.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_complete_color));
                        break;
                    case EXPENSE:
                        if (item.getIncomeExpenseCategoryName() == null) {
                            categoryText.setText(getActivity().getResources().getString(R.string.category_general));
                        } else
                            categoryText.setText(String.format(getActivity().getResources().getString(R.string.category_plan), item.getIncomeExpenseCategoryName()));
                        amountText.setTextColor(expenseTextColor);
                        break;
                    default:
                        break;
                }

                // A category built from just the item's type and icon name is enough for
                // loadCategoryIcon.
                IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory(item.getIncomeExpenseCategoryType(), item.getCategoryIconName());
                CommonUtils.loadCategoryIcon(getContext(), incomeExpenseCategory, categoryIcon);

                //click tới màn chi tiết
                detailLayout.setOnClickListener((v) -> {
                    // The dialog closes before the detail screen opens. The item goes in
                    // serialized, with Edit mode and a flag marking that it came from this dialog.
                    dismiss();
                    Intent intent = new Intent(getActivity(), TransactionDetailPlanningActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PlanningListFragment.KEY_CONTENT_DETAIL, item);
                    bundle.putInt(PlanningListFragment.KEY_EDIT_MODE, CommonEnum.AddEditMode.Edit.getValue());
                    bundle.putBoolean(PlanningListFragment.KEY_DIALOG, true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });


                //click check box
                checkLayout.setOnClickListener((v) -> {
                    // Flipping the flag and then calling notifyDataSetChanged rebinds every row,
                    // which reruns the count below and updates the buttons.
                    if (item.isIsAlreadyToSave()) {
                        item.setIsAlreadyToSave(false);
                    } else {
                        item.setIsAlreadyToSave(true);
                    }
                    //Cập nhật lại adapter
                    planningAdapter.notifyDataSetChanged();
                });

                //đổi màu và enable nút ghi nhận, xóa
                //nếu có check được tick
                int countCheck = 0;
                // The ticked entries are recounted over the whole list on every row bind, so the
                // button state follows the latest toggle.
                for (Planning p : planningAdapter.getItems()) {
                    if (p.isIsAlreadyToSave()) {
                        countCheck += 1;
                    }
                }
                // Before the dialog exists, getDialog returns null and the button update is
                // skipped.
                AlertDialog d = (AlertDialog) getDialog();
                if (d != null) {
                    Button saveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button deleteButton = d.getButton(AlertDialog.BUTTON_NEUTRAL);
                    // For example, one ticked entry enables save and delete in their normal
                    // colors, and zero ticks grey both out and disable them.
                    if (countCheck > 0) {
                        saveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        saveButton.setEnabled(true);
                        deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRedDeleteRecords));
                        deleteButton.setEnabled(true);
                    }
                    //k có check nào được chọn, ngược lại
                    else {
                        saveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_dialog_positive_disable));
                        saveButton.setEnabled(false);
                        deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_dialog_positive_disable));
                        deleteButton.setEnabled(false);
                    }
                }

                //nạp ảnh account
                Account account = new Account();
                // An Account is built from the item's account fields only to drive loadBankImage,
                // together with an icon resource mapped from the item's account category.
                account.setUploadPhoto(item.isUploadPhotoFromAccount());
                account.setBankLogo(item.getBankLogoFromAccount());
                account.setBankID(item.getBankID());
                account.setIconName(item.getIconNameFromAccount());
                account.setAccountID(item.getAccountID());
                CommonUtils.loadBankImage(account, accountIcon, getContext(), AccountIconMapper.getIconResId(item.getAccountCategoryID()));


            } catch (Exception e) {
                // Any failure while binding is logged, and the row keeps whatever the steps before
                // it had already set.
                CommonUtils.logException(e, "DialogRecurringViewHolder  binData");
            }

        }
    }


}
