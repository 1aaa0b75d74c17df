/*
 * Binds the four views of an EmailAdapter.EmailViewHolder from its item view and clears them again
 * on unbind.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

/**
 * binding cho {@link EmailAdapter.EmailViewHolder}
 */

public class EmailAdapter$EmailViewHolder_ViewBinding implements Unbinder {
    public EmailAdapter.EmailViewHolder target;

    public EmailAdapter$EmailViewHolder_ViewBinding(EmailAdapter.EmailViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from the layout; the
        // typed lookups also throw if the view is not of the given class.
        target.ivTextDrawable = Utils.findRequiredViewAsType(source, R.id.ivTextDrawable, "field 'ivTextDrawable'", CircleImageView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
        target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    }

    @Override
    public void unbind() {
        EmailAdapter.EmailViewHolder target = this.target;
        // A second unbind throws. The target is dropped first, then each held view reference is
        // set to null so the views can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTextDrawable = null;
        target.tvEmail = null;
        target.ivMore = null;
        target.vSeparator = null;
    }
}
