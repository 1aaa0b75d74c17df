/*
 * Row holder whose only behaviour is forwarding taps on its custom_text view to the DashBoardView
 * it was given.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

import androidx.annotation.NonNull;

import v2.mvp.customview.CustomTextViewV2;

public class TextItemViewHolder extends BaseViewHolder<ListItem> {

    public final DashBoardView presenter;

    public TextItemViewHolder(@NonNull View itemView,@NonNull DashBoardView presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    @Override
    public void findViews(@NonNull View itemView) {
        CustomTextViewV2 customText = itemView.findViewById(R.id.custom_text);
        // The tap goes straight to presenter.handleCustomTextClick and carries no item or
        // position.
        customText.setOnClickListener(this::onCustomTextClicked);
    }

    private void onCustomTextClicked(View view) {
        presenter.handleCustomTextClick();
    }

    /**
     * Left empty, so the row shows only what its layout defines, whatever item is given.
     */
    @Override
    public void bindData(@NonNull ListItem item, int position) {

    }
}
