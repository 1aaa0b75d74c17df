/*
 * Entry screen for SMS scanning. The back button, or a BackEvent posted by the list screen, runs
 * onBack. The scan button requests READ_SMS and RECEIVE_SMS through the host MISAFragmentActivity,
 * and the permission callback replaces the content with a new ListScanExpenseFragment. Views are
 * bound and the EventBus is registered in initViews, and both are released in onDestroyView.
 */
package v2.mvp.ui.readmessage;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FragmentConstants;
import unnamed.BaseFragment;
import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScanMessageFragment extends BaseFragment {

    @BindView(2131296512)
    public ImageView btnLeftImage;
    @BindView(2131299245)
    public CustomTextViewV2 tvTitle;
    @BindView(2131298822)
    public CustomTextView tvContent;

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to release the view fields.
     */
    public Unbinder unbinder;
    @BindView(2131296542)
    public LinearLayout btnScanMessage;

    @Override
    public int getLayoutId() {
        return 2131493317;
    }

    @Override
    public void initViews(View view) {
        // Binding comes first because tvContent is used two lines below.
        unbinder = ButterKnife.bind(this, view);
        //init event bus
        EventBus.getDefault().register(this);
        // The second string resource is inserted into the format placeholder of the first.
        tvContent.setText(String.format(getString(2131888701), getString(2131887037)));

    }

    @Override
    public void onDestroyView() {
        // The unbind and unregister calls here undo what initViews set up, so the bus holds no
        // reference once the view is gone.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.scanMessage;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBack(ListScanExpenseFragment.BackEvent sender) {
        try {
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ScanMessageFragment onEventBack");
        }
    }

    @OnClick({2131296512, 2131296542})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296512:
                onBack();
                break;
            case 2131296542:
                openScanAfterPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Requires the host activity to be a MISAFragmentActivity. The callback supplies request code
     * 201, both SMS permissions and a label string.
     */
    public final void openScanAfterPermission() {
        ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
            // thành công thì cho vào luôn
            @Override
            public void reset() {
                try {
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(ListScanExpenseFragment.newInstance());
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "ScanMessageFragment onContinuteAfterRequest");
                }
            }

            @Override
            public int getRequestCode() {
                return 201;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
            }

            @Override
            public String getLabel() {
                return getResources().getString(2131889349);
            }
        });
    }

    /**
     * Takes no arguments; the bundle is empty.
     */
    public static ScanMessageFragment newInstance() {
        Bundle args = new Bundle();
        ScanMessageFragment fragment = new ScanMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
