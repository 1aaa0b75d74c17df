/*
 * Lets the user choose between two screens, a dashboard and the add-transaction screen, and saves
 * the choice as the default screen. initViews builds the two Screen objects and reads icons and
 * title colors from theme attributes. It then marks the saved choice through updateScreenViews and
 * attaches the two row click handlers. Each handler updates the views, saves its Screen to
 * SettingsCache, posts a DefaultScreenChangedEvent on EventBus and sends a local broadcast
 * carrying the Screen as JSON. The view fields are filled by ButterKnife in onCreateView and
 * cleared in onDestroyView.
 */
package v2.mvp.ui.more.generalsettings.defaultscreent;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Screen;

import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BasePresenterFragment;
import unnamed.BasePresenter;
import unnamed.DefaultScreenChangedEvent;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class SelectDefaultDisplayScreenFragmentV2 extends BasePresenterFragment<BasePresenter> {

    @BindView(2131296746)
    public CustomToolbarV2 customToolbar;

    @BindView(2131299493)
    public View vSeparator;

    @BindView(2131297433)
    public ImageView ivSelectedScreen;

    @BindView(2131297302)
    public ImageView ivDashBoard;
    @BindView(2131299258)
    public CustomTextViewV2 tvTitleDashBoard;
    @BindView(2131296767)
    public RelativeLayout cvDashBoard;

    @BindView(2131297466)
    public ImageView ivTransaction;
    @BindView(2131299278)
    public CustomTextViewV2 tvTitleTransaction;
    @BindView(2131296795)
    public RelativeLayout cvTransaction;



    /**
     * Returned by ButterKnife.bind in onCreateView; unbind on it clears the view fields and throws
     * if called a second time.
     */
    public Unbinder unbinder;
    /**
     * Created in initViews with TAG "DashBoard" and state false; the click handler sets its state
     * to true before saving and sending it.
     */
    public Screen dashBoardScreen;
    /**
     * Created in initViews with TAG "AddTransaction" and state true.
     */
    public Screen transactionScreen;

    @Override
    public int getLayoutId() {
        return 2131493325;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; the fragment does its work itself.
        return null;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupMainScreen;
    }

    @Override
    public void initViews(View dView) {
        // If any step below throws, the exception is only logged and the two click listeners at
        // the end are never attached.
        try {
            transactionScreen = new Screen(getContext().getString(2131889087));
            transactionScreen.setTAG("AddTransaction");
            transactionScreen.setState(true);

            dashBoardScreen = new Screen(getContext().getString(2131888350));
            dashBoardScreen.setTAG("DashBoard");
            dashBoardScreen.setState(false);

            // The screens whose TAGs updateScreenViews compares with the saved screen.
            List<Screen> tabSreens = CommonUtils.getTabScreens(getContext());

            // getResourceId and getColor below read positions 0 to 5 of this array, so reordering
            // these attributes changes which icon or color each call returns.
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{
                    2130969442,
                    2130969441,
                    2130969444,
                    2130969443,
                    2130970108,
                    2130970113
            });

            //Lưu lại mảng cấu hình, truyền khởi tạo giá trị mặc định
            int defaultDashboardImg = typedArray.getResourceId(0, 2131232790);
            int defaultTransactionImg = typedArray.getResourceId(2, 2131232796);


            // Positions 4 and 5 give the selected and unselected title colors; if the theme lacks
            // one, the color resource in the second argument is used.
            int textColorSelected = typedArray.getColor(4, getContext().getResources().getColor(2131100759));
            int textColorUnselected = typedArray.getColor(5, getContext().getResources().getColor(2131099927));

            int selectedDashboardImg, selectedTransactionImg;
            // The language picks the icon set: "vi", in any case, reads positions 0 and 2, and any
            // other language reads 1 and 3, each with its own fallback. A null language throws
            // here and lands in the catch.
            if (UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                selectedDashboardImg = typedArray.getResourceId(0, 2131232790);
                selectedTransactionImg = typedArray.getResourceId(2, 2131232796);
            } else {
                selectedDashboardImg = typedArray.getResourceId(1, 2131232789);
                selectedTransactionImg = typedArray.getResourceId(3, 2131232795);
            }
            // The screen saved as default; its TAG decides which row is drawn as selected.
            Screen currentScreen = CommonUtils.getOrCreateScreen();
            updateScreenViews(
                tabSreens,
                currentScreen,
                selectedDashboardImg, selectedTransactionImg,
                textColorSelected, textColorUnselected);

            // set onclick viewdashboard
            cvDashBoard.setOnClickListener(view -> selectDashBoardScreen(selectedDashboardImg, textColorSelected, textColorUnselected, view));
            //Set onclick view transaction
            cvTransaction.setOnClickListener(view -> selectTransactionScreen(selectedTransactionImg, textColorUnselected, textColorSelected, view));
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        // INVISIBLE hides the center layout but keeps its space in the toolbar.
        customToolbar.layoutCenter.setVisibility(View.INVISIBLE);
        // The title goes on the bound customToolbar field, not on the parameter.
        this.customToolbar.setTitle(getString(2131887324));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields on the view built by the base class, through the generated
        // SelectDefaultDisplayScreenFragmentV2_ViewBinding.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, so no code may touch them once the view is gone.
        unbinder.unbind();
    }

    /**
     * Marks the dashboard row as chosen and saves it. It puts the same two image resources that
     * updateScreenViews uses back onto the two row icons. The chosen icon is loaded into
     * ivSelectedScreen with a slide-in-left animation and the title colors are swapped. The Screen
     * is then saved, posted and broadcast with action "ChangeDefaultDisplaySetting". The view
     * argument is not used.
     */
    private void selectDashBoardScreen(int selectedDashboardImgId, int textColorSelected, int textColorUnselected, View view) {
        // set lại mặc định
        ivTransaction.setImageResource(2131232511);

        ivDashBoard.setImageResource(2131233002);
        //Set mảnh của tab được chọn
        Glide.with(getContext())
                .load(getContext().getResources().getDrawable(selectedDashboardImgId, getContext().getTheme()))
                .into(ivSelectedScreen);
        //Animation .
        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        ivSelectedScreen.setAnimation(mAnimation);
        //Thay đổi màu chữ tương ứng
        tvTitleDashBoard.setTextColor(textColorSelected);
        tvTitleTransaction.setTextColor(textColorUnselected);
        //Lưu lại cấu hình
        dashBoardScreen.setState(true);
        SettingsCache.getInstance().saveDefaultScreen(dashBoardScreen);
        // The event carries the Screen object itself, while the broadcast below carries a Gson
        // JSON copy under the extra "Screen".
        DefaultScreenChangedEvent event = new DefaultScreenChangedEvent(dashBoardScreen);
        EventBus.getDefault().post(event);
        Intent intent = new Intent("ChangeDefaultDisplaySetting");
        Gson jsonParser=new Gson();
        intent.putExtra("Screen", jsonParser.toJson(dashBoardScreen));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Mirrors selectDashBoardScreen for the transaction row, sliding in from the right. initViews
     * passes the colors unselected first, so tvTitleDashBoard gets the unselected color and
     * tvTitleTransaction the selected one.
     */
    private void selectTransactionScreen(int selectedTransactionImg, int textColorSelected, int textColorUnSelected, View view) {
        ivDashBoard.setImageResource(2131232511);
        ivTransaction.setImageResource(2131233002);
        //Set mảnh của tab được chọn
        Glide.with(getContext())
                .load(getContext().getResources().getDrawable(selectedTransactionImg, getContext().getTheme()))
                .into(ivSelectedScreen);
        //Animation .
        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        ivSelectedScreen.setAnimation(mAnimation);
        //Thay đổi màu chữ tương ứng
        tvTitleDashBoard.setTextColor(textColorSelected);
        tvTitleTransaction.setTextColor(textColorUnSelected);
        transactionScreen.setState(true);
        SettingsCache.getInstance().saveDefaultScreen(transactionScreen);
        DefaultScreenChangedEvent event = new DefaultScreenChangedEvent(transactionScreen);
        EventBus.getDefault().post(event);
        Intent intent = new Intent("ChangeDefaultDisplaySetting");
        Gson jsonParser=new Gson();
        intent.putExtra("Screen", jsonParser.toJson(transactionScreen));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * Draws the saved choice. Every screen in tabSreens gets setState(false). For the one whose
     * TAG equals that of currentScreenIDs, "AddTransaction" selects the transaction row and any
     * other TAG selects the dashboard row. Example: saved TAG "DashBoard" matching a tab gives
     * ivDashBoard the selected image and the dashboard title the selected color, and loads the
     * dashboard icon. If no tab matches, only the states change.
     */
    public final void updateScreenViews(List<Screen> tabSreens, Screen currentScreenIDs, int selectedDashboardImgId, int selectedTransactionImgId, int textColorSelected, int textColorUnselected) {
        try {
            for (Screen screenIDS : tabSreens) {
                screenIDS.setState(false);
                if (currentScreenIDs.getTAG().equals(screenIDS.getTAG())) {
                    if (currentScreenIDs.getTAG().equals("AddTransaction")) {
                        ivTransaction.setImageResource(2131233002);
                        ivDashBoard.setImageResource(2131232511);

                        Glide.with(getContext()).load(getResources().getDrawable(selectedTransactionImgId, getActivity().getTheme())).into(ivSelectedScreen);
                        tvTitleDashBoard.setTextColor(textColorUnselected);
                        tvTitleTransaction.setTextColor(textColorSelected);
                    } else {
                        ivDashBoard.setImageResource(2131233002);
                        ivTransaction.setImageResource(2131232511);

                        tvTitleDashBoard.setTextColor(textColorSelected);
                        tvTitleTransaction.setTextColor(textColorUnselected);
                        Glide.with(getContext()).load(getResources().getDrawable(selectedDashboardImgId, getActivity().getTheme())).into(ivSelectedScreen);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }


}
