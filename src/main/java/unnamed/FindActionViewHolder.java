/*
 * Row holder with a single find button. Clicking it asks the DashBoardView to show its find view,
 * but only when the holder was built with the find view type.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.common.CommonEnum;

import v2.mvp.customview.CustomTextView;

public class FindActionViewHolder extends BaseViewHolder<ListItem> {
   public final DashBoardView listener;
   public CustomTextView findButton;
   public int viewType;

   public FindActionViewHolder(View itemView, DashBoardView listener, int viewType) {
      super(itemView);
      this.listener = listener;
      this.viewType = viewType;
   }

   @Override
   public void findViews(View view) {
      this.findButton = view.findViewById(2131299360);
   }

   @Override
   public void bindData(ListItem result, int position) {
      // Binding ignores the item and position. It only attaches the click handler, replacing the
      // earlier one on each rebind.
      this.findButton.setOnClickListener((e) -> {
         this.onFindClick(e);
      });
   }

   private void onFindClick(View button) {
      // With any other viewType the click is silently ignored.
      if (this.viewType == CommonEnum.EventViewType.VIEW_TYPE_VIEW_FIND.getValue()) {
         this.listener.showFindView();
      }

   }
}
