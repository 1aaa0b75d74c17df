/*
 * Finds each view the distich screen uses in the given root view and stores it in a field of
 * CreateDistichFragment; unbind later empties every one of those fields. The constructor runs on
 * the UI thread against an already inflated layout that holds every listed id. unbind works once
 * per binding and throws on a second call. Between the two calls, the fragment's fields refer to
 * the views of that one layout.
 */
package v2.mvp.ui.dashboard.createdistich;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import v2.mvp.customview.CustomEdittextDistich;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewDistich;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds the distich editor's views to CreateDistichFragment's fields; a missing view or a wrong type fails here, naming the field.
 */
public class CreateDistichFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. unbind sets it to null and uses that null
     * to detect a second call.
     */
    public CreateDistichFragment target;

    @UiThread
    public CreateDistichFragment_ViewBinding(final CreateDistichFragment target, View source) {
        this.target = target;

        // Each lookup throws at once, naming the quoted field, if the id is missing or the view is
        // not of the given class. Fields already assigned before a failing lookup stay set.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.ivAvatarShare = Utils.findRequiredViewAsType(source, R.id.iv_avatar_share, "field 'ivAvatarShare'", CircleImageView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
        target.rlDistichShare = Utils.findRequiredViewAsType(source, R.id.rl_distich_share, "field 'rlDistichShare'", RelativeLayout.class);
        target.rlTextDistich = Utils.findRequiredViewAsType(source, R.id.rl_text_distich, "field 'rlTextDistich'", RelativeLayout.class);
        target.rlStyleRed = Utils.findRequiredViewAsType(source, R.id.rl_style_red, "field 'rlStyleRed'", RelativeLayout.class);
        target.rlStyleYellow = Utils.findRequiredViewAsType(source, R.id.rl_style_yellow, "field 'rlStyleYellow'", RelativeLayout.class);
        target.lnContent = Utils.findRequiredViewAsType(source, R.id.ln_content, "field 'lnContent'", LinearLayout.class);
        target.ivBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.iv_background_container, "field 'ivBackgroundContainer'", ImageView.class);
        target.ivBackgroundAvatar = Utils.findRequiredViewAsType(source, R.id.iv_background_avatar, "field 'ivBackgroundAvatar'", ImageView.class);
        target.rlBackgroundAvatar = Utils.findRequiredViewAsType(source, R.id.rl_background_avatar, "field 'rlBackgroundAvatar'", RelativeLayout.class);
        target.lnMiniGame = Utils.findRequiredViewAsType(source, R.id.ln_mini_game, "field 'lnMiniGame'", LinearLayout.class);
        target.tvLinkMiniGame = Utils.findRequiredViewAsType(source, R.id.tv_link_mini_game, "field 'tvLinkMiniGame'", CustomTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CustomTextView.class);
        target.lnSaveImage = Utils.findRequiredViewAsType(source, R.id.ln_save_image, "field 'lnSaveImage'", LinearLayout.class);
        target.ivBackgroundDistichShare = Utils.findRequiredViewAsType(source, R.id.iv_background_distich_share, "field 'ivBackgroundDistichShare'", ImageView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        target.ivStyleRed = Utils.findRequiredViewAsType(source, R.id.iv_style_red, "field 'ivStyleRed'", ImageView.class);
        target.ivStyleYellow = Utils.findRequiredViewAsType(source, R.id.iv_style_yellow, "field 'ivStyleYellow'", ImageView.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", CustomTextView.class);
        // tvDistichShare, tvDistich and tvHintText must all be CustomTextViewDistich. A layout
        // that puts a plain TextView under one of these ids fails this check.
        target.tvDistichShare = Utils.findRequiredViewAsType(source, R.id.tv_distich_share, "field 'tvDistichShare'", CustomTextViewDistich.class);
        target.tvDistich = Utils.findRequiredViewAsType(source, R.id.tv_distich, "field 'tvDistich'", CustomTextViewDistich.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // The edit field must be the custom CustomEdittextDistich class, not just any EditText.
        target.etEditDistich = Utils.findRequiredViewAsType(source, R.id.et_edit_distich, "field 'etEditDistich'", CustomEdittextDistich.class);
        target.tvHintText = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'tvHintText'", CustomTextViewDistich.class);
        // viewShadow and viewPaddingTop are found by id only, with no type check, because their
        // fields take any View.
        target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
        target.lnStyle = Utils.findRequiredViewAsType(source, R.id.ln_style, "field 'lnStyle'", LinearLayout.class);
        target.lnShare = Utils.findRequiredViewAsType(source, R.id.ln_share, "field 'lnShare'", LinearLayout.class);
        // The toolbar must be CustomToolbarV2, not a platform or androidx Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbarV2.class);
        target.viewPaddingTop = Utils.findRequiredView(source, R.id.view_padding_top, "field 'viewPaddingTop'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before any view is nulled, so a
        // repeated unbind finds null and throws.
        CreateDistichFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, so the fragment holds no views of a torn-down
        // layout. A field added to the constructor must also be cleared here, or its view stays
        // referenced.
        target.ivAvatar = null;
        target.ivAvatarShare = null;
        target.rlContainer = null;
        target.rlAvatar = null;
        target.rlDistichShare = null;
        target.rlTextDistich = null;
        target.rlStyleRed = null;
        target.rlStyleYellow = null;
        target.lnContent = null;
        target.ivBackgroundContainer = null;
        target.ivBackgroundAvatar = null;
        target.rlBackgroundAvatar = null;
        target.lnMiniGame = null;
        target.tvLinkMiniGame = null;
        target.tvTime = null;
        target.lnSaveImage = null;
        target.ivBackgroundDistichShare = null;
        target.ivEdit = null;
        target.ivStyleRed = null;
        target.ivStyleYellow = null;
        target.tvDone = null;
        target.tvDistichShare = null;
        target.tvDistich = null;
        target.ivClose = null;
        target.etEditDistich = null;
        target.tvHintText = null;
        target.viewShadow = null;
        target.lnStyle = null;
        target.lnShare = null;
        target.toolbar = null;
        target.viewPaddingTop = null;
    }
}
