/*
 * Shows the first-run intro: a three-page pager with a dot indicator and a caption that changes
 * per page, plus buttons that lead to login, registration or language selection. initData runs
 * setup in a fixed order: it binds the views, applies the stored language and shows its label,
 * builds the pager, then registers a local broadcast receiver so another screen can close this
 * one. onDestroy undoes the binding and the registration. A language choice comes back through
 * onActivityResult and only sets isLanguageChanged, which onResume clears.
 */
package v2.mvp.ui.introview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import unnamed.FragmentConstants;
import unnamed.FragmentListAdapter;
import unnamed.NoOpLogger;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.login.LoginActivitty;
import v2.mvp.ui.register.misaid.RegisterMISAIDActivity;
import v2.mvp.ui.selectlanguage.SelectLanguageActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class FinanceIntroActivity extends BaseNormalActivity {
    public Unbinder unbinder;
    public boolean isLanguageChanged;
    public final int REQUEST_CODE_LANGUAGE = 2002;
    /**
     * Finishes this screen when a local broadcast with action LocalBroadcast_DestroyApp arrives;
     * it is registered in initData and unregistered in onDestroy, so it can only fire while the
     * activity is alive.
     */
    public BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                finish();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "FinanceIntroActivity destroyForm");
            }
        }
    };
    /**
     * textview đổi câu
     */
    @BindView(R.id.textIntro)
    public CustomTextViewV2 textIntroView;
    /**
     * btn đăng nhập
     */
    @BindView(R.id.btnLogin)
    public TextView btnLogin;

    @BindView(R.id.btnRegisterMiSA)
    public TextView btnRegister;

    @BindView(R.id.lnBottom)
    public LinearLayout lnBottom;

    @BindView(R.id.tv_Language)
    public TextView tvLanguage;

    /**
     * viewPager
     */
    @BindView(R.id.vpIntro)
    public ViewPager vpFinance;

    /**
     * view indicator
     */
    @BindView(R.id.CircleIndicator)
    public CircleIndicator tlDot;

    /**
     * hàm khởi tạo dữ liệu cho view
     */
    @Override
    public void initData() {
        try {
            // Binding must come first because initDefaultLanguage writes tvLanguage and
            // setupViewPager uses vpFinance and tlDot, which are null until bound. If any step
            // throws, the later steps are skipped and only a log entry remains.
            unbinder = ButterKnife.bind(this);
            // Load information
            initDefaultLanguage();
            setupViewPager();
            LocalBroadcastManager.getInstance(this).registerReceiver(destroyReceiver, new IntentFilter("LocalBroadcast_DestroyApp"));
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * Set adapter for viewpager
     */
    public final void setupViewPager() {
        // The order of the three fragments fixes the page positions 0, 1 and 2 that onPageSelected
        // maps to caption strings.
        FinanceIntroFirstFragment fragmentOne = new FinanceIntroFirstFragment();
        FinanceIntroSecondFragment fragmentTwo = new FinanceIntroSecondFragment();
        FinanceIntroThirdFragment fragmentThree = new FinanceIntroThirdFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragmentOne);
        fragments.add(fragmentTwo);
        fragments.add(fragmentThree);
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                fragments);

        vpFinance.setAdapter(fragmentAdapter);
        // The indicator gets its slide-in animation before it is tied to the pager.
        tlDot.setAnimation(createSlideAnimation());
        tlDot.setViewPager(vpFinance);
        vpFinance.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Mở màn hình login
     */
    public final void openLoginScreen() {
        try {
            Intent intent = new Intent(FinanceIntroActivity.this, LoginActivitty.class);
            startActivity(intent);
            // Finishing right after starting login removes the intro from the back stack, so Back
            // on the login screen does not return here.
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinanceIntroActivity click_login");
        }
    }

    /**
     * Apply default language and update language label
     */
    public final void initDefaultLanguage() {
        try {
            // The initial language is narrowed to a supported tag. It is then saved as both the
            // current and the temporary language, applied to this activity and shown in the label.
            String tag = UserSettings.getInitializeLanguage();
            tag = CommonUtils.getSupportedLanguage(tag);
            NoOpLogger.logWarning("TestLog", " initDefaultLanguage: " + tag);
            UserSettings.setLanguage(tag);
            UserSettings.setLanguageTemp(tag);
            // update language ID
            CommonUtils.applyLanguage(this, tag);
            updateLanguageLabel(tag);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * tạo animation trượt vào cho indicator
     */
    public final Animation createSlideAnimation() {
        // Moves the view horizontally from one parent width to the right (fromX 1.0 of the parent)
        // back to its place (0.0), with no vertical movement. For a 400 px wide parent it starts
        // 400 px to the right and ends at 0.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide.setDuration(1500);
        // The accelerate interpolator makes the slide start slowly and finish fast over the 1500
        // ms.
        slide.setInterpolator(new AccelerateInterpolator());
        return slide;
    }

    public ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Each page index picks a caption whose string resource is rendered from HTML
                    // markup; any other index leaves the current text unchanged.
                    if (position == 0) {
                        textIntroView.setText(Html.fromHtml(getResources().getString(R.string.common_text_slide_view_one)));
                    } else if (position == 1) {
                        textIntroView.setText(Html.fromHtml(getResources().getString(R.string.common_text_slide_view_two)));
                    } else if (position == 2) {
                        textIntroView.setText(Html.fromHtml(getResources().getString(R.string.common_text_slide_view_three)));
                    }
                }

                // Scroll progress and scroll state are ignored; only the selected page changes
                // anything.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    public final void openLanguageSelection() {
        Intent intent = new Intent(this, SelectLanguageActivity.class);
        // NO_HISTORY keeps the language screen out of the back stack once the user leaves it, and
        // CLEAR_TOP closes activities above an existing instance of it. The outcome returns in
        // onActivityResult under REQUEST_CODE_LANGUAGE.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, this.REQUEST_CODE_LANGUAGE);
    }

    /**
     * Update language label from code
     *
     * @param code Language code
     */
    public final void updateLanguageLabel(String code) {
        try {
            // Each entry of the language_tag array is read as "tag,label". Both the entry's tag
            // and the given code go through toLocaleTag and are compared ignoring case, and the
            // first match's label is shown. For entry "en,English" and code "en" the label becomes
            // English. With no match the label keeps its old text. A matching entry without a
            // comma throws on data[1], and that exception is caught and logged.
            String[] languages = getResources().getStringArray(R.array.language_tag);
            for (String lg : languages) {
                String[] data = lg.split(",");
                if (CommonUtils.toLocaleTag(data[0]).equalsIgnoreCase(CommonUtils.toLocaleTag(code))) {
                    tvLanguage.setText(data[1]);
                    break;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinanceIntroActivity updateLanguage");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LANGUAGE) {
            // Only RESULT_OK sets the flag; a canceled or other result leaves it as it was.
            if (resultCode == RESULT_OK) {
                try {
                    isLanguageChanged = true;
                } catch (Exception ex) {
                    CommonUtils.logStcException(ex);
                }
            }
        }
    }

    // set sự kiện click cho btn đăng nhập
    @OnClick(R.id.btnLogin)
    public void onClickLogin() {
        // The first-open flag is written before leaving, since openLoginScreen finishes this
        // activity.
        UserSettings.setFirstOpenApp(true);
        openLoginScreen();
    }

    // set sự kiện click cho btn đăng ký
    @OnClick(R.id.btnRegisterMiSA)
    public void onClickRegister() {
        try {
            // Unlike login, registration starts without finishing this screen, so Back returns to
            // the intro. The bundle flag KEY_IS_OPEN_FROM_LOGIN is passed as true to the
            // registration screen.
            Intent intent = new Intent(FinanceIntroActivity.this, RegisterMISAIDActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_IS_OPEN_FROM_LOGIN", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    @OnClick(R.id.tv_Language)
    public void onClickLanguage() {
        try {
            openLanguageSelection();
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_intro;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.introScreen;
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields and their click listeners. The receiver is
        // unregistered before super.onDestroy, which pairs it with the registration in initData.
        unbinder.unbind();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isLanguageChanged) {
                isLanguageChanged = false;
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }
}
