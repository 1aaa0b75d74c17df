/*
 * RecyclerView adapter that shows AccountShareSetting entries, one row per entry, and routes each
 * row's two buttons to a ListAccountActionListener with that row's item and position.
 * onCreateViewHolder inflates item_account_share for each row. findViews binds the holder's fields
 * through ButterKnife, and bindData fills them from the entry and sets the click handlers. The
 * listener is read when a click happens, so it can be replaced or null after rows are bound.
 */
package v2.mvp.customview.dialog.recordshareaccount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.model.AccountShareSetting;

import unnamed.AccountIconMapper;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class ListAccountAdapter extends BaseRecyclerAdapter<AccountShareSetting> {
    /**
     * Checked on every click, and a null listener makes both buttons do nothing.
     */
    public ListAccountActionListener listener;

    public interface ListAccountActionListener {
        void onAccept(AccountShareSetting item, int position);
        void onReject(AccountShareSetting item, int position);
    }

    public ListAccountAdapter(Context context, ListAccountActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<AccountShareSetting> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new ListAccountViewHolder(this.inflater.inflate(R.layout.item_account_share, viewGroup, false));
    }

    public class ListAccountViewHolder extends BaseViewHolder<AccountShareSetting> {
        @BindView(R.id.btnAccept)
        public TextView btnAccept;
        @BindView(R.id.btnCancel)
        public TextView btnCancel;
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.lnShareAccount)
        public LinearLayout lnShareAccount;
        @BindView(R.id.tvAccountName)
        public CustomTextView tvAccountName;
        @BindView(R.id.tvNameAccontShare)
        public CustomTextView tvNameAccontShare;

        public ListAccountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final AccountShareSetting accountShareSetting, final int position) {
            this.tvAccountName.setText(accountShareSetting.getAccountName());
            this.tvNameAccontShare.setText(accountShareSetting.getAdminFullName());
            // The icon resource is picked from the entry's account category ID.
            this.ivIcon.setImageResource(AccountIconMapper.getIconResId(accountShareSetting.getAccountCategoryID()));
            // The accept button goes to onReject, which the dialog handles as an acceptance
            this.btnAccept.setOnClickListener(view -> {
                if (ListAccountAdapter.this.listener != null) {
                    ListAccountAdapter.this.listener.onReject(accountShareSetting, position);
                }
            });
            // The cancel button goes to onAccept, which the dialog handles as a rejection.
            this.btnCancel.setOnClickListener(view -> {
                if (ListAccountAdapter.this.listener != null) {
                    ListAccountAdapter.this.listener.onAccept(accountShareSetting, position);
                }
            });
        }
    }
}
