/*
 * Header row that shows theme-colored HTML confirmation text and forwards two taps to a
 * DashboardItemListener. The action text asks the listener to show login, and the icon asks it to
 * hide the empty view, then stops being clickable. bindData writes text only when findViews has
 * already set descriptionView.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class InfoHeaderViewHolder extends BaseViewHolder<ListItem> {

    public final DashboardItemListener listener;
    /**
     * Set in findViews; bindData skips its work while this is null.
     */
    public CustomTextView descriptionView;

    public InfoHeaderViewHolder(View view, final DashboardItemListener listener) {
        super(view);
        this.listener = listener;
    }
    @Override
    public void findViews(final View view) {
        final CustomTextViewV2 actionView = view.findViewById(R.id.tvAction);
        final ImageView iconView = view.findViewById(R.id.ivIcon);
        descriptionView = view.findViewById(R.id.tvDescription);

        // onIconClicked later switches clickability off after the first tap.
        iconView.setClickable(true);

        actionView.setOnClickListener(this::onActionClicked);
        iconView.setOnClickListener(clicked -> onIconClicked(iconView, clicked));

    }
    @Override
    public void bindData(ListItem item, int position) {
        if (descriptionView != null) {
            int[] attrs = new int[]{R.attr.footerInfoConfirm};
            TypedArray typedArray = itemView.getContext().getTheme().obtainStyledAttributes(attrs);
            int color = typedArray.getColor(0, 0);
            typedArray.recycle();

            // The mask drops the alpha byte, so 0xFF336699 becomes "#336699".
            String textColor = String.format("#%06X", (0xFFFFFF & color));

            // Replace the placeholder color in the HTML text with the theme color
            String htmlString = itemView.getContext().getString(R.string.confirm_text);
            // String.replace swaps every occurrence of the placeholder, not only the first.
            htmlString = htmlString.replace("#000000", textColor);

            // Android N and later take the flags overload; older versions fall back to the
            // one-argument form.
            Spanned text = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(htmlString);

            descriptionView.setText(text);
        }

    }
    private void onActionClicked(View clickedView) {
        listener.showLogin();
    }
    private void onIconClicked(ImageView view, View clickedView) {
        listener.hideEmptyView();
        view.setClickable(false);
    }
}
