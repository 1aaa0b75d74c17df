/*
 * Lets the user pick a payee from saved payees or contacts, or type a name, and returns it to the
 * caller under the PayeeName extra with RESULT_OK. The search box starts with the caller's
 * PayeeName extra, and each change to it filters whichever tab is active. A local broadcast,
 * registered in initData and removed in onDestroy, updates the box when a payee is renamed. A
 * tapped row and the toolbar's right button both end the activity through the same result path.
 */
package v2.mvp.ui.transaction.payee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;

import unnamed.TabFragmentPagerAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SelectedPayeeActivity extends BaseNormalActivity {

    public CustomEdittext editText;

    public ImageView clearButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public PayeeListFragment payeeListFragment;
    public PayeeContactFragment contactFragment;

    /**
     * 0 is the payee list and 1 the contacts tab, matching the order fragments are added in
     * setupViewPager; the text watcher routes filtering by this value.
     */
    public int activeTabIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_payee;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {

        // getIntent().getExtras() must be non-null; otherwise the exception skips every later
        // step, including the receiver registration and the pager setup.
        try {
            tabLayout = findViewById(R.id.tabs);
            viewPager = findViewById(R.id.viewpager);
            editText = findViewById(R.id.edtSearch);
            clearButton = findViewById(R.id.btnClearText);

            //set title cho activity
            toolbar.setTitle(getString(R.string.title_select_payee));
            //bắt sự kiện input thay đổi
            editText.addTextChangedListener(textWatcher);

            //set lại name của payee hiện tại
            editText.setText(CommonUtils.isNullOrEmpty(getIntent().getExtras().getString("PayeeName")) ? "" : getIntent().getExtras().getString("PayeeName"));

            //set vị trí curosr
            editText.setSelection(editText.getText().length());

            //set trạng thái sự kiện touch done của bàn phím
            editText.setActionDoneKeyBoard(this);

            //khởi tạo local broadcast
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(editReceiver, new IntentFilter("LocalBroadcast_EditPayee"));

            //Lắng nghe sự kiện xóa
            clearButton.setOnClickListener(v -> clearInput(v));

            // Runs after the prefilled text is set, so the watcher fired by that setText finds
            // both fragments still null and filters nothing; it only updates the clear button.
            setupViewPager();

            //set focus đến view editext
            editText.requestFocus();

            //show bàn phím lên
            CommonUtils.showKeyboard(this, editText);


        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedPayeeActivity.activityGettingStarted");
        }
    }

    public BroadcastReceiver editReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras default to an empty string, so an empty search box matches a
                // broadcast that has no old name.
                String newPayee = intent.getExtras().getString("PayeeOrGiverNameEditNew", "");
                String oldPayee = intent.getExtras().getString("PayeeOrGiverNameEditOld", "");
                //so sánh xem ngưởi dùng có đang chọn đối tượng vừa sửa hay ko
                if (oldPayee.equals(editText.getText().toString().trim())) { //cập nhật lại dữ liệu
                    // The box changes only when it holds the old name after trimming; for example,
                    // box ' An ' with old 'An' and new 'Binh' gives 'Binh', and any other text is
                    // left alone.
                    editText.setText(newPayee);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionFragment_Base LocalBroadcast_DataChanged");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Matches the registration in initData, which used the same manager and receiver.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(editReceiver);
        super.onDestroy();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Indexes other than 0 and 1 filter nothing, and a fragment not yet created is
                // skipped.
                if (activeTabIndex == 0) {
                    if (payeeListFragment != null) {
                        payeeListFragment.filterData(s.toString());
                    }
                } else if (activeTabIndex == 1) {
                    if (contactFragment != null) {
                        contactFragment.filterData(s.toString());
                    }
                }

                // Reads the box itself rather than s; the clear button shows only while it is
                // non-empty.
                if (!CommonUtils.isNullOrEmpty(editText.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectPayeeMainFragment. onTextChanged");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * hàm thực hiện xóa input
     */
    private void clearInput(View view) {
        // Setting empty text also fires the watcher, which refilters the active tab with an empty
        // query.
        editText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Adds nothing to TabFragmentPagerAdapter; tabs are appended through addFragment in
     * setupViewPager.
     */
    public static class PayeePagerAdapter extends TabFragmentPagerAdapter {

        public PayeePagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right button returns whatever is typed; the left one leaves without a result.
        toolbar.setOnclickRightButton(v -> returnSelectedPayee(v));
        toolbar.setOnclickLeftButton(v -> cancelSelection(v));
    }

    private void returnSelectedPayee(View v) {
        try {
            if (editText.isFocusable()) {
                CommonUtils.hideKeyboard(this);
            }
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            // Trimmed text is returned even when it matches no saved payee or contact, and it may
            // be empty.
            b.putString("PayeeName", editText.getText().toString().trim());
            returnIntent.putExtras(b);
            setResult(Activity.RESULT_OK, returnIntent);
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onBackPressed");
        }
    }

    private void cancelSelection(View v) {
        try {
            if (editText.isFocusable()) {
                CommonUtils.hideKeyboard(this);
            }
            // No setResult call here, so the caller sees the Activity default RESULT_CANCELED.
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onBackPressed");
        }
    }

    public final void setupViewPager() {
        PayeePagerAdapter adapter = new PayeePagerAdapter(getSupportFragmentManager());
        payeeListFragment = new PayeeListFragment();
        // Both fragments share payeeSelectListener, so a pick from either tab ends the activity
        // the same way.
        payeeListFragment.setPayeeListener(payeeSelectListener);
        contactFragment = new PayeeContactFragment();
        contactFragment.setPayeeListener(payeeSelectListener);

        // The add order fixes the tab indexes that activeTabIndex is compared against.
        adapter.addFragment(payeeListFragment, getString(R.string.title_list_payee));

        adapter.addFragment(contactFragment, getString(R.string.title_tab_contacts));

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only activeTabIndex changes on a page switch; the new tab is not refiltered with the
            // current text.
            try {
                //gán lại vị trí hiện thời
                activeTabIndex = position;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "EventReportMain onPage_change");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * interface định nghĩa sự kiện chọn Payee
     */
    public interface OnPayeeSelectedListener {

        void onPayeeSelected(String item);
    }

    /**
     * sự kiện chọn payee
     */
    public OnPayeeSelectedListener payeeSelectListener = new OnPayeeSelectedListener() {
        @Override
        public void onPayeeSelected(String item) {

            // Mirrors returnSelectedPayee but returns the tapped name as given, without trimming.
            if (editText.isFocusable()) {
                CommonUtils.hideKeyboard(SelectedPayeeActivity.this);
            }
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            b.putString("PayeeName", item);
            returnIntent.putExtras(b);
            setResult(Activity.RESULT_OK, returnIntent);
            onBackPressed();
        }
    };
}
