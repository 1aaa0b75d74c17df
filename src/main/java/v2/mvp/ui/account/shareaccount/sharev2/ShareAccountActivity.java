/*
 * Shows one account's sharing state and lets the user add members, open the member list, create or
 * disable a share link, send the link through the system share sheet, or unfollow. initData binds
 * the views, registers on EventBus, reads the account and its inactive flag from the intent, and
 * fills the header. When the device is online, it then calls presenter.onSuccess with the user and
 * account IDs. onAccountShareSettingLoaded and onServiceError store the reply in
 * accountShareResponse and shareLink, then redraw the link, unfollow and member-count rows through
 * showShareStatus. A finished link disable and the two EventBus subscribers repeat the same
 * presenter call.
 */
package v2.mvp.ui.account.shareaccount.sharev2;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

import java.io.InputStream;
import java.util.List;

import unnamed.AccountIconMapper;
import unnamed.AccountShareEvent;
import unnamed.AccountShareStateView;
import unnamed.FragmentConstants;
import unnamed.MaterialConfirmDialog;
import unnamed.RemoveShareAccountListener;
import unnamed.DisableShareLinkTask;
import unnamed.ShareAccountPresenterContract;
import unnamed.SyncPresenter;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.shareaccount.addmembershare.AddMemberShareActivity;
import v2.mvp.ui.account.shareaccount.sharev2.listmembershare.ListMemberShareActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Acts as the presenter's view through AccountShareStateView and as the single click listener for
 * the six action rows.
 */
public class ShareAccountActivity extends BaseActivity<ShareAccountPresenterContract> implements AccountShareStateView, View.OnClickListener {
    @BindView(R.id.imgIconAccount)
    public ImageView imgIconAccount;
    @BindView(R.id.tvAccountName)
    public CustomTextView tvAccountName;
    @BindView(R.id.tvMoney)
    public CustomTextView tvMoney;

    @BindView(R.id.llParent)
    public LinearLayout llParent;

    @BindView(R.id.llAddMember)
    public LinearLayout llAddMember;
    @BindView(R.id.tvNumberMember)
    public CustomTextViewV2 tvNumberMember;
    @BindView(R.id.llListMember)
    public LinearLayout llListMember;

    @BindView(R.id.llInviteFollow)
    public LinearLayout llInviteFollow;
    @BindView(R.id.llDisableLink)
    public LinearLayout llDisableLink;

    @BindView(R.id.llUnfollow)
    public LinearLayout llUnfollow;

    @BindView(R.id.llShareLinkGroup)
    public LinearLayout llShareLinkGroup;
    @BindView(R.id.llDisableView)
    public LinearLayout llDisableView;

