/*
 * Shows the members of a shared account from a JSON response passed in the intent, and lets a tap
 * change one member through the presenter. initData reads the account, the inActive flag and the
 * response, sets up the list once, and hands the decoded response to onShareSettingLoaded. Any
 * later load that arrives through that callback is therefore built the same way. A confirmed tap
 * calls the presenter, whose callbacks drive the loading indicator. On success the screen posts
 * RefreshEvent and then reloads by the signed-in user's ID and the account ID. The presenter turns
 * each response into the flat list of group title rows and member rows that MemberAdapter draws.
 */
package v2.mvp.ui.account.shareaccount.sharev2.listmembershare;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountShareView;
import unnamed.BaseButtonDialogFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ConfirmDialog;
import unnamed.IListMemberSharePresenter;
import unnamed.ListMemberSharePresenter;
import v2.mvp.base.activity.BaseActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The members a shared account has, grouped as waiting, accepted and rejected. Tapping a member
 * offers to take them off the account, or to invite a rejected member again; after a change the
 * list reloads and the sharing screen hears a RefreshEvent.
 */
public class ListMemberShareActivity extends BaseActivity<IListMemberSharePresenter> implements AccountShareView {

    /**
     * Posted when the members of the account changed.
     */
    public static class RefreshEvent {
    }

    /**
     * Read from the "AccountListMember" extra. While it is null, taps do nothing and reload sends
     * no request.
     */
    public Account account;
    /**
     * Comes from the "inActive" extra and is false when the extra is absent. When true, taps never
     * open the confirm dialog, so the list is read-only.
     */
    public boolean inActive;
    /**
     * Created in initData before the first data arrives. onShareSettingLoaded replaces its whole
     * item list each time.
     */
    public MemberAdapter adapter;

    @Override
    public IListMemberSharePresenter createPresenter() {
        return new ListMemberSharePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_member_share;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        try {
            account = (Account) getIntent().getSerializableExtra("AccountListMember");
            inActive = getIntent().getBooleanExtra("inActive", false);
            // The toolbar comes from the base activity and is checked for null, so the title is
            // set only when one exists.
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.list_member_title));
            }
            RecyclerView recyclerView = findViewById(R.id.rvMembers);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MemberAdapter(this);
            // The listener gets every row, title rows included; onMemberClick filters those out
            // itself.
            adapter.setOnItemClickListener(this::onMemberClick);
            recyclerView.setAdapter(adapter);
            // A missing "ListEmailMember" extra makes Gson return null, which goes on to
            // buildListDataEmail. Malformed JSON throws instead and lands in the catch below,
            // leaving the adapter with no items set.
            AccountShareSettingResponse response = CommonUtils.getGson().fromJson(
                    getIntent().getStringExtra("ListEmailMember"), AccountShareSettingResponse.class);
            onShareSettingLoaded(response);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberShareActivity initData");
        }
    }

    /**
     * Chooses the action from the member's share state: a rejected member can be invited again,
     * and a member in any other state can be removed. Group title rows, a read-only screen and a
     * missing account all return before any dialog opens.
     */
    private void onMemberClick(AccountShareSetting setting, int position) {
        if (inActive || setting instanceof AccountShareSettingTitle || account == null) {
            return;
        }
        // For example, a share state equal to InvitationStatus.Reject's value picks the re-invite
        // message, and every other value picks the remove message. Both messages are formatted
        // with the member's email.
        boolean rejected = setting.getShareState() == CommonEnum.InvitationStatus.Reject.getValue();
        String message = getString(rejected ? R.string.list_member_reinvite_confirm : R.string.list_member_remove_confirm,
                setting.getShareEmail());
        ConfirmDialog.newInstance(message, new BaseButtonDialogFragment.BaseDialogListener() {
            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                dialog.dismiss();
                if (rejected) {
                    presenter.reInviteOneMember(setting);
                } else {
                    // Removal needs the account ID as well as the setting; re-inviting passes only
                    // the setting.
                    presenter.removeEmail(setting, account.getAccountID());
                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialog) {
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * Asks the presenter for the account's settings again, showing the loading indicator first.
     * onShareSettingLoaded, onShareError and onShareCancelled each hide it. Without an account
     * nothing is requested and no loading is shown.
     */
    private void reload() {
        if (account != null) {
            showLoading();
            presenter.getAccountShareSettingByAccountID(UserSettings.getUserId(), account.getAccountID());
        }
    }

    @Override
    public void onShareStart() {
        showLoading();
    }

    @Override
    public void onShareSuccess() {
        // The event is posted before the reload starts, so the sharing screen is told even if the
        // reload then fails.
        EventBus.getDefault().post(new RefreshEvent());
        reload();
    }

    @Override
    public void onShareError() {
        hideLoading();
        CommonUtils.showToastError(this, getString(R.string.network_problem));
    }

    /**
     * The presenter builds the rows from the response, and the adapter's items are replaced
     * wholesale. A null list becomes an empty one, so the adapter always gets a list.
     * notifyDataSetChanged then redraws every row.
     */
    @Override
    public void onShareSettingLoaded(AccountShareSettingResponse data) {
        hideLoading();
        java.util.List<AccountShareSetting> items = presenter.buildListDataEmail(data);
        adapter.setItems(items == null ? new java.util.ArrayList<>() : items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShareCancelled() {
        hideLoading();
    }

    @Override
    public void onShareRefresh() {
        reload();
    }

    @Override
    public void onDestroy() {
        // The presenter is told before the base class destroys the activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Group rows show their title and count; member rows show the member's email.
     */
    public class MemberAdapter extends BaseRecyclerAdapter<AccountShareSetting> {
        public MemberAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<AccountShareSetting> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Title rows and member rows use the same item layout, and bindData decides what each
            // one shows.
            return new BaseViewHolder<AccountShareSetting>(inflater.inflate(R.layout.item_list_member_share, parent, false)) {
                public TextView emailText;
                public TextView countText;

                @Override
                public void findViews(View itemView) {
                    emailText = itemView.findViewById(R.id.memberEmailText);
                    countText = itemView.findViewById(R.id.memberCountText);
                }

                @Override
                public void bindData(AccountShareSetting item, int position) {
                    // Title rows show their group's name and count; member rows show the email and
                    // hide the count. Because rows are recycled, both branches set countText's
                    // visibility, so a member row never keeps a title row's count.
                    if (item instanceof AccountShareSettingTitle) {
                        AccountShareSettingTitle title = (AccountShareSettingTitle) item;
                        emailText.setText(getString(groupTitle(title.getTypeGroup())));
                        countText.setText(String.valueOf(title.getmTotalCount()));
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        emailText.setText(item.getShareEmail());
                        countText.setVisibility(View.GONE);
                    }
                    // Set on every bind, so a recycled row keeps the same start alignment.
                    emailText.setGravity(Gravity.START);
                }
            };
        }
    }

    /**
     * Any state other than Waiting or Accepted falls through to the rejected title, not only
     * Reject. For example, Accepted's value gives account_share_title_accepted, and an unknown
     * value gives account_share_title_rejected.
     */
    private static int groupTitle(int shareState) {
        if (shareState == CommonEnum.InvitationStatus.Waiting.getValue()) {
            return R.string.account_share_title_waiting;
        }
        if (shareState == CommonEnum.InvitationStatus.Accepted.getValue()) {
            return R.string.account_share_title_accepted;
        }
        return R.string.account_share_title_rejected;
    }
}
