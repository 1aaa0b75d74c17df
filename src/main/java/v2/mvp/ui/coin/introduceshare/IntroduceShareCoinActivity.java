/*
 * Shows the invite-a-friend reward screen: a progress bar of confirmed invites divided into
 * milestones, the coin bonus at each milestone, the user's share code and a list of rewards. The
 * data arrives as JSON extras from the caller or, when those are missing, from two background
 * tasks that fetch the coin configuration and the user's coin record. renderContent draws
 * everything once configCoins and userCoin are both present. bindData must run first to derive
 * rewardBonuses, maxMilestone and confirmedCount, and calculateProgressBar runs next to set
 * progressWidth, which every later layout step divides by maxMilestone. Pull-to-refresh runs the
 * fetch again.
 */
package v2.mvp.ui.coin.introduceshare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.CoinRewardBonus;
import com.cyretro.finance.model.ConfigCoin;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.UserCoin;
import com.cyretro.finance.service.MembershipService;

import java.lang.reflect.Type;
import java.util.List;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Giới thiệu nhận xu
 */
public class IntroduceShareCoinActivity extends BaseNormalActivity {

    //danh sách phần thưởng
    public List<CoinRewardBonus> rewardBonuses;
    //thông tin user
    public UserCoin userCoin;

    /**
     * These view fields stay null until bindViews runs in initData.
     */
    @BindView(R.id.pbProgress)
    public FrameLayout progressShare;
    @BindView(R.id.lnStatus)
    public LinearLayout lnStatus;
    @BindView(R.id.lnDivideStone)
    public LinearLayout lnDivideStone;
    @BindView(R.id.lnMileStoneValue)
    public LinearLayout lnMileStoneValue;
    @BindView(R.id.lnBonusCoin)
    public LinearLayout lnBonusCoin;
    @BindView(R.id.lnContainAchieve)
    public LinearLayout lnContainAchieve;
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvBonus)
    public TextView tvBonus;
    @BindView(R.id.tvBonusCoin)
    public CustomTextView tvBonusCoin;
    @BindView(R.id.tvShareCode)
    public CustomTextViewV2 tvShareCode;
    @BindView(R.id.tvShare)
    public CustomTextView tvShare;
    @BindView(R.id.lnHideAds)
    public LinearLayout lnHideAds;
    @BindView(R.id.lnUpgradePremium)
    public LinearLayout lnUpgradePremium;
    @BindView(R.id.lnVouvher)
    public LinearLayout lnVouvher;

    //danh sách cấu hình
    public List<ConfigCoin> configCoins;
    //số đã hoàn thành
    public int confirmedCount = 1;
    //độ rộng của progress
    public int progressWidth;

    // Mốc cuối cùng để kết thúc vòng phần thưởng
    public int maxMilestone;

    /**
     * khởi tạo view
     */
    public final void bindViews() {
        // Must come before any use of the @BindView fields, including the refresh colours set
        // next.
        ButterKnife.bind(this);
        CommonUtils.setRefreshColors(swipeRefresh);
    }


    @Override
    public void initData() {
        try {
            bindViews();
            getDataIntent();
            // Rendering right away needs a non-empty config list and a user record from the
            // extras. If either is missing, both are fetched, and each task renders once both are
            // present.
            if (configCoins != null && configCoins.size() > 0 && userCoin != null) {
                renderContent();
            } else {
                loadData();
            }
            // Listeners are set on both paths, so pull-to-refresh works whether the data came from
            // the extras or from the network.
            setupListeners();

        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity activityGettingStarted");
        }
    }

    /**
     * Copy ID người dùng vào clipboard.
     */
    public final void copyUserId() {
        // The user's id is copied as plain text under the label USER_ID; the success toast appears
        // only if the copy did not throw.
        try {
            // Get the clipboard manager
            final ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);

            // Create a new ClipData object with the specified data
            clipboardManager.setPrimaryClip(ClipData.newPlainText("USER_ID", String.valueOf(UserSettings.getUser().getUserInfo().getMisaUserID())));

            CommonUtils.showToastSuccess(this, getString(R.string.common_copy_success));
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity onCopy");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @OnClick({2131298396, 2131297761, 2131299169})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. The cases repeat the ids bound in @OnClick, and any
        // other id does nothing.
        switch (view.getId()) {
            // quay lại
            case 2131298396:
                onBack();
                break;
            // sao chép mã giới thiệu
            case 2131297761:
                copyUserId();
                break;
            // gửi lời mời
            case 2131299169:
                CommonUtils.sendInviteEmail(this, "");
                break;
        }
    }

    /**
     * render view
     */
    public final void renderContent() {
        // Order matters: bindData derives rewardBonuses, maxMilestone and confirmedCount, and
        // calculateProgressBar sets progressWidth; every builder after it reads all four.
        bindData();
        calculateProgressBar();
        addMileStoneValueViews();
        addBonusCoinViews();
        addDivideStoneViews();
        bindBonusViews();
    }

    /**
     * bind dữ liệu vào view
     */
    public final void bindData() {
        try {
            // Only the first config entry whose name matches the invite reward key is parsed, and
            // its option value is read as a JSON array of CoinRewardBonus. If no entry matches,
            // rewardBonuses keeps any earlier value.
            if (configCoins != null && configCoins.size() > 0) {
                for (ConfigCoin coin : configCoins) {
                    if (coin.getOptionName().equals(CommonEnum.RemoteConfigKey.ListInviteRewardObject.getValue())) {
                        rewardBonuses = new Gson().fromJson(coin.getOptionValue(), new TypeToken<List<CoinRewardBonus>>() {
                        }.getType());
                        break;
                    }
                }
                //lấy mốc thưởng cuối cùng
                if (rewardBonuses != null && rewardBonuses.size() > 0) {
                    // The last entry's quantity marks the end of the reward track, so the entries
                    // are read as milestones in list order: with quantities 3 and 5, maxMilestone
                    // is 5.
                    maxMilestone = rewardBonuses.get(rewardBonuses.size() - 1).getQuatity();
                }
            }
            if (userCoin != null) {
                // Without a user record, confirmedCount keeps its previous value, which starts at
                // 1.
                confirmedCount = userCoin.getTotalUserConfirm();
            }
            // The share code text is built from the same user id that copyUserId puts on the
            // clipboard.
            tvShareCode.setText(CommonUtils.passThrough(UserSettings.getUser().getUserInfo().getMisaUserID()));

        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity bindData");
        }
    }

    /**
     * bind view phần thưởng
     */
    public final void bindBonusViews() {
        try {
            // Takes the invite bonus from the first config entry with the matching key and shows
            // it in two texts, the second one prefixed with a plus sign.
            for (ConfigCoin coin : configCoins) {
                if (coin.getOptionName().equals(CommonEnum.RemoteConfigKey.InviteBonus.getValue())) {
                    this.tvBonusCoin.setText(String.format(getString(R.string.membership_title_receive_coin), coin.getOptionValue()));
                    this.tvBonus.setText("+" + String.format(getString(R.string.membership_bottom_receive_coin), coin.getOptionValue()));
                    break;
                }
            }
            // The achievement list is cleared before it is filled again, so a re-render after a
            // refresh does not duplicate rows; one row is added per reward, in list order.
            this.lnContainAchieve.removeAllViews();
            if (rewardBonuses != null && rewardBonuses.size() > 0) {
                for (CoinRewardBonus bonus : rewardBonuses) {
                    addAchievementView(bonus);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity bindViewAchievement");
        }
    }

    /**
     * Tính toán giá trị của progress view
     */
    public final void calculateProgressBar() {
        try {
            //độ rộng của progress
            progressWidth = CommonUtils.getScreenWidth(this) - CommonUtils.dpToPx(16, this) * 2;
            // The filled width is the confirmed share of the bar, multiplied before dividing to
            // keep integer precision: a 1000px bar with 2 of 5 confirmed gives 1000 * 2 / 5 =
            // 400px, at a height of 16dp.
            lnStatus.setLayoutParams(new FrameLayout.LayoutParams(progressWidth * confirmedCount / maxMilestone, CommonUtils.dpToPx(16, this)));
            // The fill stays red until the final milestone is reached, then turns green.
            if (confirmedCount < maxMilestone) {
                this.lnStatus.setBackgroundResource(R.drawable.bg_corner_4dp_red);
            } else {
                this.lnStatus.setBackgroundResource(R.drawable.bg_corner_4dp_green);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity calHeightProgress");
        }
    }

    /**
     * hiển thị text cộng bạn bè nhận xu lên view
     */
    public final void addBonusCoinViews() {
        try {
            // Each builder clears its container first, so renderContent can run again after a
            // refresh or when the second task finishes.
            lnBonusCoin.removeAllViews();
            if (rewardBonuses != null && rewardBonuses.size() > 0) {
                int count = 0;
                int lastMilestone = 0;
                // Walks positions 0 to maxMilestone - 1. Whenever position i is one less than the
                // current reward's quantity, it adds that reward's bonus view, and count moves to
                // the next reward. With quantities 3 and 5, views are added at i = 2 and i = 4,
                // with coinCount 3 and 5 and gaps 3 and 2.
                for (int i = 0; i < maxMilestone; i++) {
                    if (i == (rewardBonuses.get(count).getQuatity() - 1)) {
                        // quantity is the gap from the previous milestone, so each view's margin
                        // covers only the stretch since the one before it.
                        int quantity = rewardBonuses.get(count).getQuatity() - lastMilestone;
                        lastMilestone = rewardBonuses.get(count).getQuatity();

                        addBonusCoinView(i + 1, quantity, count);
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity callMileStoneValue");
        }
    }

    /**
     * thêm các vạch chia mốc lên thanh tiến độ
     */
    public final void addDivideStoneViews() {
        try {
            lnDivideStone.removeAllViews();
            int count = 0;
            // Adds one divider per position except the last. Positions that fall on a reward's
            // milestone get the milestone divider and the rest get the plain one. With quantities
            // 3 and 5, positions 0, 1 and 3 are plain, 2 is a milestone, and 4, the end of the
            // bar, gets none.
            for (int i = 0; i < maxMilestone; i++) {
                if (i == (rewardBonuses.get(count).getQuatity() - 1)) {
                    // The end of the bar gets no divider and count is not advanced, because this
                    // is the loop's final step.
                    if (i != (maxMilestone - 1)) {
                        addDivideStoneView(i, true);
                        count++;
                    }
                } else {
                    addDivideStoneView(i, false);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity callDivideStone");
        }
    }

    /**
     * thêm view giá tri mốc phía trên
     */
    public final void addMileStoneValueViews() {
        try {
            lnMileStoneValue.removeAllViews();
            if (rewardBonuses != null && rewardBonuses.size() > 0) {
                int count = 0;
                int lastMilestone = 0;
                // Same walk as addBonusCoinViews: one label per reward, showing the milestone
                // number i + 1 and positioned by the gap from the previous milestone.
                for (int i = 0; i < maxMilestone; i++) {
                    if (i == (rewardBonuses.get(count).getQuatity() - 1)) {
                        int quantity = rewardBonuses.get(count).getQuatity() - lastMilestone;
                        lastMilestone = rewardBonuses.get(count).getQuatity();

                        addMilestoneValueView(i + 1, quantity);
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity callMileStoneValue");
        }
    }

    /**
     * load dữ liệu
     */
    public final void loadData() {
        // The two tasks run independently and either may finish first. Each renders only when both
        // results are present, so the second success draws the screen. On a refresh the old user
        // record is still set, so the screen may render twice.
        new ConfigCoinTask().execute();
        new UserCoinTask().execute();
    }

    /**
     * add view thanh tiến độ
     */
    public final void addMilestoneValueView(int mileStoneValue, int quantity) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.item_coin_milestone_value, null);
            TextView tvMileStoneValue = view.findViewById(R.id.tvMileStoneValue);
            tvMileStoneValue.setText(String.valueOf(mileStoneValue));
            // Hidden until the posted runnable positions it, because the width the offset needs
            // reads as zero until the view has been laid out.
            tvMileStoneValue.setVisibility(View.INVISIBLE);
            tvMileStoneValue.post(() -> {
                alignMilestoneValue(tvMileStoneValue, mileStoneValue, quantity, view);
            });
            lnMileStoneValue.addView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivity addViewHideAds");
        }
    }

    /**
     * Sets the label's left margin to its gap's share of the bar minus an offset based on its own
     * width: half the width for the first milestone, one and a half for the last, one for any
     * other. With a 1000px bar, maxMilestone 5 and 40px labels, the first label at 3 gets 600 - 20
     * = 580, and the last, with a gap of 2, gets 400 - 60 = 340.
     */
    private void alignMilestoneValue(TextView tvMileStoneValue, int mileStoneValue, int quantity, View view) {
        tvMileStoneValue.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (mileStoneValue == rewardBonuses.get(0).getQuatity()) {
            layoutParams.leftMargin = progressWidth * quantity / maxMilestone - tvMileStoneValue.getWidth() / 2;
        } else if (mileStoneValue == rewardBonuses.get(rewardBonuses.size() - 1).getQuatity()) {
            layoutParams.leftMargin = progressWidth * quantity / maxMilestone - tvMileStoneValue.getWidth() * 3 / 2;
        } else {
            layoutParams.leftMargin = progressWidth * quantity / maxMilestone - tvMileStoneValue.getWidth();
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * add view bonus coin
     */
    public final void addBonusCoinView(int coinCount, int quantity, int index) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.item_share_coin_list, null);
            LinearLayout lnAddBonus = view.findViewById(R.id.lnAddBonus);
            TextView tvBonus = view.findViewById(R.id.tvBonus);
            ImageView ivCoin = view.findViewById(R.id.ivCoin);
            // Hidden until the posted alignBonusLayout has its measured width, as with the
            // milestone labels.
            lnAddBonus.setVisibility(View.INVISIBLE);
            lnAddBonus.post(() -> {
                alignBonusLayout(lnAddBonus, coinCount, quantity, ivCoin, view);
            });
            // index selects the reward whose bonus is shown; coinCount and quantity only set the
            // position.
            tvBonus.setText("+ " + rewardBonuses.get(index).getBonus());
            lnBonusCoin.addView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivity addViewHideAds");
        }
    }

    /**
     * Pulls the bonus layout left by its own width so that it ends at its milestone mark. The
     * first one is nudged right by half the coin icon's width and the last one left by the same
     * amount. For example, a gap of 3 out of 5 on a 1000px bar, with a 100px layout and a 20px
     * icon, gives the first one 600 - 100 + 10 = 510.
     */
    private void alignBonusLayout(LinearLayout lnAddBonus, int coinCount, int quantity, ImageView ivCoin, View view) {
        lnAddBonus.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (coinCount == rewardBonuses.get(0).getQuatity()) {
            layoutParams.leftMargin = progressWidth * quantity / maxMilestone - lnAddBonus.getWidth() + ivCoin.getWidth() / 2;
        } else if (coinCount == rewardBonuses.get(rewardBonuses.size() - 1).getQuatity()) {
            layoutParams.leftMargin = progressWidth * quantity / maxMilestone - lnAddBonus.getWidth() - ivCoin.getWidth() / 2;
        } else {
            layoutParams.leftMargin = progressWidth * quantity / maxMilestone - lnAddBonus.getWidth();
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * add view thanh tiến độ
     */
    public final void addDivideStoneView(int position, boolean last) {
        try {
            View view;
            if (last) {
                view = LayoutInflater.from(this).inflate(R.layout.item_share_milestone_last, null);
                View v_last = view.findViewById(R.id.v_divide);
                if (position == confirmedCount - 1) {
                    v_last.setBackgroundResource(R.color.green_27BF9A);
                }
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.item_share_milestone, null);
                View v_divide = view.findViewById(R.id.v_divide);
                // A plain divider turns green for every position up to confirmedCount - 1, so with
                // 2 confirmed, positions 0 and 1 are green.
                if (position <= confirmedCount - 1) {
                    v_divide.setBackgroundResource(R.color.green_27BF9A);

                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Every divider gets the same left margin, one segment of the bar less 1dp, so
            // consecutive dividers step about one segment apart: a 1000px bar over 5 gives a 200px
            // step.
            layoutParams.leftMargin = progressWidth / maxMilestone - CommonUtils.dpToPx(1, this);
            view.setLayoutParams(layoutParams);
            lnDivideStone.addView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivity addViewHideAds");
        }
    }

    /**
     * add view achievement
     */
    public final void addAchievementView(CoinRewardBonus rewardBonus) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.item_view_achievement, null);
            TextView tvAchievement = view.findViewById(R.id.tvAchievement);

            // The bonus is passed first and the milestone quantity second into the string
            // resource's placeholders.
            tvAchievement.setText(String.format(getString(R.string.membership_title_receive_bottom_coin), String.valueOf(rewardBonus.getBonus()), String.valueOf(rewardBonus.getQuatity())));

            lnContainAchieve.addView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivity addViewHideAds");
        }
    }


    /**
     * thiết lập bắt sự kiện
     */
    public final void setupListeners() {
        try {
            // Pull-to-refresh fetches both data sets again. Each task's onPostExecute stops the
            // spinner whether its fetch succeeded or not.
            swipeRefresh.setOnRefreshListener(this::reloadData);
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity eventListener");
        }

    }

    /**
     * load lại dữ liệu
     */
    private void reloadData() {
        try {
            loadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "NotificationActivity activityGettingStarted");
        }

    }

    /**
     * Lấy dữ liệu từ activity trước.
     */
    public final void getDataIntent() {
        try {
            // Both extras are JSON strings. A missing extra parses to null, which leaves the field
            // null and sends initData to loadData.
            String dataIntent = getIntent().getStringExtra("PASS_CONFIG_COIN");
            Type listType2 = new TypeToken<List<ConfigCoin>>() {
            }.getType();
            configCoins = new Gson().fromJson(dataIntent, listType2);
            dataIntent = getIntent().getStringExtra("PASS_USER_INFO");
            userCoin = new Gson().fromJson(dataIntent, UserCoin.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "IntroduceShareCoinActivity getDataIntent");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce_share_coin;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    //lấy cấu hình coin
    public class ConfigCoinTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set on the background thread and read in onPostExecute, which runs on the UI thread
         * after doInBackground returns.
         */
        public ResponseConfigCoin configResponse;

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param voids The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            MembershipService membershipService = new MembershipService();
            try {
                // A failed request is only printed: configResponse stays null, so the task reports
                // false and nothing is rendered.
                configResponse = membershipService.getConfigCoin();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return configResponse != null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         * <p>
         * This method won't be invoked if the task was cancelled.
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result) {
                    // The fetched list replaces configCoins and is saved to SettingsCache before
                    // rendering.
                    configCoins = configResponse.getConfigCoin();
                    SettingsCache.getInstance().saveConfigCoins(configCoins);
                    // Renders only if the user task has already delivered its record; otherwise
                    // that task renders when it finishes.
                    if (configCoins != null && configCoins.size() > 0 && userCoin != null) {
                        renderContent();

                    }
                }
                // Stops the refresh spinner whether or not the fetch succeeded.
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
                CommonUtils.logException(e, "GetConfigCoinAsync onPostExecute");
            }

        }
    }

    //lấy điểm coin
    public class UserCoinTask extends AsyncTask<Void, Void, Boolean> {
        public ObjectResultEntity<UserCoin> userCoinResult;

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param voids The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            MembershipService membershipService = new MembershipService();
            try {
                // Fetches the coin record for the signed-in user's id. A failure leaves
                // userCoinResult null and makes the task return false.
                userCoinResult = membershipService.getUserCoin(UserSettings.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userCoinResult != null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         * <p>
         * This method won't be invoked if the task was cancelled.
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result) {
                    // The user record is the result's data, and the same both-present check as in
                    // the config task decides whether to render.
                    userCoin = userCoinResult.getData();
                    if (configCoins != null && configCoins.size() > 0 && userCoin != null) {
                        renderContent();

                    }
                }
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
                CommonUtils.logException(e, "GetUserCoinAsync onPostExecute");
            }

        }
    }
}
