package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Manages the expanded state of the view.
 */
public final class ExpandableState {
  public final View view;
  public boolean expanded = false;
  /**
   * 0 is the default, both at construction and when the key is missing on restore.
   */
  public int expandedComponentId = 0;

  public ExpandableState(Checkable2 expandableView) {
    this.view = (View) expandableView;
  }

  public final void notifyCoordinatorLayout() {
    // Notifies CoordinatorLayout of changes to this view.
    ViewParent parent = view.getParent();
    // Only a CoordinatorLayout parent is notified. Any other parent, or no parent, gets nothing.
    if (parent instanceof CoordinatorLayout) {
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
      coordinatorLayout.p(view);
    }
  }

  /**
   * Restores {@link ExpandableState} from the given bundle.
   */
  public void restoreState(Bundle bundle) {
    // The keys must match those written in saveState exactly, or the defaults false and 0 are
    // used.
    this.expanded = bundle.getBoolean("expanded", false);
    this.expandedComponentId = bundle.getInt("expandedComponentIdHint", 0);
    // The layout is notified only when the restored state is expanded.
    if (this.expanded) {
      notifyCoordinatorLayout();
    }
  }

  /**
   * Saves {@link ExpandableState} into a new bundle.
   */
  public Bundle saveState() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("expanded", this.expanded);
    bundle.putInt("expandedComponentIdHint", this.expandedComponentId);
    return bundle;
  }

  public int getExpandedComponentId() {
    return this.expandedComponentId;
  }

  public boolean isExpanded() {
    return this.expanded;
  }

  /**
   * Sets the hint for which child view caused the expansion.
   */
  public void setExpandedComponentId(int expandedComponentId) {
    this.expandedComponentId = expandedComponentId;
  }
}
