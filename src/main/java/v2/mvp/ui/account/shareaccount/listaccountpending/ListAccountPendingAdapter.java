/*
 * RecyclerView adapter that shows AccountShareSetting rows, each with the account name, the
 * admin's full name and a category icon. It reports cancel and accept taps to the
 * ItemActionListener passed to its constructor. Each row holder binds its views through
 * ButterKnife in findViews, and its click listeners are set again on every bindData.
 */
package v2.mvp.ui.account.shareaccount.listaccountpending;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.model.AccountShareSetting;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.AccountIconMapper;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

public class ListAccountPendingAdapter extends BaseRecyclerAdapter<AccountShareSetting> {
    public ItemActionListener listener;

    @Override
    public BaseViewHolder<AccountShareSetting> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new EmailSuggestViewHolder(inflater.inflate(2131493506, parent, false));
    }

    public ListAccountPendingAdapter(Context context, ItemActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * ListAccountPendingActivity implements this and passes both calls on to its presenter.
     */
    public interface ItemActionListener {
        void onCancel(AccountShareSetting model, int position);

        void onAccept(AccountShareSetting model, int position);
    }

    public class EmailSuggestViewHolder extends BaseViewHolder<AccountShareSetting> {

        @BindView(2131296454)
        public TextView btnCancel;
        @BindView(2131296438)
        public TextView btnAccept;

        @BindView(2131297352)
        public CircleImageView ivIconAccount;
        @BindView(2131298694)
        public TextView tvAccountName;
        @BindView(2131298747)
        public TextView tvAuthor;

        public EmailSuggestViewHolder(View v) {
            super(v);
        }

        @Override
        public void bindData(AccountShareSetting model, int position) {
            tvAccountName.setText(model.getAccountName());
            tvAuthor.setText(model.getAdminFullName());
            ivIconAccount.setImageResource(AccountIconMapper.getIconResId(model.getAccountCategoryID()));

            // Listeners are replaced on every bind, so a recycled holder reports the model of the
            // row it now shows; the position is fixed at the value given at bind time.
            btnCancel.setOnClickListener(v -> onCancelClicked(model, position, v));
            btnAccept.setOnClickListener(v -> onAcceptClicked(model, position, v));
        }

        private void onCancelClicked(AccountShareSetting model, int position, View v) {
            // When no listener was given, the tap is ignored.
            if (listener != null) {
                listener.onCancel(model, position);
            }
        }

        private void onAcceptClicked(AccountShareSetting model, int position, View v) {
            if (listener != null) {
                listener.onAccept(model, position);
            }
        }

        @Override
        public void findViews(View v) {
            // Fills the @BindView fields through
            // ListAccountPendingAdapter$EmailSuggestViewHolder_ViewBinding; bindData needs them to
            // be non-null.
            ButterKnife.bind(this, v);
        }
    }
}
