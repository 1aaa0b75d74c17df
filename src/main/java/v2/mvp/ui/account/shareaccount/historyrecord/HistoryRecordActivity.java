/*
 * Shows one finance transaction in a read-only form. initData takes the FinanceTransaction passed
 * in the launching intent and looks up every view. It then calls fillData, which locks or fills
 * each field and calls loadCategoryIcon, bindTransactionDate and updateImageAttachment in turn,
 * and finally wires the two click handlers. Every fill step reads the shared transaction field, so
 * it must be set before fillData runs. The "more detail" row reveals a hidden detail panel, and
 * the back button closes the screen.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.Date;
import java.util.Locale;

import unnamed.ImageUtils;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import vn.com.cyretro.misafinancialbook.R;

public class HistoryRecordActivity extends BaseNormalActivity {
    /**
     * Set once in initData from the intent extras. Every fill method dereferences it, so nothing
     * may call them before initData.
     */
    public FinanceTransaction transaction;

    public ImageView btnBack;
    public CustomEditTextMoneyV2 edtAmount;
    public CustomViewInputDetail inputAccount;
    public CustomViewInputDetail inputCategory;
    public CustomTextView tvDate;
    public CustomTextView tvTime;
    public LinearLayout lnMoreDetail;
    public LinearLayout lnDetail;
    public CustomViewInputDetail inputEvent;
    public CustomViewInputDetail inputPayee;
    public CustomViewInputDetail inputGiver;
    public CustomViewInputEditTextDetail inputDescription;
    public CustomViewInputDetail inputAddress;
    public AttachImageViewOnFragment attachImage;


    @Override
    public int getLayoutId() {
        return R.layout.activity_history_record;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        // The launching intent must carry extras holding a FinanceTransaction under the key
        // "FinanceTransaction". The cast fails for any other type.
        this.transaction=(FinanceTransaction) getIntent().getExtras().get("FinanceTransaction");
          btnBack=findViewById(R.id.btnBack);
          edtAmount=findViewById(R.id.edtAmount);
          inputAccount=findViewById(R.id.inputAccount);
          inputCategory=findViewById(R.id.inputCategory);
          tvDate=findViewById(R.id.tvDate);
          tvTime=findViewById(R.id.tvTime);
          lnMoreDetail=findViewById(R.id.lnMoreDetail);
          lnDetail=findViewById(R.id.lnDetail);
          inputEvent=findViewById(R.id.inputEvent);
          inputPayee=findViewById(R.id.inputPayee);
          inputGiver=findViewById(R.id.inputGiver);
          inputAddress=findViewById(R.id.inputAddress);
          attachImage=findViewById(R.id.attachImage);
          inputDescription=findViewById(R.id.inputDescription);
        // Runs before fillData, because fillData ends in updateImageAttachment, which hands an
        // image or placeholder to this view.
        attachImage.setActivity(this);
        fillData();
        addClickListeners();



    }
    /**
     * Only the more-detail row and the back button get listeners. Any exception while wiring them
     * is logged and the screen stays open without them.
     */
    public final void addClickListeners() {
        try {
            lnMoreDetail.setOnClickListener(view -> {
                onMoreDetailClicked(view);
            });

            btnBack.setOnClickListener(view -> {
                onBackClicked(view);
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex," HistoryRecordActivity addEvent");

        }
    }

    /**
     * Every field is filled inside one try block. The first exception skips all the remaining
     * fields and is only logged, so the form can be left partly filled.
     */
    public final void fillData() {
        try {
            edtAmount.lockEditText();
            edtAmount.setCurrencyCode(transaction.getCurrencyCode());
            // The stored amount may be signed, but it is shown as a magnitude: -250.0 is displayed
            // as 250.0.
            Double amount = Math.abs(transaction.getAmount());
            edtAmount.setValue(amount);

            Drawable drawable;
            // A non-empty account icon name is opened directly as an asset path. Otherwise the
            // path comes from CommonUtils.getIconCategoryPath, and the stream is turned into a
            // drawable with no source name.
            if (!CommonUtils.isNullOrEmpty(transaction.getIconNameFromAccount())) {
                drawable = Drawable.createFromStream(getAssets().open(transaction.getIconNameFromAccount()), null);
            } else {
                drawable = Drawable.createFromStream(getAssets().open(CommonUtils.getIconCategoryPath(transaction.getIconNameFromAccount(), false)), null);
            }
            inputAccount.icon.setImageDrawable(drawable);
            inputAccount.setValue(transaction.getAccountName());
            inputAccount.hideNavigation();

            inputCategory.setValue(transaction.getIncomeExpenseCategoryName());
            inputCategory.hideNavigation();
            loadCategoryIcon(inputCategory.icon);

            // The date and time labels are made non-clickable, so tapping them does nothing on
            // this read-only screen.
            tvDate.setClickable(false);
            tvTime.setClickable(false);
            bindTransactionDate(transaction.getTransactionDate());

           inputDescription.lockEditing();
           inputDescription.setValue(transaction.getDescription());

           inputEvent.showTouchLayout();
           inputEvent.setValueWithClearText(transaction.getEventName());
           inputEvent.hideNavigation();
            inputGiver.showTouchLayout();
            inputGiver.setValueWithClearText(transaction.getGiver());
            inputGiver.hideNavigation();
            inputPayee.showTouchLayout();
            inputPayee.setValueWithClearText(transaction.getPayee());
            inputPayee.hideNavigation();
            inputAddress.showTouchLayout();
            inputAddress.setValue(transaction.getAddress());
            inputAddress.hideNavigation();


            updateImageAttachment();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " HistoryRecordActivity fillData");
        }
    }


    /**
     * With a transaction that has a category ID, it uses the category attached to the transaction,
     * or builds one from the category type and icon name when none is attached, makes the icon
     * visible and loads its image from assets. Without an ID, or with a null transaction, the
     * dashed plus drawable is shown instead. Failures are logged and leave the icon as it was.
     */
    public void loadCategoryIcon(ImageView icon) {
        try {
            if (transaction != null && !CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryID())) {
                IncomeExpenseCategory category = transaction.getIncomeExpenseCategory();
                if (category == null) {
                    category = new IncomeExpenseCategory(transaction.getIncomeExpenseCategoryType(), transaction.getCategoryIconName());
                }

                icon.setVisibility(View.VISIBLE);
                CommonUtils.loadCategoryIconFromAsset(this, category, icon);
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_circle_dash));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment loadCategoryIcon");
        }
    }

    /**
     * A null date is replaced by the current moment. The time is shown as 24-hour HH:mm in the
     * English locale (for example 14:05), and the date goes through formatDateLabel. The date is
     * then written back into the transaction, so a missing date becomes "now" on the object
     * itself.
     */
    public void bindTransactionDate(Date transactionDate) {
        try {
            if (transactionDate == null) {
                transactionDate = new Date();
            }
            tvTime.setText(CommonUtils.convertDateToString("HH:mm", transactionDate, Locale.ENGLISH));
            tvDate.setText(CommonUtils.formatDateLabel(this, transactionDate));
            transaction.setTransactionDate(transactionDate);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment setSpecialDateToForm");
        }
    }

    /**
     * Picks the image source in priority order. A stored attachment name is resolved to a URL
     * through ImageUtils with the ImageAttach source. Otherwise an in-memory bitmap is used, and
     * if neither exists the view shows its placeholder.
     */
    public final void updateImageAttachment() {
        try {
            if (!CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                String imagePath = ImageUtils.getImageUrl(transaction.getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue());
                attachImage.setImage(imagePath);
            } else if (transaction.getImageAttachBitmap() != null) {
                attachImage.setImage(transaction.getImageAttachBitmap());
            } else {
                attachImage.showPlaceholder();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  updateImageAttachment");
        }
    }
    /**
     * With true, the "more detail" row is hidden and the detail panel is animated in, but only if
     * it is currently gone. With false, the panel is animated out only if it is visible, and the
     * row stays hidden. This screen only calls it with true.
     */
    public final void toggleMoreDetail(final boolean bSlideDone) {
        try {
            if (bSlideDone) {
                lnMoreDetail.setVisibility(View.GONE);
                if (lnDetail.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(lnDetail, true);
                }
            } else {
                if (lnDetail.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(lnDetail, false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  viewMoreDetail");
        }
    }
    private void onMoreDetailClicked(View view) {
        toggleMoreDetail(true);
    }

    private void onBackClicked(View view) {

        // Closes this activity and returns to the screen that launched it.
        finish();

    }


}
