/*
 * Shows the members an account is shared with as a RecyclerView list that mixes group headers,
 * collapsed placeholder rows and member rows. getItemViewType picks one of three types from each
 * item's display type and expanded flag, and onCreateViewHolder builds the matching holder and
 * layout. Header taps go straight to the title listener given at construction. A member row's more
 * button reaches the menu listener through notifyMenuClick. The readOnly flag hides the more
 * button on every member row.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.AccountShareSettingHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ImageUtils;
import vn.com.cyretro.misafinancialbook.R;

/**
 * danh sách tài khoản được chia sẽ
 */
public class EmailAdapter extends BaseRecyclerAdapter<AccountShareSetting> {
    /**
     * These values are also compared with the items' display types, so an item whose display type
     * is 1 is shown as a header.
     */
    public static int TYPE_TITLE = 1;
    public static int TYPE_COLLAPSED = 2;
    public static int TYPE_ITEM = 3;
    public boolean readOnly;
    public OnTitleClickListener titleClickListener;
    public Context context;
    public OnItemMenuListener menuListener;

    @Override
    public int getItemViewType(int position) {
        // Display type 1 gives a header. Display type 0 with the expanded flag false gives a
        // collapsed row. Display type 0 when expanded, and any other display type, gives a member
        // row.
        AccountShareSetting item = getItem(position);
        if (item.getDisplayType() == TYPE_TITLE) {
            return TYPE_TITLE;
        } else {
            if (item.getDisplayType() == 0) {
                if (!item.isExpanded()) {
                    return TYPE_COLLAPSED;
                }
            }
            return TYPE_ITEM;
        }
    }

    public interface OnTitleClickListener {
        /**
         * @param item     title đang được nhấn
         * @param position vị trí của title
         */
        void onTitleClick(AccountShareSettingTitle item, int position);
    }

    public interface OnItemMenuListener {
        void onMenuClick(AccountShareSetting item, View anchor);
    }

    public EmailAdapter(Context context, boolean isReadOnly, OnTitleClickListener titleClickListener, OnItemMenuListener menuListener) {
        super(context);
        this.context = context;
        readOnly = isReadOnly;
        this.menuListener = menuListener;
        this.titleClickListener = titleClickListener;
    }

    /**
     * Forwards to the menu listener when one is set; anything the listener throws is logged, not
     * passed up.
     */
    public final void notifyMenuClick(View anchor, AccountShareSetting item) {
        try {
            if (menuListener != null) {
                menuListener.onMenuClick(item, anchor);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " EmailAdapter doSetUpUIMenu");
        }
    }

    @Override
    public BaseViewHolder<AccountShareSetting> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // Headers start with a pending rotate index of -1, so no arrow animates until a header
            // is tapped.
            return new AccountTitleViewHolder(inflater.inflate(R.layout.item_account_title, parent, false),
                    -1, titleClickListener, context);
        } else if (viewType == TYPE_COLLAPSED) {
            return new AccountShareSettingHolder(inflater.inflate(R.layout.item_account_share_collapsed, parent, false));
        } else {
            return new EmailViewHolder(inflater.inflate(R.layout.item_email, parent, false));
        }
    }

    public class EmailViewHolder extends BaseViewHolder<AccountShareSetting> {

        @BindView(R.id.ivTextDrawable)
        public CircleImageView ivTextDrawable;
        @BindView(R.id.tvEmail)
        public TextView tvEmail;
        @BindView(R.id.ivMore)
        public ImageView ivMore;
        @BindView(R.id.vSeparator)
        public View vSeparator;

        public EmailViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final AccountShareSetting item, int position) {
            // The separator is hidden above a header and on the last row. With five items,
            // position 4 hides it as the last row, and position 2 hides it if position 3 is a
            // header; other positions show it.
            if (position < items.size() - 1 && items.get(position + 1).getDisplayType() == TYPE_TITLE) {
                vSeparator.setVisibility(View.GONE);
            } else {
                if (position >= items.size() - 1) {
                    vSeparator.setVisibility(View.GONE);
                } else {
                    vSeparator.setVisibility(View.VISIBLE);
                }
            }
            if (readOnly) {
                ivMore.setVisibility(View.GONE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
            }
            // Without a share user id, the row shows the raw share email and a letter avatar made
            // from its first character in upper case, so an email starting with "m" shows "M". Any
            // Glide request on the image view is cleared first so a recycled row does not receive
            // an earlier row's image.
            if (CommonUtils.isNullOrEmpty(item.getShareUserID())) {
                tvEmail.setText(item.getShareEmail());
                com.bumptech.glide.Glide.with(ivTextDrawable).clear(ivTextDrawable);
                ivTextDrawable.setImageDrawable(null);
                ivTextDrawable.setBackground(
                        CommonUtils.getLetterAvatar(String.valueOf(item.getShareEmail().charAt(0)).toUpperCase(), context));
            } else {
                // For a registered user the text falls back from login email to full name to the
                // register_email string, stopping at the first one that is not empty.
                String email = item.getShareUserEmailLogin();
                if (CommonUtils.isNullOrEmpty(email)) {
                    email = item.getShareUserFullName();
                }
                if (CommonUtils.isNullOrEmpty(email)) {
                    email = context.getString(R.string.register_email);
                }
                tvEmail.setText(email);
                // With no avatar name, an initials bitmap is drawn on the circle background; if no
                // bitmap can be made (null), only the default background is set.
                if (CommonUtils.isNullOrEmpty(item.getShareUserAvatarName())) {
                    com.bumptech.glide.Glide.with(ivTextDrawable).clear(ivTextDrawable);
                    Bitmap defaultAvatar = CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName());
                    if (defaultAvatar != null) {
                        ivTextDrawable.setImageBitmap(defaultAvatar);
                        ivTextDrawable.setBackground(context.getResources().getDrawable(R.drawable.button_account_circle_v2, context.getTheme()));
                    } else {
                        ivTextDrawable.setBackground(context.getResources().getDrawable(R.drawable.backgrounds_user_setting_default));
                    }
                } else {
                    com.bumptech.glide.Glide.with(ivTextDrawable).clear(ivTextDrawable);
                    // Otherwise the avatar URL is built from the avatar name, the avatar image
                    // source and the user id, and Glide loads it as a bitmap.
                    String imageURL = ImageUtils.getImageUrlForUser(item.getShareUserAvatarName(),
                            CommonEnum.ImageSource.Avatar.getValue(), item.getShareUserID());
                    com.bumptech.glide.Glide.with(context).asBitmap()
                            .load(Uri.parse(imageURL))
                            .into(ivTextDrawable);
                }
            }
            // The click listener is set again on each bind so the lambda captures the item now
            // shown, not an item bound earlier to this recycled holder.
            ivMore.setOnClickListener(v -> onMenuClicked(item, v));
        }

        /**
         * Exceptions are caught here as well as inside notifyMenuClick.
         */
        private void onMenuClicked(AccountShareSetting item, View anchor) {
            try {
                notifyMenuClick(anchor, item);
            } catch (Exception e) {
                CommonUtils.logException(e, " EmailViewHolder onClick");
            }
        }
    }

}
