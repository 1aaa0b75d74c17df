/*
 * Renders a recycler list of UserLoginInfo rows. Each row shows an avatar, which is a downloaded
 * image or an initials bitmap when the record has no avatar name. It also shows a social-provider
 * badge read from the cached user settings, and a count of unsynced records when that count is
 * above zero. Taps on the row and on its delete button go to the UserActionListener given to the
 * constructor, together with the item and its bound position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.UserLoginInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import vn.com.cyretro.misafinancialbook.R;

public class LoginUserHistoryAdapter extends BaseRecyclerAdapter<UserLoginInfo> {
    /**
     * Callbacks for the two row actions; both receive the item and the adapter position captured
     * when the row was bound.
     */
    public interface UserActionListener {
        void onUserSelected(UserLoginInfo user, int position);
        void onUserRemoved(UserLoginInfo user, int position);
    }

    public UserActionListener listener;


    @Override
    public BaseViewHolder<UserLoginInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout, inflated without attaching to the parent as
        // RecyclerView requires.
        return new UserViewHolder(inflater.inflate(R.layout.item_history_login_user, parent, false));
    }

    public LoginUserHistoryAdapter(Context context, UserActionListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * Holds references to the row's views, found in findViews and reused on every bind.
     */
    public class UserViewHolder extends BaseViewHolder<UserLoginInfo> {
        public CircleImageView avatarImage;
        public ImageView socialIconImage;
        public ImageView deleteButton;
        public CustomTextView nameText;
        public TextView unsyncCountText;
        public LinearLayout loginContainer;
        public LinearLayout socialContainer;

        public UserViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            // An exception here is logged and leaves the later fields unassigned; bindData's own
            // catch then absorbs the failures they cause.
            try {
                avatarImage = itemView.findViewById(R.id.avatarImage);
                socialIconImage = itemView.findViewById(R.id.socialIconImage);
                deleteButton = itemView.findViewById(R.id.deleteButton);
                nameText = itemView.findViewById(R.id.nameText);
                loginContainer = itemView.findViewById(R.id.loginContainer);
                unsyncCountText = itemView.findViewById(R.id.unsyncCountText);
                socialContainer = itemView.findViewById(R.id.socialContainer);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "HistoryLoginUserViewHolder findViewByID");
            }
        }


        @Override
        public void bindData(UserLoginInfo item, int position) {
            // All binding runs inside one try block, so an exception at any step is logged and the
            // rest of the row stays as the recycled view left it.
            try {
                // Set border cho avatar
                avatarImage.setBorderColor(ContextCompat.getColor(LoginUserHistoryAdapter.this.context, R.color.colorBacground));
                avatarImage.setBorderWidth(1);

                nameText.setText(item.getUserName());

                // Avatar
                if (CommonUtils.isNullOrEmpty(item.getAvatarName())) {
                    // Clears any pending Glide load for this recycled view so an earlier user's
                    // download cannot later overwrite the initials image.
                    Glide.with(itemView).clear(avatarImage);

                    Bitmap avatar = CommonUtils.createInitialsBitmap(CommonUtils.getInitialsFromName(item.getAvataName()));
                    if (avatar != null) {
                        avatarImage.setImageBitmap(avatar);
                    } else {
                        // Không tạo được avatar, dùng ảnh mặc định
                        avatarImage.setImageResource(R.drawable.default_avartar);
                    }
                } else {
                    // The download address is built from the whole login record and the avatar
                    // image source type.
                    String downloadUrl = ImageUtils.getAvatarUrl(item, CommonEnum.ImageSource.Avatar.getValue());
                    Glide.with(itemView).clear(avatarImage);
                    // ảnh do user tải lên
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(LoginUserHistoryAdapter.this.context)
                            .asBitmap()
                            .load(Uri.parse(downloadUrl))
                            .placeholder(R.drawable.default_avartar);

                    requestBuilder
                            .listener(
                                    new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(
                                                GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {
                                            // Returning false lets Glide carry on with its normal
                                            // failure handling on the target.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(
                                                Bitmap resource,
                                                Object model,
                                                Target<Bitmap> target,
                                                DataSource dataSource,
                                                boolean isFirstResource) {
                                            // Returning false lets Glide put the bitmap into
                                            // avatarImage itself.
                                            return false;
                                        }
                                    })
                            .into(avatarImage);
                }

                // Social
                socialContainer.setVisibility(View.GONE);
                // The badge is shown only when IsLoginSocial is stored as true and a SocialSession
                // value exists; the container is hidden first so a reused row does not keep the
                // previous user's badge. A non-Boolean flag or non-String session throws a
                // ClassCastException, which the catch below logs.
                if (item.getCacheUserSetting().get("IsLoginSocial")!=null
                && (boolean) item.getCacheUserSetting().get("IsLoginSocial") && item.getCacheUserSetting().get("SocialSession")!=null) {
                    String socialSession = (String) item.getCacheUserSetting().get("SocialSession");
                    // A null parse result keeps the badge hidden.
                    SocialSessionLite sessionLite = CommonUtils.jsonToSocialSession(socialSession);
                    if (sessionLite != null) {
                        socialContainer.setVisibility(View.VISIBLE);
                        // Provider names are matched exactly and case-sensitively; for any other
                        // provider the container is shown with the icon image left unchanged.
                        if ("Facebook".equals(sessionLite.getProvider())) {
                            socialIconImage.setImageResource(R.drawable.icon_facebook_avartar);
                        } else if ("Google".equals(sessionLite.getProvider())) {
                            socialIconImage.setImageResource(R.drawable.icon_google_avartar);
                        }
                    }
                }

                // Sô luợng không đồng bộ hóa
                if (item.getNumberDataNotSync() > 0) {
                    // Zero or negative counts hide the badge, so a recycled row never shows a
                    // stale number.
                    unsyncCountText.setVisibility(View.VISIBLE);
                    unsyncCountText.setText(String.valueOf(item.getNumberDataNotSync()));
                } else {
                    unsyncCountText.setVisibility(View.GONE);
                }

                // The listeners capture this bind's item and position; rebinding the view replaces
                // them.
                loginContainer.setOnClickListener(v -> handleSelect(item, position, v));
                deleteButton.setOnClickListener(v -> handleRemove(item, position, v));

            } catch (Exception e) {
                CommonUtils.logException(e, "HistoryLoginUserViewHolder binData");
            }
        }

        /**
         * Listener exceptions are logged instead of propagating out of the click handler.
         */
        private void handleSelect(UserLoginInfo item, int position, View v) {
            try {
                listener.onUserSelected(item, position);
            } catch (Exception e) {
                CommonUtils.logException(e, "HistoryLoginUserViewHolder binData");
            }
        }

        /**
         * A null listener or a listener failure is logged the same way as in handleSelect.
         */
        private void handleRemove(UserLoginInfo item, int position, View v) {
            try {
                listener.onUserRemoved(item, position);
            } catch (Exception e) {
                CommonUtils.logException(e, "HistoryLoginUserViewHolder binData");
            }
        }
    }
}
