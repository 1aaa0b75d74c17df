/*
 * Shows a read-only record of a shared-account balance adjustment, built from a transaction and
 * its account passed as JSON in the fragment arguments. newInstance writes the arguments and
 * onCreate parses them; initViews then binds views and fills the form. While filling,
 * calculateRemainAmount turns the signed movement into an income or expense type and amount.
 * onDelayedInit uses that type to decide whether the extra-detail section starts expanded. That
 * expanded state is kept in the static TransactionAddMainFragment.isTransferFeeShown flag, which
 * onClick sets and viewMoreDetail applies.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Person;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AccountIconMapper;
import unnamed.FragmentConstants;
import unnamed.BaseFragment;
import unnamed.ChipImageRenderer;
import unnamed.ImageUtils;
import unnamed.TransactionAddMainFragment;

import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import app.mvp.ui.transaction.withperson.chips.ChipsShowLayout;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionAdjustmentFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout moreDetailLayout;
    public LinearLayout detailLayout;
    public LinearLayout imageAttachLayout;
    public CustomEditTextMoneyV2 amountInput;
    public CustomTextView openingAmountText;
    public CustomTextView movementText;
    public CustomViewInputDetail accountInput;
    public CustomViewInputDetail categoryInput;
    public CustomViewInputDetail addressInput;
    public TextView dateText;
    public TextView timeText;
    public AttachImageViewOnFragment imageAttach;
    public CustomViewInputEditTextDetail descriptionInput;
    public CustomViewInputDetail relatedPersonInput;
    public LinearLayout payeeGiverLayout;
    public CustomTextView typeLabel;
    public CustomViewInputDetail eventInput;
    public LinearLayout contentLayout;
    public ChipsShowLayout withPersonChips;
    /**
     * Deserialized in onCreate and read by nearly every method, so it must be set before initViews
     * runs; bindViews dereferences it outside any try block.
     */
    public FinanceTransactionShare transaction;
    public Unbinder unbinder;
    public AccountShare account;
    /**
     * Starts at 0 and is set only by calculateRemainAmount; getStateMoreDetail reads it, so it
     * must run after the form has been filled.
     */
    public int incomeExpenseType = 0;

    /**
     * Both objects are stored as Gson JSON strings under keys that onCreate reads back, so the key
     * names here and there must match.
     */
    public static TransactionAdjustmentFragment newInstance(FinanceTransactionShare transaction, AccountShare account) {
        Bundle args = new Bundle();
        String financeTransactionShareDataString = new Gson().toJson(transaction);
        String accountShareString = new Gson().toJson(account);
        args.putString("KEY_FINANCE_TRAN_SHARE", financeTransactionShareDataString);
        args.putString("KEY_ACCOUNT", accountShareString);
        TransactionAdjustmentFragment fragment = new TransactionAdjustmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Run by fillDataToForm one second after the form is filled, once the layout has settled.
     */
    private void refreshAmount() {
        amountInput.focusAmountInput();
    }

    @Override
    public int getLayoutId() {
        return 2131493201;
    }

    @Override
    public void initViews(View v) {
        bindViews(v);
        fillDataToForm();
    }

    /**
     * When the static flag is already true, the section stays expanded without recomputing it.
     * Otherwise getStateMoreDetail derives the flag from the transaction's fields, and
     * updateMoreDetailVisibility then applies the result.
     */
    @Override
    public void onDelayedInit() {
        try {
            super.onDelayedInit();
            if (!TransactionAddMainFragment.isTransferFeeShown) {
                getStateMoreDetail();
            }
            updateMoreDetailVisibility();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment onFragmentLoaded");
        }
    }

    /**
     * The sign of the movement picks the type. For example, a movement of 150 gives INCOME and an
     * amount of 150. A movement of -40 gives EXPENSE, and the amount keeps its sign as -40,
     * because abs is applied only on the income path. A movement of 0 also falls to EXPENSE.
     * Nothing changes when the transaction has no account name.
     */
    public final void calculateRemainAmount() {
        try {
            if (CommonUtils.isNullOrEmpty(transaction.getAccountName()))
                return;
            double remain = transaction.getMovementAmount();
            if (remain > 0) {
                incomeExpenseType = CommonEnum.CategoryKind.INCOME.getValue();
                transaction.setIncomeExpenseCategoryType(incomeExpenseType);
                // For a positive movement, abs returns the same value.
                remain = Math.abs(transaction.getMovementAmount());
                typeLabel.setText(2131886981);
                movementText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), remain, transaction.getCurrencyCode()));
                movementText.setTextColor(getResources().getColor(2131100826));
            } else {
                incomeExpenseType = CommonEnum.CategoryKind.EXPENSE.getValue();
                typeLabel.setText(2131886980);
                transaction.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
                movementText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), remain, transaction.getCurrencyCode()));
                movementText.setTextColor(getResources().getColor(2131100806));
            }
            // The transaction's amount becomes the value just computed, so both branches must
            // leave remain set before this line.
            transaction.setAmount(remain);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment  calculateRemainAmount");
        }
    }

    /**
     * Does nothing unless the fragment is visible. Order matters here: calculateRemainAmount sets
     * the type before updateViewsByType reads it, and hideView runs after updateViewsByType, so
     * hideView's per-field visibility wins over the defaults set there.
     */
    public void fillDataToForm() {
        try {
            if (isVisible()) {
                contentLayout.setVisibility(View.VISIBLE);
                // An empty description is replaced with a default string first, so hideView on
                // this path always keeps the description row visible.
                if (CommonUtils.isNullOrEmpty(transaction.getDescription()))
                    transaction.setDescription(getString(2131886977));
                // The opening amount is formatted with the account's currency, while the amount
                // input uses the transaction's currency.
                openingAmountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), transaction.getOpeningAmount(), account.getCurrencyCode()));
                amountInput.setTextAmountColor(2131100828);
                amountInput.setCurrencyCode(transaction.getCurrencyCode());
                // Only overwrite the amount when the field holds no pending arithmetic expression
                if (!amountInput.editTextAmount.getText().toString().contains("+") &&
                        !amountInput.editTextAmount.getText().toString().contains("-") &&
                        !amountInput.editTextAmount.getText().toString().contains("*") &&
                        !amountInput.editTextAmount.getText().toString().contains("/"))
                    amountInput.setValue(transaction.getClosingAmount());
                CommonUtils.setTextSizeAmount(getActivity(), amountInput);
                accountInput.setValue(transaction.getAccountName());
                accountInput.icon.setImageResource(AccountIconMapper.getIconResId(transaction.getAccountCategoryID()));
                categoryInput.setValue(transaction.getIncomeExpenseCategoryName());
                loadCategoryIcon(categoryInput.icon);
                // updateImageAttachment, called further down, sets the image again with a URL
                // built from the account's admin ID, so that later URL is the one left showing.
                if (!CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                    String imageURL = ImageUtils.getImageUrl(transaction.getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue());
                    imageAttach.setImage(imageURL);
                } else {
                    imageAttach.showPlaceholder();
                }
                calculateRemainAmount();
                updateViewsByType();
                descriptionInput.setValue(transaction.getDescription());
                eventInput.setValueWithClearText(transaction.getEventName());
                relatedPersonInput.setValueWithClearText(transaction.getRelatedPerson());
                addressInput.setValue(transaction.getAddress());
                setSpecialDateToForm(transaction.getIsoTransactionDate());
                updateImageAttachment();
                hideView();
                this.setListener();

                // A null person list clears the chips with an empty list rather than keeping the
                // previous selection.
                if (transaction.getWithPersonList() != null) {
                    List<Person> list = CommonUtils.convertToPersonList(transaction.getWithPersonList());
                    withPersonChips.setSelectedChipList(list);
                } else {
                    withPersonChips.setSelectedChipList(new ArrayList<>());
                }

                new Handler().postDelayed(() -> {
                    refreshAmount();
                }, 1000);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment  fillDataToForm");
        }
    }

    /**
     * Expanded means any of these is set: the party field for the type (payee for expense, giver
     * for income), the event, or an attached image. Address is not considered here, although
     * hideView counts it. If the type matches neither kind, the flag keeps its prior value.
     */
    public void getStateMoreDetail() {
        try {
            if (incomeExpenseType == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                TransactionAddMainFragment.isTransferFeeShown
                        = ((!CommonUtils.isNullOrEmpty(transaction.getPayee())
                        || !CommonUtils.isNullOrEmpty(transaction.getEventName())
                        || !CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) ? true : false);
            } else if (incomeExpenseType == CommonEnum.CategoryKind.INCOME.getValue()) {
                TransactionAddMainFragment.isTransferFeeShown
                        = ((!CommonUtils.isNullOrEmpty(transaction.getGiver())
                        || !CommonUtils.isNullOrEmpty(transaction.getEventName())
                        || !CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) ? true : false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment getStateMoreDetail");
        }
    }

    /**
     * The detail section and its toggle are hidden only when event, payee, giver, address and
     * image are all empty. Otherwise each row is shown or hidden by whether its own field is set.
     */
    public final void hideView() {
        try {
            if (CommonUtils.isNullOrEmpty(transaction.getDescription())) {
                descriptionInput.setVisibility(View.GONE);
            } else {
                descriptionInput.setVisibility(View.VISIBLE);
            }
            if (CommonUtils.isNullOrEmpty(transaction.getEventName())
                    && CommonUtils.isNullOrEmpty(transaction.getPayee())
                    && CommonUtils.isNullOrEmpty(transaction.getGiver())
                    && CommonUtils.isNullOrEmpty(transaction.getAddress())
                    && CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                moreDetailLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            } else {
                moreDetailLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                if (CommonUtils.isNullOrEmpty(transaction.getEventName())) {
                    eventInput.setVisibility(View.GONE);
                } else {
                    eventInput.setVisibility(View.VISIBLE);
                }
                // The payee/giver row is shared, so it shows when either field is filled.
                if (CommonUtils.isNullOrEmpty(transaction.getPayee()) && CommonUtils.isNullOrEmpty(transaction.getGiver())) {
                    payeeGiverLayout.setVisibility(View.GONE);
                } else {
                    payeeGiverLayout.setVisibility(View.VISIBLE);
                }
                //Kiểm tra address
                if (CommonUtils.isNullOrEmpty(transaction.getAddress())) {
                    addressInput.setVisibility(View.GONE);
                } else {
                    addressInput.setVisibility(View.VISIBLE);
                }
                if (CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                    imageAttachLayout.setVisibility(View.GONE);
                } else {
                    imageAttachLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment  hideView");
        }
    }

    /**
     * True for the four debt/loan dictionary types. For these, updateViewsByType shows the
     * related-person input instead of the payee and event rows.
     */
    public final boolean isSpecialDictionaryKey() {
        return transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()
                || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue();
    }

    /**
     * ButterKnife.bind creates TransactionAdjustmentFragment_ViewBinding, which wires only the
     * back button; every other view is looked up by id here.
     */
    public void bindViews(View v) {
        unbinder = ButterKnife.bind(this, v);
        moreDetailLayout = v.findViewById(R.id.moreDetailLayout);
        detailLayout = v.findViewById(R.id.detailLayout);
        imageAttachLayout = v.findViewById(R.id.imageAttachLayout);
        MISANonFoucsingScrollView scroll = v.findViewById(R.id.scroll);

        CustomTextViewV2 btnSave = v.findViewById(R.id.btnSave);
        btnSave.setText(getString(2131886976));

        amountInput = v.findViewById(R.id.amountInput);
        amountInput.setSuggestion(false);
        amountInput.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
        amountInput.setTextAmountColor(2131100845);

        amountInput.setTitleAndHintText(getResources().getString(2131886111));
        amountInput.setScrollView(scroll);
        relatedPersonInput = v.findViewById(R.id.withPersonInput2);
        openingAmountText = v.findViewById(R.id.openingAmountTextView);
        accountInput = v.findViewById(R.id.accountInput);
        categoryInput = v.findViewById(R.id.categoryInput);
        descriptionInput = v.findViewById(R.id.descriptionInput);
        eventInput = v.findViewById(R.id.eventInput);
        dateText = v.findViewById(R.id.dateText);
        timeText = v.findViewById(R.id.timeText);
        LinearLayout dateTimeLayout = v.findViewById(R.id.dateTimeLayout);
        contentLayout = v.findViewById(R.id.contentLayout);
        movementText = v.findViewById(R.id.remainTextView);
        typeLabel = v.findViewById(R.id.remainTitle);
        imageAttach = v.findViewById(R.id.imageAttach);
        addressInput = v.findViewById(R.id.addressInput);
        payeeGiverLayout = v.findViewById(R.id.personInputLayout);
        withPersonChips = v.findViewById(R.id.chips_with);
        withPersonChips.setImageRenderer(new ChipImageRenderer());
        // setListener runs here and again at the end of fillDataToForm. Its calls only set
        // listeners and flags, so running it twice gives the same state.
        setListener();
        // Needs transaction to be non-null, which means onCreate must have parsed the arguments
        // before the views are bound.
        transaction.setFavorite(false);
        imageAttach.setActivity(getActivity());
    }

    /**
     * Falls back to the drawable from a theme attribute when there is no transaction or icon name.
     * Otherwise the icon comes from the category type together with the icon name.
     */
    public void loadCategoryIcon(ImageView imv) {
        try {
            if (transaction == null || CommonUtils.isNullOrEmpty(transaction.getCategoryIconName())) {
                TypedArray a = getContext().obtainStyledAttributes(new int[]{2130969332});
                Drawable drawable = a.getDrawable(0);
                imv.setImageDrawable(drawable);
            } else {
                IncomeExpenseCategory incomeExpenseCategory =
                        new IncomeExpenseCategory(transaction.getIncomeExpenseCategoryType(), transaction.getCategoryIconName());
                CommonUtils.loadCategoryIcon(getContext(), incomeExpenseCategory, imv);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment loadCategoryIcon");
        }
    }

    /**
     * Only moreDetailLayout gets this fragment as its click handler. The other calls put the
     * inputs into display states: locked text, hidden navigation arrows, touch overlays, and no
     * image remove button or options.
     */
    public final void setListener() {
        try {
            moreDetailLayout.setOnClickListener(this);
            accountInput.showTouchLayout();
            accountInput.hideNavigation();
            amountInput.lockEditText();
            descriptionInput.lockEditing();
            imageAttach.hideRemoveButton();
            imageAttach.disableOptions();
            addressInput.hideNavigation();
            addressInput.showTouchLayout();
            categoryInput.hideNavigation();
            categoryInput.showTouchLayout();
            eventInput.hideNavigation();
            eventInput.showTouchLayout();
            relatedPersonInput.showTouchLayout();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment  setListener");
        }
    }

    public void setSpecialDateToForm(Date date) {
        try {
            // Uses a 24-hour HH:mm pattern with an English locale, so the time digits do not
            // depend on the device language.
            timeText.setText(CommonUtils.convertDateToString("HH:mm", date, Locale.ENGLISH));
            dateText.setText(CommonUtils.formatDateLabel(getActivity(), date));
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment  setSpecialDateToForm");
        }
    }

    /**
     * Both branches show the payee and event rows and hide the related-person input. They differ
     * only in the hint texts, which follow the income or expense type.
     */
    public final void updateCategoryViews() {
        if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
            payeeGiverLayout.setVisibility(View.VISIBLE);
            eventInput.setVisibility(View.VISIBLE);
            relatedPersonInput.setVisibility(View.GONE);
            relatedPersonInput.setHintText(getString(2131889229));
            withPersonChips.getEditText().setHint(getString(2131887682));
        } else {
            eventInput.setVisibility(View.VISIBLE);
            payeeGiverLayout.setVisibility(View.VISIBLE);
            relatedPersonInput.setVisibility(View.GONE);
            relatedPersonInput.setHintText(getString(2131889302));
            withPersonChips.getEditText().setHint(getString(2131888364));
        }
    }

    public void updateViewsByType() {
        if (isSpecialDictionaryKey()) {
            updateRelatedPersonHint();
        } else {
            updateCategoryViews();
        }
    }

    /**
     * Dictionary keys 57 and 60 get the same hint as the income branch of updateCategoryViews, and
     * keys 58 and 59 get the expense one. Any other key leaves the hint empty.
     */
    public final void updateRelatedPersonHint() {
        relatedPersonInput.setVisibility(View.VISIBLE);
        payeeGiverLayout.setVisibility(View.GONE);
        eventInput.setVisibility(View.GONE);

        String hint = "";
        switch (transaction.getDictionaryKey()) {
            case 57:
            case 60:
                hint = getString(2131889229);
                break;
            case 58:
            case 59:
                hint = getString(2131889302);
                break;
        }

        relatedPersonInput.setHintText(hint);
    }

    public final void updateImageAttachment() {
        try {
            if (!CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                String imageURL = ImageUtils.getImageUrlForUser(transaction.getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue(), account.getAdminID());
                imageAttach.setImage(imageURL);
            } else {
                imageAttach.showPlaceholder();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment  updateImageAttachment");
        }
    }

    /**
     * Tapping the toggle expands the details and sets the static flag to true. Later onDelayedInit
     * calls then skip recomputing the state and open expanded.
     */
    @Override
    public void onClick(View view) {
        try {
            CommonUtils.hideKeyboardInputDevice(view);
            switch (view.getId()) {
                case R.id.moreDetailLayout:
                    viewMoreDetail(true);
                    TransactionAddMainFragment.isTransferFeeShown = true;
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AdjustmentTransactionActivity.java  onClick");
        }
    }

    @OnClick(R.id.imgBack)
    public void onClickBack() {
        onBack();
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.recordBalanceAdjust;
    }

    /**
     * A parse failure is logged and leaves the field null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            transaction = new Gson().fromJson(this.getArguments().getString("KEY_FINANCE_TRAN_SHARE"), FinanceTransactionShare.class);
            account = new Gson().fromJson(this.getArguments().getString("KEY_ACCOUNT"), AccountShare.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unbinder is only assigned in bindViews. If the views were never bound, the
            // resulting failure is logged.
            unbinder.unbind();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment onDestroy");
        }
    }

    /**
     * Expanding hides the toggle row and animates the details in only if they are currently gone.
     * Collapsing animates them out only if they are visible. These checks keep the animation from
     * replaying on a view that is already in its target state. Collapsing does not show the toggle
     * row again.
     */
    public final void viewMoreDetail(boolean isExpand) {
        try {
            if (isExpand) {
                moreDetailLayout.setVisibility(View.GONE);
                if (detailLayout.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(detailLayout, true);
                }
            } else {
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(detailLayout, false);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment viewMoreDetail");
        }
    }

    /**
     * Applies the shared static flag, so this fragment shows the expanded state last chosen on the
     * transaction screens.
     */
    public void updateMoreDetailVisibility() {
        viewMoreDetail(TransactionAddMainFragment.isTransferFeeShown);
    }
}
