/*
 * Hosts the add or edit screen for a trip-event transaction: newInstance packs the transaction and
 * mode into arguments, and initViews reads them back, wires the buttons and shows a child record
 * fragment for the transaction's type. The child held in childContent receives save, delete and
 * activity-result calls, and it is swapped whenever the user picks a different type from the popup
 * on the container. A static shareView, set in initViews and cleared in onDestroy, is rendered to
 * a PNG by the static share methods, which post to the view so that its measured height is read
 * later on the UI thread.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.HomeMenuEvent;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;

import java.io.File;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewTransactionShare;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.tripevent.record.sponsor.SponsorRecordFragment;

public class EventTransactionAddMainFragment extends BaseFragment {
    public CustomTextViewV2 titleText;

    public LinearLayout container;

    public CustomButtonV2 deleteButton, saveButton;

    /**
     * transaction is the working object read from the arguments and edited by the child;
     * originalTransaction is set only in Edit mode and is handed to the income and expense
     * children.
     */
    public EventTransaction transaction, originalTransaction;

    /**
     * Drives both the back button visibility and the save button label in updateUiForMode; its
     * inverse is what isTitleHidden reports to the income and expense children.
     */
    public boolean isBackVisible = true;
    public CommonEnum.AddEditMode editMode;

    public BaseMvpFragment childContent;
    public MISANonFoucsingScrollView scrollView;

    public ImageView backButton;
    /**
     * Static so the static share methods can reach it without a fragment instance; when it is
     * null, shareTransaction throws inside its try block and only logs.
     */
    public static CustomViewTransactionShare shareView;


    public View.OnClickListener backClickListener = view -> onBackClicked(view);

    //Delete transaction
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard and drops focus first, then leaves the confirmation to the child;
            // with no child nothing else happens.
            try {
                CommonUtils.hideKeyboard(getActivity());
                clearFocusView();
                if (childContent != null) {
                    childContent.showDeleteConfirm();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionAddMainFragment clickDeleteTransaction");
            }
        }
    };

    //Save Transaction
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same keyboard and focus clearing as delete, so no field is still focused when the
            // child's onSaveClick runs; with no child the tap does nothing.
            try {
                CommonUtils.hideKeyboard(getActivity());
                clearFocusView();
                if (childContent != null) {
                    childContent.onSaveClick();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionAddMainFragment onClick Save");
            }
        }
    };

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CommonUtils.hideKeyboard(getActivity());
                clearFocusView();
                if (childContent != null) {
                    childContent.onDeleteClick();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionAddMainFragment onClick Save");
            }
        }
    };

    /**
     * Fills shareView with the transaction and event, then posts the measuring step to the view's
     * message queue instead of measuring at once, so it runs later on the UI thread after the new
     * content has had a chance to be laid out.
     */
    public static void shareTransaction(Activity activity, EventTransaction transaction, Event event, String fileName) {
        try {
            shareView.setTripEventContent(activity, transaction, event, fileName);
            LinearLayout titleRowLayout = shareView;
            titleRowLayout.post(() -> shareImageAfterLayout(titleRowLayout, activity));
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordAddMainFragment handleShareContentTransaction");
        }
    }

    /**
     * Acts only when the picked type differs from the current one, so reselecting the same type
     * keeps the existing child; the type is stored before showContentForType so that updateTitle
     * reads the new value.
     */
    private void onTransactionTypeSelected(HomeMenuEvent event) {
        try {
            if (transaction.getTransactionType() != event.getTransactionType().getValue()) {
                transaction.setTransactionType(event.getTransactionType().getValue());
                showContentForType(event.getTransactionType());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment swtichScreen");
        }
    }

    private void onContainerClicked(View v) {
        try {
            showTypePopup();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment onClick");
        }

    }

    /**
     * Renders shareView at a fixed width of 600 dp and the given height, writes it to the cache as
     * images/transaction.png, and opens a chooser for an ACTION_SEND intent of type image/png.
     */
    public static void shareAsImage(Activity activity, int expectedHeight) {
        try {
            final Bitmap bitmap = ShareFileHelper.createBitmapFromView(shareView, CommonUtils.dpToPx(600, activity), expectedHeight);
            final File file = ShareFileHelper.saveBitmapToCache(activity, bitmap, "images", "transaction.png");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android N, file URIs may not be handed to other apps, so a FileProvider content
            // URI is used; the read-permission flag set above lets the receiver open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), file));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            intent.setType("image/png");
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_share_screen)));
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment run");
        }
    }

    /**
     * Adds two margin_m2 margins to the measured height: if the view measured 1000 px and
     * margin_m2 were 24 px, the bitmap height would be 1048 px.
     */
    public static void shareImageAfterLayout(LinearLayout linearLayout, Activity activity) {
        try {
            final int measuredHeight = linearLayout.getMeasuredHeight() + activity.getResources().getDimensionPixelSize(R.dimen.margin_m2) * 2;
            activity.runOnUiThread(() -> shareAsImage(activity, measuredHeight));
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment run");
        }
    }

    private void onBackClicked(View view) {
        try {
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, " TransactionAddMainFragment onClick");
        }
    }

    /**
     * These argument keys must match the ones initViews reads back; the transaction is stored as
     * the result of CommonUtils.cloneObject, and the mode is stored as its int value and restored
     * through getEditMode.
     */
    public static EventTransactionAddMainFragment newInstance(EventTransaction transactionContent, CommonEnum.AddEditMode mode) {
        Bundle args = new Bundle();
        args.putSerializable("Transaction_content", CommonUtils.cloneObject(transactionContent));
        args.putInt("Edit_Mode", mode.getValue());
        EventTransactionAddMainFragment fragment = new EventTransactionAddMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View mainView) {
        try {

            //get data from argument
            Bundle bundle = getArguments();
            // Without the newInstance arguments this throws here or at the first use of
            // transaction, and the catch leaves the rest of the screen unset.
            transaction = (EventTransaction) bundle.getSerializable("Transaction_content");
            editMode = CommonEnum.AddEditMode.getEditMode(bundle.getInt("Edit_Mode"));

            titleText = mainView.findViewById(R.id.text_title);
            container = mainView.findViewById(R.id.container_layout);
            deleteButton = mainView.findViewById(R.id.delete_button);
            saveButton = mainView.findViewById(R.id.save_button);
            scrollView = mainView.findViewById(R.id.scrollView);
            backButton = mainView.findViewById(R.id.back_button);
            shareView = mainView.findViewById(R.id.view_share);
            mainView.findViewById(R.id.textView6).setOnClickListener(shareClickListener);
            //event listener for button
            saveButton.setOnClickListener(saveClickListener);
            deleteButton.setOnClickListener(deleteClickListener);
            backButton.setOnClickListener(backClickListener);
            //Container listener
            if (transaction.isIncomeAll() || editMode == CommonEnum.AddEditMode.Edit) {
                container.setClickable(false);
            } else {
                container.setClickable(true);
                container.setOnClickListener(view -> onContainerClicked(view));
            }
            // Runs after the view lookups because it changes the back, save and delete buttons.
            updateUiForMode();

            //Clone transaction object in edit mode
            if (editMode == CommonEnum.AddEditMode.Edit) {
                // Set before showContentForType so the income and expense children receive it; in
                // Add mode it stays null.
                originalTransaction = CommonUtils.cloneObject(transaction);
            }
            //show content screen
            CommonEnum.TransactionType type = CommonEnum.TransactionType.getItemType(transaction.getTransactionType());
            showContentForType(type);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment  fragmentGettingStarted");
        }
    }


    @Override
    public void onBack() {
        try {
            super.onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddMainFragment onBack");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_add_main;
    }

    public final void showTypePopup() {
        try {
            // The popup width is the screen width minus margin_xl; the popup is anchored to the
            // container and opens with the current type selected.
            int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_xl);
            TransactionTypePopup popup = new TransactionTypePopup(getContext(), container, CommonEnum.TransactionType.getItemType(transaction.getTransactionType()), width);
            popup.setItemSelectedListener(event -> onTransactionTypeSelected(event));
            popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_menu, getActivity().getTheme()));
            popup.show();

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment  createPopup");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results are passed on to the current child; with no child they are dropped.
            if (childContent != null) {
                childContent.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment  onActivityResult");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment onCreate");

        }
    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cleared so the static share methods stop reaching the view of a destroyed fragment.
            shareView = null;
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment onDestroy");

        }
    }

    @Override
    public void onPause() {
        try {
            clearFocusView();
            super.onPause();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume: a translucent status bar with light-mode styling.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferIncomeExpenseAid;
    }

    /**
     * Stores the given fragment as child content and shows it in the content frame
     */
    public void setChildContent(BaseMvpFragment fragment) {
        // The reference is stored even when this fragment is not attached, but the replace is
        // committed only while it is added, so an earlier call changes childContent without
        // showing anything.
        try {
            this.childContent = fragment;
            if (!isAdded()) {
                return;
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // replace removes whatever fragment was in frame_content, so only one record fragment
            // sits there at a time.
            ft.replace(R.id.frame_content, fragment);
            ft.commit();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment putContentToFragment");

        }
    }

    public final void showContentForType(CommonEnum.TransactionType type) {
        try {
            //Notify old child content if exist
            if (childContent != null) {
                // The outgoing child is told through beforeAction before it is replaced.
                childContent.beforeAction();
            }
            //set up new fragment
            showContentFragment(type);
            // updateTitle reads the type from transaction, so it must come after any change to the
            // transaction type.
            updateTitle();
            clearFocusView();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment  putFragmentByType");
        }
    }

    public final void showContentFragment(CommonEnum.TransactionType type) {
        try {
           // Income and expense children get the scroll view, the working transaction and mode,
           // the isTitleHidden flag, originalTransaction and a ForwardingListener back to this
           // fragment; the sponsor child gets only the scroll view, transaction and mode. For any
           // other type no child is created and childContent keeps its previous value.
           if (type == CommonEnum.TransactionType.INCOME) {
                RecordIncomeTripEventFragment incomeRecordFragment = new RecordIncomeTripEventFragment();
                incomeRecordFragment.setScrollView(scrollView);
                incomeRecordFragment.bindArguments(transaction, editMode);
                incomeRecordFragment.setEditingMode(isTitleHidden());

                incomeRecordFragment.initialTransaction = originalTransaction;
                incomeRecordFragment.onExternalUpdate(new ForwardingListener(EventTransactionAddMainFragment.this));
                incomeRecordFragment.setLoading(false);

                setChildContent(incomeRecordFragment);
            } else if (type == CommonEnum.TransactionType.EXPENSE) {
                RecordExpenseTripEventFragment expenseFragment = RecordExpenseTripEventFragment.newInstance(transaction, editMode);
                expenseFragment.setScrollViewRef(scrollView);
                expenseFragment.setDraftFlag(isTitleHidden());

                expenseFragment.transactionItem = originalTransaction;
                expenseFragment.setShareListener(new ForwardingListener(EventTransactionAddMainFragment.this));
                expenseFragment.setSaveEnabled(false);
                setChildContent(expenseFragment);
            } else if (type == CommonEnum.TransactionType.SPONSOR) {
                SponsorRecordFragment sponsorFragment = new SponsorRecordFragment();
                sponsorFragment.setScrollMain(scrollView);
                sponsorFragment.bindArguments(transaction, editMode);
                setChildContent(sponsorFragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment  putRecordFragment");
        }
    }


    public final boolean isTitleHidden() {
        return !isBackVisible;
    }

    public BaseMvpFragment getChildContent() {
        return childContent;
    }

    public void updateTitle() {
        try {
            // The title is the resTitle of the enum type matching the transaction's current type
            // value.
            CommonEnum.TransactionType type = CommonEnum.TransactionType.getItemType(transaction.getTransactionType());
            titleText.setText(type.resTitle);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment  setTitleForm");
        }

    }

    /**
     * Sets up the UI for the current mode (Add/Edit)
     *
     */
    public final void updateUiForMode() {
        try {
            // With the back button shown, the save button uses button_apply; without it, the
            // button uses button_save_as_template.
            if (isBackVisible) {
                backButton.setVisibility(View.VISIBLE);
                saveButton.setText(R.string.button_apply);
            } else {
                backButton.setVisibility(View.GONE);
                saveButton.setText(R.string.button_save_as_template);
            }
            //config for edit transaction
            if (editMode == CommonEnum.AddEditMode.Edit) {
                deleteButton.setVisibility(View.VISIBLE);
            } else if(editMode == CommonEnum.AddEditMode.Add){
                deleteButton.setVisibility(View.GONE);
            }

        }catch (Exception e){
            CommonUtils.logException(e,"TransactionAddMainFragment  setUIByEditMode");
        }
    }

    public interface TransactionAddListener {

    }
}
