/*
 * Lists the members of a shared account as RecyclerView rows of one view type, each with an
 * avatar, a display name or email, a separator and a more button. bindData picks the text and
 * avatar for each row. A tap on the more button reports the item and the tapped view to the
 * OnShareActionListener given at construction. Errors during binding are logged, so a row that
 * fails keeps whatever it showed before.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ImageUtils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * danh sách người được chia sẽ của tài khoản
 */
public class NewEmailAdapter extends BaseRecyclerAdapter<AccountShareSetting> {

    public OnShareActionListener listener;
    /**
     * Overwritten with each item as it is bound, so it holds the row bound most recently, which
     * need not be the row tapped.
     */
    public AccountShareSetting selectedSetting;

    /**
     * khởi tạo adapter
     *
     * @param context  context
     * @param listener lắng nghe sự kiện click của một items
     */
    public NewEmailAdapter(Context context, OnShareActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<AccountShareSetting> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same holder and layout, because there is no getItemViewType
        // override.
        return new NewEmailViewHolder(inflater.inflate(R.layout.item_new_account_share, parent, false));
    }

    public class NewEmailViewHolder extends BaseViewHolder<AccountShareSetting> {

        public ImageView avatar;
        public ImageView moreButton;
        public CustomTextViewV2 emailText;
        public View separator;

        /**
         * khởi tạo view holder
         *
         * @param itemView itemView
         */
        public NewEmailViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            avatar = itemView.findViewById(2131297094);
            moreButton = itemView.findViewById(2131297381);
            emailText = itemView.findViewById(R.id.tvEmail);
            separator = itemView.findViewById(R.id.vSeparator);
        }

        @Override
        public void bindData(AccountShareSetting item, int position) {
            try {
                selectedSetting = item;
                // Same separator rule as EmailAdapter: hidden when the next item is a header
                // (display type EmailAdapter.TYPE_TITLE) or on the last row, and shown otherwise.
                if (position < items.size() - 1 && items.get(position + 1).getDisplayType() == EmailAdapter.TYPE_TITLE) {
                    separator.setVisibility(View.GONE);
                } else {
                    if (position >= items.size() - 1) {
                        separator.setVisibility(View.GONE);
                    } else {
                        separator.setVisibility(View.VISIBLE);
                    }
                }
                // Without a share user id, the row shows the email, and the letter avatar uses the
                // email's first character after trimming, so leading spaces are skipped. The
                // earlier Glide request is cleared so a recycled row does not load an old image.
                if (CommonUtils.isNullOrEmpty(item.getShareUserID())) {
                    emailText.setText(item.getShareEmail());
                    com.bumptech.glide.Glide.with(avatar).clear(avatar);
                    avatar.setImageDrawable(CommonUtils.getLetterAvatar(String.valueOf(item.getShareEmail().trim().charAt(0)).toUpperCase(), context));
                } else {
                    // The text falls back from login email to full name to the register_email
                    // string.
                    String email = item.getShareUserEmailLogin();
                    if (CommonUtils.isNullOrEmpty(email)) {
                        email = item.getShareUserFullName();
                    }
                    if (CommonUtils.isNullOrEmpty(email)) {
                        email = context.getString(R.string.register_email);
                    }
                    emailText.setText(email);
                    // A named avatar is loaded by Glide from a URL built from the avatar name, the
                    // image source and the user id. Otherwise the letter avatar is made from the
                    // whole display text in upper case, not just its first character.
                    if (!CommonUtils.isNullOrEmpty(item.getShareUserAvatarName())) {
                        com.bumptech.glide.Glide.with(avatar).clear(avatar);
                        String imageURL = ImageUtils.getImageUrlForUser(item.getShareUserAvatarName(),
                                CommonEnum.ImageSource.Avatar.getValue(), item.getShareUserID());
                        com.bumptech.glide.Glide.with(context).asBitmap()
                                .load(Uri.parse(imageURL))
                                .into(avatar);
                    } else {
                        avatar.setImageDrawable(CommonUtils.getLetterAvatar(String.valueOf(email).toUpperCase(), context));
                    }
                }
                // The click listener is set again on each bind so a tap reports the item now
                // shown.
                moreButton.setOnClickListener(v -> onMoreClick(item, v));
            } catch (Exception e) {
                CommonUtils.logException(e, "EmailNewViewHolder binData");
            }
        }

        /**
         * Forwards the tap directly to the listener passed to the constructor.
         */
        private void onMoreClick(AccountShareSetting item, View v) {
            listener.onItemAction(item, v);
        }
    }

    /**
     * lắng nghe sự kiện click xảy ra trên một item
     */
    public interface OnShareActionListener {
        /**
         * menu được nhấn
         * item đang được chọn
         * anchor muốn hiện menu lên.
         *
         * @param item   item đc chọn
         * @param anchor view được nhấn
         */
        void onItemAction(AccountShareSetting item, View anchor);
    }
}