    /**
     * Read from the intent in initData. Its ID goes into every presenter call, the disable task
     * and the share subject, so it must be non-null before any of them run.
     */
    public Account account;
    /**
     * Starts empty. It is replaced from loaded settings or from a newly generated link, and the
     * llShareLinkGroup click shares whatever value it holds at that moment.
     */
    public String shareLink = "";
    //trạng thái đang link chiếc hay không
    public boolean inActive = false;
    /**
     * Set only in onAccountShareSettingLoaded. Methods that read its lists need that callback to
     * have run first; otherwise their own catch logs the resulting exception.
     */
    public AccountShareSettingResponse accountShareResponse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_account;
    }

    @Override
    public void initData() {
        try {
            // Binding must come before setClickListeners, which dereferences the bound fields.
            ButterKnife.bind(this);
            //register evenbus
            EventBus.getDefault().register(this);
            //set click list view
            setClickListeners();
            //nhận dữ liệu
            if(getIntent()!=null)
            {
                // Both extras are required. A missing state value cannot be unboxed to boolean,
                // and the exception skips binding and loading.
                Intent intent=getIntent();
                account=(Account)intent.getExtras().get("KEY_PASS_DATA_ACCOUNT");
                inActive=(boolean)intent.getExtras().get("KEY_PASS_DATA_STATE");
            }
            // Bind thông tin account vào view
            bindAccountInfo();
            //nếu có kết nối mạng load account share setting
               if(CommonUtils.isNetworkConnected())
               {
                   presenter.onSuccess(UserSettings.getUserId(),account.getAccountID());
               }
               else
               {
                   CommonUtils.showWarningDialog(this,getResources().getString(R.string.m_err_network));
               }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity activityGettingStarted");
        }
    }

    /**
     * set toolbar title
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        // Hides the centre layout so only the plain title text shows.
        toolbarV2.setLayoutCenterVisible(false);
        toolbarV2.setTitle(this.getResources().getString(R.string.menu_share_account));
    }

    /**
     * add thành viên chiếc này
     */
    public final void addMember() {
        try {
            Intent intent = new Intent(this, AddMemberShareActivity.class);
            intent.putExtra("EditMode", CommonEnum.AddEditMode.Add);
            intent.putExtra("Account", account);
            // Needs accountShareResponse to be loaded; before that, the call fails and the screen
            // does not open.
            intent.putExtra("ListEmail", CommonUtils.getGson().toJson(accountShareResponse.getShareSettingList()));
            this.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity addMemberWithShareAccount");
        }
    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onAccountShareSettingLoaded(AccountShareSettingResponse accountShareSettingResponse) {
        try {
            // lưu trữ object shareSetting
            this.accountShareResponse = accountShareSettingResponse;
            // lưu trữ link thường
            this.shareLink = accountShareSettingResponse.getAccountShare().getShareLink();
            // hiển thị thông tin lên câc trạng thái
            showShareStatus(accountShareSettingResponse);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity getAccountShareSettingSuccess");
        }
    }

    /**
     * hiển thị thông tin tài khoản lên view
     */
    public final void bindAccountInfo() {
        try {

            // Hiển thị tên tài khoản
            if (account.getAccountName() != null && account.getAccountName().length() > 0) {
                tvAccountName.setText(account.getAccountName().trim());
            } else {
                tvAccountName.setText("");
            }
            // Hiển thị số tiền của tài khoản
            String money = CommonUtils.convertDoubleToCurrencyWithSymbol(this, account.getAccountCurrentBalance(), account.getCurrencyCode());
            if (money != null && money.length() > 0) {
                tvMoney.setText(money);
            } else {
                tvMoney.setText("");
            }
            // Hiển thị icon của tài khoản
            if (account.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                AssetManager assetManager;
                InputStream inputStream;
                Drawable drawable;
                if (account.getIconName() != null) {
                    assetManager = getAssets();
                    // A non-null icon name is opened directly as an asset path.
                    inputStream = assetManager.open(account.getIconName());
                    drawable = Drawable.createFromStream(inputStream, null);
                    imgIconAccount.setImageDrawable(drawable);
                } else {
                    assetManager = getAssets();
                    // With a null icon name, getIconCategoryPath receives null and false, and the
                    // path it returns is opened instead.
                    inputStream = assetManager.open(CommonUtils.getIconCategoryPath(account.getIconName(), false));
                    drawable = Drawable.createFromStream(inputStream, null);
                    imgIconAccount.setImageDrawable(drawable);
                }
            } else {
                imgIconAccount.setImageResource(AccountIconMapper.getIconResId(account.getAccountCategoryID()));
            }

            // Hiển thị trạng thái tài khoản
            setDisableView(inActive);

        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity bindingInforAccount");
        }
    }
    /**
     * Hiển thị trạng thái share theo share detail
     *
     * @param accountShareResponse
     */
    public final void showShareStatus(AccountShareSettingResponse accountShareResponse) {
        try {
            if (!CommonUtils.isNullOrEmpty(accountShareResponse.getAccountShare().getShareLink())) {
                llDisableLink.setVisibility(View.VISIBLE);
                llShareLinkGroup.setVisibility(View.VISIBLE);
                llInviteFollow.setVisibility(View.GONE);
            } else {
                llDisableLink.setVisibility(View.GONE);
                llShareLinkGroup.setVisibility(View.GONE);
                llInviteFollow.setVisibility(View.VISIBLE);
            }
            // Sets only visibility; the clickability of the rows is changed only in
            // setDisableView.
            if (inActive) { //tài khoản bị link
                llDisableView.setVisibility(View.VISIBLE);
            } else {
                llDisableView.setVisibility(View.GONE);
            }
            //có list member hoặc có mã link
            if (!CommonUtils.isNullOrEmpty(accountShareResponse.getAccountShare().getShareLink()) || accountShareResponse.getShareSettingList().size() > 0) {
                llUnfollow.setVisibility(View.VISIBLE);
            } else {
                llUnfollow.setVisibility(View.GONE);
            }
            // Nếu có câc bản ghi , hiển th số người đã chấp nhận chia sẻ
            if (accountShareResponse.getShareSettingList().size() > 0) {
                int countMember = 0;
                for (AccountShareSetting accountShareSetting : accountShareResponse.getShareSettingList()) {
                    // Only Accepted invitations are counted, so pending or other states never
                    // raise the number.
                    if (accountShareSetting.getShareState() == CommonEnum.InvitationStatus.Accepted.getValue()) {
                        countMember = countMember + 1;
                    }
                }
                tvNumberMember.setText(String.format("(%s)", String.valueOf(countMember)));
            } 
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity checkDisplayInforAccountShare");
        }
    }

    /**
     * Cập nhật giới hạn số chiếc chia sẻ khi kích hoạt mới.
     */
    public final void checkUpdateFeatureLimit() {
        try {
            if (CommonUtils.isUserPremium()) {
                return;
            }
            List<AccountShareSetting> list = accountShareResponse.getShareSettingList();
            boolean check = false;
            for (AccountShareSetting item : list) {
                if (item.getAccountID().equalsIgnoreCase(account.getAccountID())) {
                    check = true;
                    break;
                }
            }
            if (!check) {
                CommonUtils.updateShareAccountLimit();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity checkUpdateFeatureLimit");
        }
    }

    /**
     * disable link share
     */
    public final void disableLinkShare() {
        try {
            // Runs DisableShareLinkTask with the user and account IDs. When it finishes, the share
            // settings are requested again whatever the result holds, so the rows redraw from
            // server data.
            new DisableShareLinkTask(ShareAccountActivity.this, new RemoveShareAccountListener() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(ResponseServiceResult responseServiceResult) {
                    presenter.onSuccess(UserSettings.getUserId(),account.getAccountID());
                }
            }).execute(new String[]{UserSettings.getUserId(), account.getAccountID()});
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity disableLinkShare");
        }
    }

    /**
     * show dialog giản dừng shaing
     */
    public final void confirmDisableLinkShare() {
        try {
            String title = getResources().getString(R.string.message_confirm_freeze_share_account_title);
            String message = getResources().getString(R.string.notification);
            String nControl = getResources().getString(R.string.back);
            MaterialConfirmDialog.newInstance(title, message, nControl, new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    disableLinkShare();
                }

                @Override
                public void onNegativeClick() {

                }

            }).show(getSupportFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity disableLinkShareAccount");
        }
    }

    /**
     * generate link success
     *
     * @param response
     */
    @Override
    public void onServiceError(ResponseServiceResult response) {
        try {
            if (response != null) {
                // Runs before the link is stored, so it checks the member list from the last load.
                checkUpdateFeatureLimit();
                if (!CommonUtils.isNullOrEmpty(response.getResultMessage())) {
                    //set
                    accountShareResponse.getAccountShare().setShareLink(response.getResultMessage());
                    //show
                    showShareStatus(accountShareResponse);
                    shareLink = response.getResultMessage();
                    //chia se link trong app
                    shareLinkInApp(response.getResultMessage());
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity generateLinkSuccess");
        }
    }

    /**
     * click list view
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.llAddMember:
                    addMember();
                    break;
                case R.id.llListMember:
                    showListMemberShare();
                    break;
                case R.id.llInviteFollow:
                    inviteShareAccount();
                    break;
                case R.id.llDisableLink:
                    confirmDisableLinkShare();
                    break;
                case R.id.llUnfollow:
                    confirmUnfollow();
                    break;
                case R.id.llShareLinkGroup:
                    shareLinkInApp(shareLink);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity onClick");
        }
    }

    @Override
    public void onShareFailed() {
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Lets the presenter drop its reference to this view.
        presenter.onDestroy();
    }

    /**
     * invite quick
     */
    public final void inviteShareAccount() {
        try {
            String title = getResources().getString(R.string.message_confirm_invite_share_account_title);
            String message = getResources().getString(R.string.continue_to_share);
            String cancleControl = getResources().getString(R.string.cancel);
            MaterialConfirmDialog.newInstance(title, message, cancleControl, new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                   presenter.onCancel(UserSettings.getUserId(), account.getAccountID());
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(getSupportFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity inviteShareAccountAndDisplay");
        }
    }

    /**
     * set click list view
     */
    public final void setClickListeners() {
        try {
            llAddMember.setOnClickListener(this);
            llListMember.setOnClickListener(this);
            llInviteFollow.setOnClickListener(this);
            llDisableLink.setOnClickListener(this);
            llUnfollow.setOnClickListener(this);
            llShareLinkGroup.setOnClickListener(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity setClickListener");
        }
    }

    /**
     * Hiển thị tài khoản ở trạng thái không sử dụng hay đang sử dụng
     *
     * @param isInActive
     */
    public final void setDisableView(boolean isInActive) {
        try {
            if (isInActive) {
                llDisableView.setVisibility(View.VISIBLE);
                llInviteFollow.setClickable(false);
                llShareLinkGroup.setClickable(false);
            } else {
                llDisableView.setVisibility(View.GONE);
                llInviteFollow.setClickable(true);
                llShareLinkGroup.setClickable(true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment setDisableView");
        }
    }

    /**
     * chia sẻ trong hệ thống
     *
     * @param shareLink
     */
    public final void shareLinkInApp(String shareLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.share_account_subject), account.getAccountName()));
            intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_account_content), shareLink));
            // The new-task flag replaces any existing flags, and the read-permission flag is then
            // added to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity shareLinkInApp");
        }
    }

    /**
     * xác nhận bỏ theo dõi
     */
    public final void confirmUnfollow() {
        try {
            String title1 = getResources().getString(R.string.message_confirm_account_unfollow_share_account_title);
            String message1 = getResources().getString(R.string.notification);
            String nControl1 = getResources().getString(R.string.back);
            MaterialConfirmDialog.newInstance(title1, message1, nControl1, new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                 presenter.onFailure(UserSettings.getUserId(),account.getAccountID());
                }

                @Override
                public void onNegativeClick() {

                }

            }).show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity showFomrUnfollow");
        }

    }

    /**
     * show form list member
     */
    public final void showListMemberShare() {
        try {
            if (account != null) {
                Intent intent = new Intent(ShareAccountActivity.this, ListMemberShareActivity.class);

                intent.putExtra("AccountListMember", account);
                intent.putExtra("ListEmailMember", CommonUtils.getGson().toJson(accountShareResponse));
                intent.putExtra("inActive", inActive);
                startActivity(intent);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity showListMemberShare");
        }
    }

    /**
     * unfollow Account  Share
     * 
     */
    @Override
    public void onUnFollowSuccess() {
        try {
            EventBus.getDefault().post(new AccountShareEvent(account, false));
         finish();//đóng
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareAccountActivity unFollowSuccess");
        }
    }

    /**
     * tên màn hình
     *
     * @return
     */
    @Override
    public String getScreenName() {
        return FragmentConstants.shareAccount;
    }

    /**
     * show progss
     */
    @Override
    public void showProgress() {

    }

    /**
     * reveive deiẹn
     * @param event
     */
    @Subscribe
    public void eventReload(AccountShareEvent event) { //cập nhật lại dsach
        if (event != null) {
            presenter.onSuccess(UserSettings.getUserId(),account.getAccountID());
        }
    }
    @Override
    public ShareAccountPresenterContract createPresenter() {
        return new SyncPresenter(this);
    }
    //nghe sự kiện list Member Share
    @Subscribe
    public void onEvent(ListMemberShareActivity.RefreshEvent event) {
        if (event != null) {
          presenter.onSuccess(UserSettings.getUserId(),account.getAccountID());
        }
    }
}
