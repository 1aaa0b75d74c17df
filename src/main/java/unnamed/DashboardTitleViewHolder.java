/*
 * Binds a dashboard section header row: the title text is set, the action views are shown only
 * when the item has a type, and action clicks are routed to the DashBoardView method matching that
 * type. Failures inside the click handler are logged, not thrown.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TitleWriteGenericItem;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class DashboardTitleViewHolder extends BaseViewHolder<ListItem> {
  public CustomTextViewV2 titleView;
  public CustomTextViewV2 actionView;
  public LinearLayout actionContainer;
  public DashBoardView listener;

  public DashboardTitleViewHolder(View itemView, DashBoardView listener) {
    super(itemView);
    this.listener = listener;
  }
  @Override
  public void findViews(View convertView) {
    titleView = convertView.findViewById(R.id.tvTitle);
    actionView = convertView.findViewById(R.id.tvAction);
    actionContainer = convertView.findViewById(R.id.action_container);
  }

  @Override
  public void bindData(final ListItem data, int position) {
      final TitleItem actionListItem = (TitleItem) data;
      if (data instanceof TitleItem) {
        titleView.setText(actionListItem.getTitle());
      } else {
        TitleWriteGenericItem info = (TitleWriteGenericItem) data;
        titleView.setText(info.getTitle());
      }
      // A null type hides both the action text and its container; any non-null type shows both.
      if (actionListItem.getType() == null){
        actionView.setVisibility(View.GONE);
        actionContainer.setVisibility(View.GONE);
      }
      else {
        actionView.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
      }

        // Each bind sets a new click listener that captures the current item, so a recycled row
        // fires for its latest data.
        actionView.setOnClickListener(v -> onActionClicked(actionListItem, v));
  }
  /**
   * Does nothing when the listener or the type is null; types other than the four listed fall
   * through to default and are ignored.
   */
  private void onActionClicked(TitleItem item, View v) {
    try {
      if (listener != null && item.getType() != null) {
        switch (item.getType()) {
          case VIEW_TYPE_EVENT_AND_TRIP:
            listener.onEventAndTripClicked();
            break;
          case VIEW_TYPE_TRACK_DEBT :
            listener.onTrackDebtClicked();
            break;
          case VIEW_TYPE_SAVING:
            listener.onSavingClicked();
            break;
          case VIEW_TYPE_NOTE_NEAREST:
            listener.onNoteNearestClicked();
            break;
          default:
            break;
        }
      }
    } catch (Exception ex) {
      CommonUtils.logException(ex, "EventTripViewHolder binData");
    }
  }

}
