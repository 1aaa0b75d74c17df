/*
 * Adapts a ChipsLayoutManager to the ChipsLayouter interface by forwarding size, padding, position
 * and anchor queries to the manager, and assembles the objects that lay out rows.
 * createChildLayouter passes the manager's E2() value as the anchor to createLayouter.
 * createLayouter then wires a new ChipsRowLayouter from an AnchorRectProvider, a
 * ChipsRowCalculator, a ChipsViewMeasurer and a finishing strategy taken from placementFactory.
 * Every object built here holds the same layoutManager instance.
 */
package unnamed;

import android.view.View;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public class ChipsLayouterImpl implements ChipsLayouter {

    public ChipsLayoutManager layoutManager;
    /**
     * Set to a DefaultPlacementFactory by the constructor; because it is public and read on each
     * createLayouter call, replacing it changes the finishing strategy of every row layouter built
     * afterwards.
     */
    public ChipsPlacementFactory placementFactory;

    public ChipsLayouterImpl(ChipsLayoutManager chipsLayoutManager) {
        layoutManager = chipsLayoutManager;
        placementFactory = new DefaultPlacementFactory();
    }

    @Override
    public int getAvailableWidth() {
        // Subtracts both paddings from z0(); for example, z0() of 1080 with 32 on each side leaves
        // 1016.
        return layoutManager.z0() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    @Override
    public ChipsRowLayouter createChildLayouter(ChipsRecycler recycler, ChipsState chipsState) {
        return createLayouter(recycler,
                chipsState,
                layoutManager.E2());
    }

    /**
     * Each call builds fresh helper objects, so row layouters share no calculator or measurer;
     * only the finishing strategy goes through placementFactory, which is given the manager's D2()
     * value.
     */
    public final ChipsRowLayouter createLayouter(ChipsRecycler chipsRecycler,
                                                 ChipsState childState,
                                                 ChipsAnchorState anchor) {
        return new ChipsRowLayouter(layoutManager,
                new AnchorRectProvider(layoutManager),
                new ChipsRowCalculator(anchor,
                      layoutManager.C2(),
                      layoutManager.B2(),
                      new ChipsRowStrategy()),
                chipsRecycler,
                childState,
                new ChipsViewMeasurer(),
                placementFactory.createFinishingStrategy(layoutManager.D2()));
    }

    @Override
    public ChipsAnchorStrategy createAnchorStrategy() {
        return new ChipsAnchorFinder(layoutManager, layoutManager.y2());
    }

    @Override
    public ChipsLayoutFactory getLayoutFactory() {
        return layoutManager.F2();
    }

    @Override
    public int getItemCount() {
        return layoutManager.A0();
    }

    @Override
    public int getViewPosition(View v) {
        return layoutManager.i0(v);
    }

    @Override
    public int getEndOffset() {
        // Takes the view returned by y2().d() and measures its decorated end through
        // getDecoratedEnd, so both methods agree on how an end is computed.
        return getDecoratedEnd(layoutManager.y2().d());
    }

    @Override
    public int getWidth() {
        return layoutManager.z0();
    }

    @Override
    public int getPaddingStart() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getAnchorLeft(AnchorViewState anchorViewState) {
        return anchorViewState.a().left;
    }

    @Override
    public ChipsLayoutListener createLayoutHelper() {
        return new ChipsLayoutHelper(layoutManager);
    }

    @Override
    public ChipsFinishingStrategy createRowStrategy() {
        // The choice is made again on every call from ChipsFeatureCheck.isEnabled(this), and a new
        // finisher instance is returned each time.
        return ChipsFeatureCheck.isEnabled(this) ? new ChipsSimpleFinisher() : new ChipsDefaultFinisher();
    }

    @Override
    public int getDecoratedEnd(View child) {
        return layoutManager.f0(child);
    }

    @Override
    public int getAvailableEnd() {
        // Unlike getAvailableWidth, only the right padding is removed; z0() of 1080 with a right
        // padding of 32 gives 1048.
        return layoutManager.z0() - layoutManager.getPaddingRight();
    }

    @Override
    public int getAnchorEndPosition() {
        // Resolves the adapter position of the view returned by y2().l() through getViewPosition.
        return getViewPosition(layoutManager.y2().l());
    }
}
