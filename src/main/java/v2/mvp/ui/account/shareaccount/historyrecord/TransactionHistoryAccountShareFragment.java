/*
 * Shows one shared-account transaction as a read-only detail screen. newInstance stores the
 * transaction and the shared account as Gson JSON strings in the arguments, and onCreate parses
 * them back into the inherited entity and accountShare. onCreateView binds the annotated views,
 * and initView looks up the chip layout. initData then fills the form, picks a layout by
 * dictionary key, hides empty sections and locks every input. Save and delete hooks do nothing,
 * and canSave returns false.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AccountIconMapper;
import unnamed.ISharePresenter;
import unnamed.IHistoryTransactionShareView;
import unnamed.BaseMvpFragment;
import unnamed.ChipImageRenderer;
import unnamed.ImageUtils;
import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import app.mvp.ui.transaction.withperson.chips.ChipsShowLayout;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The displayed transaction lives in the inherited entity field. The two share-view callbacks at
 * the end have empty bodies, so presenter results never change this screen.
 */
public class TransactionHistoryAccountShareFragment extends BaseMvpFragment<FinanceTransactionShare, ISharePresenter> implements IHistoryTransactionShareView, View.OnClickListener {

    /**
     * The generated binding fills these fields in onCreateView and sets them to null in
     * onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.iv_left_img)
    public ImageView ivLeftImage;
    @BindView(R.id.tv_title)
    public CustomTextViewV2 tvTitle;
    @BindView(R.id.btn_right_img)
    public ImageView btnRightImage;
    @BindView(R.id.tv_amount_title)
    public CustomTextView tvAmountTitle;
    @BindView(R.id.view_edit_text_money)
    public CustomEditTextMoneyV2 viewEditTextMoney;
    @BindView(R.id.ln_amount)
    public LinearLayout lnAmount;
    @BindView(R.id.view_select_account)
    public CustomViewInputDetail viewSelectAccount;
    @BindView(R.id.view_select_catergory)
    public CustomViewInputDetail viewSelectCategory;
    @BindView(R.id.view_seperator_category)
    public View vSeparatorCategory;
    @BindView(R.id.view_select_related_person)
    public CustomViewInputDetail viewSelectRelatedPerson;

    @BindView(R.id.tv_transaction_date)
    public CustomTextView tvTransactionDate;
    @BindView(R.id.tv_transaction_time)
    public CustomTextView tvTransactionTime;
    @BindView(R.id.ln_selected_date_time)
    public LinearLayout lnSelectDateTime;
    @BindView(R.id.view_ed_description)
    public CustomViewInputEditTextDetail edDescription;
    @BindView(R.id.ln_view_more)
    public LinearLayout lnViewMore;

    @BindView(R.id.view_select_related_event)
    public CustomViewInputDetail viewSelectEvent;
    @BindView(R.id.view_select_location)
    public CustomViewInputDetail viewSelectLocation;
    @BindView(R.id.img_attachment)
    public AttachImageViewOnFragment imgAttachment;
    @BindView(R.id.ln_attachment)
    public LinearLayout lnAttachment;
    @BindView(R.id.ln_content_more)
    public LinearLayout lnContentMore;
    @BindView(R.id.ln_select_contact)
    public LinearLayout lnSelectContact;

    /**
     * Parsed from KEY_ACCOUNT in onCreate. Its admin ID is part of the attachment image URL built
     * in updateImageAttachment.
     */
    public AccountShare accountShare;
    public ChipsShowLayout chipsShowLayout;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * The keys must match the ones onCreate reads. A null argument is written as the JSON text
     * "null" and is read back as null.
     */
    public static TransactionHistoryAccountShareFragment newInstance(FinanceTransactionShare financeTransactionShare, AccountShare AccountShare) {
        Bundle args = new Bundle();
        args.putString("KEY_FINANCE_TRAN_SHARE", new Gson().toJson(financeTransactionShare));
        args.putString("KEY_ACCOUNT", new Gson().toJson(AccountShare));
        TransactionHistoryAccountShareFragment fragment = new TransactionHistoryAccountShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for the four debt/loan dictionary keys. It hides the contact chips and the event row,
     * and shows the related-person picker and its separator.
     */
    public final void setupSpecialTypeLayout() {
        lnSelectContact.setVisibility(View.GONE);
        viewSelectRelatedPerson.setVisibility(View.VISIBLE);
        vSeparatorCategory.setVisibility(View.VISIBLE);
        viewSelectEvent.setVisibility(View.GONE);
        // The hint starts empty. Keys 57 and 60 get the who-pays hint, 58 and 59 get the
        // who-collect hint, and any other key leaves the hint blank.
        String hint = "";
        switch (entity.getDictionaryKey()) {
            case 60:
            case 57:
                hint = getString(R.string.title_who_pay);
                break;
            case 59:
            case 58:
                hint = getString(R.string.title_who_collect);
                break;
        }
        viewSelectRelatedPerson.setHintText(hint);
        // Only an income transaction gets the income colour. Every other type is shown in the
        // expense colour.
        if (entity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
            viewEditTextMoney.setTextAmountColor(R.color.color_amount_income);
        } else {
            viewEditTextMoney.setTextAmountColor(R.color.color_amount_expense);
        }
    }

    /**
     * The absolute value is shown, so a stored amount of -250 displays as 250. The sign is shown
     * only by the colour set in the layout methods. On an exception the error is logged and the
     * amount field keeps its previous content.
     */
    public final void updateAmount() {
        try {
            viewEditTextMoney.setCurrencyCode(entity.getCurrencyCode());
            viewEditTextMoney.setValue(Math.abs(entity.getAmount()));
            CommonUtils.setTextSizeAmount(getActivity(), viewEditTextMoney);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionHistoryAccountShareFragment  updateAmount");
        }
    }

    public final void updateImageAttachment() {
        try {
            // With an image name, the URL is built from that name, the attachment source and the
            // account admin's ID. Without one, a placeholder is shown. If accountShare failed to
            // parse, the exception is caught and logged here.
            if (!CommonUtils.isNullOrEmpty(entity.getImageAttachName())) {
                String imageName = ImageUtils.getImageUrlForUser(entity.getImageAttachName(),
                        CommonEnum.ImageSource.ImageAttach.getValue(), accountShare.getAdminID());
                imgAttachment.setImage(imageName);
            } else {
                imgAttachment.showPlaceholder();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  updateImageAttachment");
        }
    }

    public final void updateTime(Date transactionDate) {
        try {
            setSpecialDateToForm(transactionDate);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  updateTime");
        }
    }

    /**
     * true hides the view-more row and animates the extra content open, but only when it is GONE.
     * false animates it closed, but only when it is VISIBLE. These checks keep repeated calls from
     * replaying the animation.
     */
    public final void viewMoreDetail(boolean isViewMore) {
        try {
            if (isViewMore) {
                lnViewMore.setVisibility(View.GONE);
                if (lnContentMore.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(lnContentMore, true);
                }
            } else {
                if (lnContentMore.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(lnContentMore, false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment viewMoreDetail");
        }
    }

    /**
     * The order matters. hideView reads the description after edDescription.setValue has run, and
     * it must follow updateLayoutByType so that data-based visibility overrides the type-based
     * visibility. The first exception skips every later step.
     */
    @Override
    public void initData() {
        try {
            if (entity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                tvTitle.setText(getString(R.string.text_add_income));
            } else {
                tvTitle.setText(getString(R.string.text_add_expense));
            }
            //set amount and account
            updateAmount();
            viewSelectAccount.setValue(entity.getAccountName());
            // The account icon comes from the account category ID, not from the account name.
            viewSelectAccount.icon.setImageResource(AccountIconMapper.getIconResId(entity.getAccountCategoryID()));

            //set thoi gian
            updateTime(entity.getIsoTransactionDate());

            //set amount title
            if (AppConstants.vgoCode.equalsIgnoreCase(entity.getCurrencyCode())) {
                tvAmountTitle.setText(getString(R.string.text_number_of_vgo));
            } else {
                tvAmountTitle.setText(getString(R.string.tran_amount));
            }

            // show category name and item
            viewSelectCategory.setValue(entity.getIncomeExpenseCategoryName());
            loadCategoryIcon(viewSelectCategory.icon);

            //set who pay,collect,transfer, related person
            viewSelectRelatedPerson.setValueWithClearText(entity.getRelatedPerson());

            //set description
            edDescription.setValue(entity.getDescription());

            viewSelectEvent.setValueWithClearText(entity.getEventName());
            // The pickers are locked, so a hint colour only matters for a field left empty.
            viewSelectAccount.setHintTextColor(R.color.color_hint);
            viewSelectCategory.setHintTextColor(R.color.color_hint);
            viewSelectRelatedPerson.setHintTextColor(R.color.color_hint);

            //set anh
            updateImageAttachment();
            //update layout for special case
            updateLayoutByType();
            viewSelectLocation.setValue(entity.getAddress());
            hideView();
            setListener();
            // A null with-person list still resets the chips to an empty list, so earlier chips
            // are not left on screen.
            if (entity.getWithPersonList() != null) {
                List<Person> lsPerson = CommonUtils.convertToPersonList(entity.getWithPersonList());
                chipsShowLayout.setSelectedChipList(lsPerson);
            } else {
                chipsShowLayout.setSelectedChipList(new ArrayList<>());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionHistoryAccountShareFragment  fillDataToForm");
        }
    }

    @Override
    public void initView(View mainView) {
        // Chips are drawn with a ChipImageRenderer.
        chipsShowLayout = mainView.findViewById(R.id.chip_show_layout);
        chipsShowLayout.setImageRenderer(new ChipImageRenderer());
    }

    @Override
    public void onClick(View view) {
        // Only the view-more row and the back arrow are handled. Both get this listener in
        // setListener. Clicks on any other view are ignored.
        try {
            int id = view.getId();
            switch (id) {
                case R.id.ln_view_more:
                    viewMoreDetail(true);
                    break;
                case R.id.iv_left_img:
                    onBack();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionHistoryAccountShareFragment  onClick");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            entity = new Gson().fromJson(getArguments().getString("KEY_FINANCE_TRAN_SHARE"), FinanceTransactionShare.class);
            accountShare = new Gson().fromJson(getArguments().getString("KEY_ACCOUNT"), AccountShare.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment onCreate");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_transaction_with_person;
    }

    @Override
    public ISharePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void setWasHidden(boolean wasHidden) {
        // The argument is ignored, and false is always stored.
        this.wasHidden = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to use the view that the base class returns, so this must run after
        // super.onCreateView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound field to null. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public boolean canSave() {
        // The screen is display-only, so the save and delete hooks below have empty bodies.
        return false;
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onDeleteConfirmed() {

    }

    /***
     * an hoac la hien man hinh
     */
    public final void hideView() {
        // The description row shows only when it has text, and it reads the value already placed
        // in edDescription.
        try {
            if (CommonUtils.isNullOrEmpty(edDescription.getValue())) {
                edDescription.setVisibility(View.GONE);
            } else {
                edDescription.setVisibility(View.VISIBLE);
            }
            // When event, payee, giver, address and attachment are all empty, both the view-more
            // row and the extra content are hidden.
            if (CommonUtils.isNullOrEmpty(entity.getEventName()) && CommonUtils.isNullOrEmpty(entity.getPayee()) &&
                    CommonUtils.isNullOrEmpty(entity.getGiver()) && CommonUtils.isNullOrEmpty(entity.getAddress())
                    && CommonUtils.isNullOrEmpty(entity.getImageAttachName())) {
                lnViewMore.setVisibility(View.GONE);
                lnContentMore.setVisibility(View.GONE);
            } else {
                // Otherwise both start visible. Each empty field then hides its own row, and each
                // filled field hides the view-more row. Because at least one field is filled here,
                // the view-more row always ends hidden. For example, with only an address, the
                // location row shows and the event, contact and attachment rows are hidden.
                lnViewMore.setVisibility(View.VISIBLE);
                lnContentMore.setVisibility(View.VISIBLE);
                if (CommonUtils.isNullOrEmpty(entity.getEventName())) {
                    viewSelectEvent.setVisibility(View.GONE);
                } else {
                    lnViewMore.setVisibility(View.GONE);
                    viewSelectEvent.setVisibility(View.VISIBLE);
                }

                // This overrides the contact visibility chosen by updateLayoutByType, so the chips
                // appear only when a payee or giver exists.
                if (CommonUtils.isNullOrEmpty(entity.getPayee()) && CommonUtils.isNullOrEmpty(entity.getGiver())) {
                    lnSelectContact.setVisibility(View.GONE);
                } else {
                    lnSelectContact.setVisibility(View.VISIBLE);
                    lnViewMore.setVisibility(View.GONE);
                }

                if (CommonUtils.isNullOrEmpty(entity.getAddress())) {
                    viewSelectLocation.setVisibility(View.GONE);
                } else {
                    lnViewMore.setVisibility(View.GONE);
                    viewSelectLocation.setVisibility(View.VISIBLE);
                }

                if (CommonUtils.isNullOrEmpty(entity.getImageAttachName())) {
                    lnAttachment.setVisibility(View.GONE);
                } else {
                    lnViewMore.setVisibility(View.GONE);
                    lnAttachment.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment  hideView");
        }

    }

    /**
     * True when the dictionary key equals one of the DebtLoanType values ThuNo, TraNo, ChoVay or
     * DiVay. This choice drives updateLayoutByType.
     */
    public final boolean isSpecialDictionaryKey() {
        return entity.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                || entity.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                || entity.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()
                || entity.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue();

    }

    public void loadCategoryIcon(ImageView img) {
        try {
            // A null entity or an empty icon name falls back to the generic all-categories
            // drawable. Otherwise a category built from the category type and icon name is passed
            // to CommonUtils for loading.
            if (entity != null) {
                if (!CommonUtils.isNullOrEmpty(entity.getCategoryIconName())) {
                    IncomeExpenseCategory category = new IncomeExpenseCategory(entity.getIncomeExpenseCategoryType(),
                            entity.getCategoryIconName());
                    CommonUtils.loadCategoryIcon(getContext(), category, img);
                } else {
                    img.setImageDrawable(getResources().getDrawable(R.drawable.ic_list_all_category));
                }
            } else {
                img.setImageDrawable(getResources().getDrawable(R.drawable.ic_list_all_category));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment loadCategoryIcon");
        }
    }

    /**
     * Besides registering the two click targets that onClick handles, it locks the amount and
     * description and makes the date and time unclickable. Each picker hides its navigation and
     * shows its touch layout. The attachment loses its remove button and its options.
     */
    public final void setListener() {
        try {
            // The attachment view is given the hosting activity here, before its remove button and
            // options are turned off.
            imgAttachment.setActivity(getActivity());
            lnViewMore.setOnClickListener(this);
            ivLeftImage.setOnClickListener(this);
            viewEditTextMoney.lockEditText();
            edDescription.lockEditing();

            viewSelectCategory.hideNavigation();
            viewSelectCategory.showTouchLayout();

            viewSelectRelatedPerson.hideNavigation();
            viewSelectRelatedPerson.showTouchLayout();

            viewSelectAccount.hideNavigation();
            viewSelectAccount.showTouchLayout();

            viewSelectCategory.hideNavigation();
            viewSelectCategory.showTouchLayout();

            viewSelectEvent.hideNavigation();
            viewSelectEvent.showTouchLayout();

            tvTransactionDate.setClickable(false);
            tvTransactionTime.setClickable(false);

            viewSelectLocation.hideNavigation();
            viewSelectLocation.showTouchLayout();

            imgAttachment.hideRemoveButton();
            imgAttachment.disableOptions();

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment  setListener");
        }
    }


    /**
     * A null date becomes the current time. The time is shown as HH:mm in the English locale, for
     * example 14:05. The date label comes from CommonUtils.formatDateLabel. The chosen date is
     * written back into entity.
     */
    public void setSpecialDateToForm(Date transactionDate) {
        try {
            //cai dat lai thoi gian
            if (transactionDate == null) {
                transactionDate = new Date();
            }
            tvTransactionTime.setText(CommonUtils.convertDateToString("HH:mm", transactionDate, Locale.ENGLISH));
            tvTransactionDate.setText(CommonUtils.formatDateLabel(getActivity(), transactionDate));
            entity.setIsoTransactionDate(transactionDate);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment setSpecialDateToForm");
        }
    }


    /**
     * Used for ordinary income and expense. The separator and related-person picker are hidden,
     * and the contact chips and event row are shown. Income gets the income colour and the
     * who-pays and who-gave hints. Every other type gets the expense colour and the who-collect
     * hints.
     */
    public final void setupDefaultTypeLayout() {
        vSeparatorCategory.setVisibility(View.GONE);
        if (entity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
            lnSelectContact.setVisibility(View.VISIBLE);
            viewSelectEvent.setVisibility(View.VISIBLE);
            viewSelectRelatedPerson.setVisibility(View.GONE);
            viewEditTextMoney.setTextAmountColor(R.color.color_amount_income);
            viewSelectRelatedPerson.setHintText(getString(R.string.title_who_pay));
            chipsShowLayout.getEditText().setHint(getString(R.string.title_who_gave));
        } else {
            viewSelectEvent.setVisibility(View.VISIBLE);
            viewEditTextMoney.setTextAmountColor(R.color.color_amount_expense);
            lnSelectContact.setVisibility(View.VISIBLE);
            viewSelectRelatedPerson.setVisibility(View.GONE);
            viewSelectRelatedPerson.setHintText(getString(R.string.title_who_collect));
            chipsShowLayout.getEditText().setHint(getString(R.string.text_who_collect));
        }
    }

    /**
     * The dictionary key decides between the two layouts. hideView runs after this and may hide
     * rows that were shown here.
     */
    public void updateLayoutByType() {
        if (isSpecialDictionaryKey()) {
            setupSpecialTypeLayout();
        } else {
            setupDefaultTypeLayout();
        }
    }

    /**
     * Empty: results delivered to this view change nothing on screen.
     */
    @Override
    public void onShareDetailLoaded(AccountShareDetailResponse response) {

    }

    @Override
    public void onSharesLoaded(List<FinanceTransactionShare> shares) {

    }
}
