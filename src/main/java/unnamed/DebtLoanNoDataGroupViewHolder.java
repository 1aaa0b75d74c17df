/*
 * Holds a title string given at construction and writes it into the row's title text view only
 * when bindTitle is called, so binding can happen later.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

import v2.mvp.customview.CustomTextView;

public class DebtLoanNoDataGroupViewHolder extends ClickableViewHolder{
    public String title;

    public CustomTextView titleView;

    public DebtLoanNoDataGroupViewHolder(View itemView,String title) {
        super(itemView);
        this.title=title;
        titleView=itemView.findViewById(vn.com.cyretro.misafinancialbook.R.id.title);
    }

    public void bindTitle() {
        titleView.setText(title);
    }
}
