/*
 * Lets the user review credit reminders picked by id and hand a summary of them back to the screen
 * that opened it. initData decodes a JSON array of integer ids from the "KEY_CREDIT_REMINDER"
 * extra. loadData asks the presenter for the matching reminders and shows them in the list. The
 * toolbar's right button and the select button both build a summary string from the shown items
 * and return it with RESULT_OK under that same key.
 */
package v2.mvp.ui.account.selectremindercredit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.CreditReminder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CreditReminderView;
import unnamed.FragmentConstants;
import unnamed.CreditReminderAdapter;
import unnamed.CreditReminderPresenter;
import unnamed.CreditReminderProvider;
import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class SelectReminderCreditActivity extends BaseListActivity<CreditReminder,CreditReminderProvider> implements CreditReminderView, View.OnClickListener {
    /**
     * Starts empty and is replaced by the decoded ids; loadData passes it to the presenter, so
     * initData has to fill it first.
     */
    public ArrayList<Integer> selectedIds;
    public LinearLayout selectButton;

    @Override
    public void initData() {
        try {
            selectButton = findViewById(R.id.select_button);
            selectedIds=new ArrayList<>();
            if(getIntent()!=null){
                String listSelectedIds=getIntent().getStringExtra("KEY_CREDIT_REMINDER");
                // Generic types are erased at runtime, so Gson needs this TypeToken to know the
                // elements are Integer and not its default numeric type.
                Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
                selectedIds=CommonUtils.createDateGson().fromJson(listSelectedIds, type);
            }
            // The select button and the toolbar's right button lead to the same
            // doSelectRemindValue.
            selectButton.setEnabled(true);
            selectButton.setOnClickListener(this::onSelectClick);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectReminderCreditActivity activityGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 view) {
        toolbar.setTitle(getResources().getString(R.string.notify_reminder_before));
        toolbar.setOnclickRightButton(this);
        toolbar.setOnclickLeftButton(this);
        toolbar.setImageDrawableVisible(false);
    }

    @Override
    public void loadData() {
        try {
            // The presenter turns the ids decoded in initData into reminder objects, and the list
            // shows whatever it returns.
            List<CreditReminder> remiders=presenter.getRemindersByIds(selectedIds);
            showItems(remiders);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectReminderCreditActivity executeLoadData");
        }
    }
    public final void doSelectRemindValue() {
        try {

            // The summary is built from the items the list shows now. It goes back under the same
            // key the ids came in on, but as a summary string and not as an id array.
            String summary= this.presenter.buildReminderSummary(getItems());
            Intent intent = new Intent(this, AccountDetailAcitvity.class);
            intent.putExtra("KEY_CREDIT_REMINDER", summary);
            this.setResult(RESULT_OK, intent);
            // setResult comes before finish so that the caller's onActivityResult receives this
            // intent.
            this.finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectReminderCreditActivity doSelectListRemindValue");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's two buttons are handled; clicks from any other view do nothing.
        switch (v.getId())
        {
            case R.id.btnLeft:
                onBackPressed();
                break;
            case R.id.btnRight:
                doSelectRemindValue();
                break;
        }

    }
    private void onSelectClick(View v) {
        doSelectRemindValue();
    }
    @Override
    public int getLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.notifyReminderBefore;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CreditReminderAdapter(this);
    }
    @Override
    public CreditReminderProvider createPresenter() {
        return new CreditReminderPresenter(this);
    }

    @Override
    public void onViewDetail(CreditReminder item, int adapterPosition) {
    }
}
