/*
 * Lets the user choose whether transaction details are shown or hidden, and returns that choice
 * when leaving the screen. initSetting reads the stored setting into the shared showDetail flag
 * and paints the matching state. Clicks on either option row or its example image flip the flag
 * and repaint. Painting reads theme attributes for colors and example drawables, then recolors the
 * two titles and swaps the row icons. onBack writes the flag into the stored settings and syncs
 * them, then notifies listeners through an event bus post and a local broadcast before closing the
 * screen.
 */
package v2.mvp.ui.more.generalsettings.showdetailsetting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import unnamed.FragmentConstants;
import unnamed.BasePresenterFragment;
import unnamed.IViewDetailSettingPresenter;
import unnamed.IViewDetailSettingView;
import unnamed.ViewDetailSettingPresenter;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.transaction.addtransaction.fragment.ViewDetailSettingActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ViewDetailSettingFragment extends BasePresenterFragment<IViewDetailSettingPresenter>
        implements IViewDetailSettingView, View.OnClickListener {

    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;

    @BindView(R.id.iv_view_detail_example)
    public ImageView ivViewDetailExample;

    @BindView(R.id.iv_hide_detail_example)
    public ImageView ivHideDetailExample;

    @BindView(R.id.iv_hide_detail)
    public ImageView ivHideDetail;

    @BindView(R.id.tv_title_hide_detail)
    public CustomTextViewV2 tvTitleHideDetail;

    @BindView(R.id.cv_hide_detail)
    public RelativeLayout cvHideDetail;

    @BindView(R.id.iv_view_detail)
    public ImageView ivViewDetail;

    @BindView(R.id.tv_title_view_detail)
    public CustomTextViewV2 tvTitleViewDetail;

    @BindView(R.id.cv_view_detail)
    public RelativeLayout cvViewDetail;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are null after
     * that.
     */
    public Unbinder unbinder;
    /**
     * Loaded by initSetting and written back by onBack, so onBack needs initSetting to have run
     * first; otherwise the null settings raise an exception that is caught and logged.
     */
    public UserSettingInfo userSetting;
    /**
     * Current choice on screen; true means details are shown. It only reaches the stored settings
     * in onBack.
     */
    public boolean showDetail;




    /**
     * Colors the show-detail title as selected and the hide-detail title as unselected, and gives
     * the two rows opposite icons. The selected color comes first here, the reverse of
     * selectHideDetail.
     */
    private void selectViewDetail(int colorSelect, int colorUnSelect) {
        tvTitleViewDetail.setTextColor(colorSelect);
        tvTitleHideDetail.setTextColor(colorUnSelect);
        ivViewDetail.setImageResource(2131232512);
        ivHideDetail.setImageResource(2131232097);
    }

    /**
     * Mirror of selectViewDetail: the hide-detail row gets the selected color and the icon that
     * selectViewDetail puts on the show-detail row. Takes the unselected color first.
     */
    private void selectHideDetail(int colorUnSelect, int colorSelect) {
        tvTitleViewDetail.setTextColor(colorUnSelect);
        tvTitleHideDetail.setTextColor(colorSelect);
        ivHideDetail.setImageResource(2131232512);
        ivViewDetail.setImageResource(2131232097);
    }

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static ViewDetailSettingFragment newInstance() {
        Bundle args = new Bundle();
        ViewDetailSettingFragment fragment = new ViewDetailSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            // The stored choice is painted before any click listener is attached.
            initSetting();
            // Each option row and its example image share this fragment as listener, and onClick
            // maps both members of a pair to the same choice.
            cvHideDetail.setOnClickListener(this);
            cvViewDetail.setOnClickListener(this);
            ivHideDetailExample.setOnClickListener(this);
            ivViewDetailExample.setOnClickListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
        // The title is set on the bound toolbar field rather than on the parameter.
        customToolbar.setTitle(getString(2131889023));
    }

    @Override
    public void onBack() {
        try {
            // The boolean is stored as the enum value of the matching display state, the same
            // value initSetting compares against when reading it.
            if (showDetail) {
                userSetting.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.showTransactionDetail.getValue());
            } else {
                userSetting.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.notShowTransactionDetail.getValue());
            }
            // Saved and synced before the result goes out, so the stored settings already hold the
            // choice when listeners are notified.
            UserSettings.setSettingInfo(userSetting);
            // lưu lại thông tin tùy chọn
            CommonUtils.syncUserInfo(MISAApplication.getAppContext());
            sendDetailSettingResult();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ViewDetailSettingFragment onBack");
        }
    }

    /**
     * khởi tạo tùy chọn mặc định của việc ấn hiển thị chi tiết
     */
    public final void initSetting() {
        try {
            userSetting = UserSettings.getSettingInfo();
            // Any stored value other than the show-detail state, including an unset one, falls
            // into the hidden case.
            if (userSetting.getShowTransactionDetailSettingType() == CommonEnum.IntroDisplayState.showTransactionDetail.getValue()) {
                showDetail = true;
                updateShowDetailView();
            } else {
                showDetail = false;
                updateHideDetailView();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTransactionSettingFragment initSetting");
        }
    }

    /**
     * xử lý dữ liệu trả về
     */
    public final void sendDetailSettingResult() {
        try {
            // Listeners are told twice: a payload-free event on the default event bus and a local
            // broadcast carrying the choice under the show_detail extra.
            EventBus.getDefault().post(new GeneralSettingsFragmentV2.EmptyEvent());
            Intent intent = new Intent("ShowTransactionDetailSetting");
            if (showDetail) {
                intent.putExtra("show_detail", true);
            } else {
                intent.putExtra("show_detail", false);
            }
            // Without a context the broadcast is skipped, but the screen is still closed below.
            if (getContext() != null)
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            // When hosted by its own activity the whole activity is finished; otherwise the base
            // class back handling runs. Calling super here, not this class's onBack, avoids saving
            // and sending the result a second time.
            if(getActivity() instanceof ViewDetailSettingActivity){
                getActivity().finish();
            }else{
                super.onBack();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ViewDetailSettingFragment onSendData");
        }
    }

    /**
     * thiết lập view ẩn chi tiết
     */
    public final void updateHideDetailView() {
        try {
            // A detached fragment leaves the views untouched; showDetail has already been set by
            // the caller.
            if (getContext() == null || getActivity() == null)
                return;
            // Indices 0 and 1 are example drawables, 2 and 3 the unselected and selected colors;
            // the color lookups fall back to fixed resources when the theme does not define them.
            int[] attr = new int[]{2130969378, 2130969377
                    , 2130970108, 2130970113};
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attr);
            int colorUnSelect = typedArray.getColor(2, getResources().getColor(2131100479));
            int colorSelect = typedArray.getColor(3, getResources().getColor(2131099869));

            // Icon and title changes are posted to the UI thread; if already on it, Android runs
            // them at once.
            getActivity().runOnUiThread(() -> selectHideDetail(colorUnSelect, colorSelect));

            Drawable imgHideDetail = typedArray.getDrawable(0);
            Drawable imgViewDetail = typedArray.getDrawable(1);
            // Drawable index 1 goes to the hide-detail example image and index 0 to the
            // show-detail one.
            Glide.with(getContext())
                    .load(imgViewDetail)
                    .into(ivHideDetailExample);
            Glide.with(getContext())
                    .load(imgHideDetail)
                    .into(ivViewDetailExample);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTransactionSettingFragment updateViewWithHideDetailSetting");
        }
    }

    public final void updateShowDetailView() {
        try {
            if (getContext() == null || getActivity() == null)
                return;
            // Same layout as in updateHideDetailView except the two drawable attributes, which
            // supply the example images for the show-detail state.
            int[] attr = new int[]{2130969379, 2130969376
                    , 2130970108, 2130970113};
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attr);
            int colorUnSelect = typedArray.getColor(2, getResources().getColor(2131100479));
            int colorSelect = typedArray.getColor(3, getResources().getColor(2131099869));

            // selectViewDetail takes the selected color first, so the argument order is swapped
            // compared with the call in updateHideDetailView.
            getActivity().runOnUiThread(() -> selectViewDetail(colorSelect, colorUnSelect));

            Drawable imgHideDetail = typedArray.getDrawable(0);
            Drawable imgViewDetail = typedArray.getDrawable(1);
            // Here index 0 goes to the show-detail example image and index 1 to the hide-detail
            // one.
            Glide.with(getContext())
                    .load(imgHideDetail)
                    .into(ivViewDetailExample);
            Glide.with(getContext())
                    .load(imgViewDetail)
                    .into(ivHideDetailExample);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTransactionSettingFragment updateViewWithShowDetailSetting");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view match neither case and change nothing.
        switch (view.getId()) {
            case R.id.cv_hide_detail:
            case R.id.iv_hide_detail_example: {
                showDetail = false;
                updateHideDetailView();
            }
            break;
            case R.id.cv_view_detail:
            case R.id.iv_view_detail_example: {
                showDetail = true;
                updateShowDetailView();
            }
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493351;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupNoteDetailDisplay;
    }

    @Override
    public IViewDetailSettingPresenter createPresenter() {
        return new ViewDetailSettingPresenter(this);
    }

    /**
     * Reflects the on-screen choice, which can differ from the stored settings until onBack runs.
     */
    public boolean isShowDetail() {
        return showDetail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the annotated view fields; the returned unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same unbinder throws.
        unbinder.unbind();
    }

}
