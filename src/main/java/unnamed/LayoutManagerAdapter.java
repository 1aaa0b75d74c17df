/*
 * Adapts a ChipsLayoutManager to the ChipsLayouter interface: measurements are forwarded to the
 * manager, and factory methods build the row layouter, anchor, child, direction and fill objects
 * from it. createChildLayouter takes its transformer, scroll state and layout state from one
 * PagerStateProvider chosen by createAnchorStrategy.
 */
package unnamed;

import android.view.View;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public class LayoutManagerAdapter implements ChipsLayouter {

  public ChipsLayoutManager layoutManager;

  public LayoutManagerAdapter(ChipsLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public int getInnerHeight() {
    // Same value as getHeight minus top and bottom padding, whereas getBottomLimit subtracts only
    // the bottom padding.
    return layoutManager.l0() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
  }

  @Override
  public ChipsRowLayouter createChildLayouter(ChipsRecycler recycler, ChipsState state) {

    // One provider is created per call and shared by the transformer, the row calculator's scroll
    // state and the layout state, so all three come from the same strategy instance.
    PagerStateProvider pagerStateProvider = createAnchorStrategy();

    return new ChipsRowLayouter(layoutManager,
        pagerStateProvider.createTransformer(layoutManager),
        new ChipsRowCalculator(layoutManager.E2(), layoutManager.C2(), layoutManager.B2(), pagerStateProvider.getScrollState()),
        recycler,
        state,
        new ChipsFiller(),
        pagerStateProvider.getLayoutState().create(layoutManager.D2()));
  }

  @Override
  public ChipsAnchorStrategy createAnchorFactory() {
    return new ChipsAnchorProvider(layoutManager, layoutManager.y2());
  }

  @Override
  public ChipsLayoutFactory getFillDirection() {
    return layoutManager.P2();
  }

  @Override
  public int getPaddingEnd() {
    return layoutManager.m0();
  }

  @Override
  public int getDecoratedStart(View view) {
    return layoutManager.d0(view);
  }

  @Override
  public int getTopOfLastChild() {
    // Measured with getDecoratedEnd on the child from y2().n(), while getFirstChildStart uses
    // getDecoratedStart on y2().m().
    return getDecoratedEnd(layoutManager.y2().n());
  }

  @Override
  public int getHeight() {
    return layoutManager.l0();
  }

  @Override
  public int getPaddingTop() {
    return layoutManager.getPaddingTop();
  }

  @Override
  public int getAnchorTop(AnchorViewState anchor) {
    return anchor.a().top;
  }

  @Override
  public ChipsLayoutListener createChildStrategy() {
    return new LayoutChildStrategy(layoutManager);
  }

  @Override
  public ChipsFinishingStrategy createDirectionMode() {
    // ChipsSimpleFinisher when the feature check on this adapter passes, LtrDirectionMode
    // otherwise.
    return ChipsFeatureCheck.isEnabled(this) ? new ChipsSimpleFinisher() : new LtrDirectionMode();
  }

  @Override
  public int getDecoratedEnd(View view) {
    return layoutManager.j0(view);
  }

  @Override
  public int getBottomLimit() {
    return layoutManager.l0() - layoutManager.getPaddingBottom();
  }

  @Override
  public int getFirstChildStart() {
    return getDecoratedStart(layoutManager.y2().m());
  }

  public final PagerStateProvider createAnchorStrategy() {
    // ComponentFactory when G2() is true, LtrAnchorStrategy otherwise; being final, subclasses
    // cannot change the choice createChildLayouter uses.
    return layoutManager.G2() ? new ComponentFactory() : new LtrAnchorStrategy();
  }
}
