/*
 * Picks one child drawable from the current view state. StateListState keeps an int state set at
 * the same position as each child; onStateChange asks it for the first matching set and hands that
 * index to the base container's selectDrawable. A constant state and the drawables created from it
 * share one stateSets array until mutate gives a drawable its own copy.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

/**
 * <p>
 * A resource that manages a number of alternate Drawables, each
 * associated with a particular set of state values.</p>
*/
public class StateListDrawable2 extends DrawableContainer {
    public StateListState stateListState;
    public boolean mutated;


    /**
     * Builds a fresh state copied from source, sharing its state sets, and selects a child for the
     * current state immediately.
     */
    public StateListDrawable2(StateListState source, Resources resources) {
        setConstantState(new StateListState(source, this, resources));
        onStateChange(getState());
    }

    public StateListDrawable2(StateListState state) {
        if (state != null) {
            setConstantState(state);
        }
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        super.applyTheme(t);
        onStateChange(getState());
    }

    @Override
    public void setConstantState(DrawableContainerState state) {
        super.setConstantState(state);
        if (state instanceof StateListState) {
            stateListState = (StateListState) state;
        }
    }

    /**
     * Catch all method to get stateSet from AttributeSet.
     */
    public int[] getStateFromAttributes(AttributeSet attrs) {
        // Each remaining attribute becomes its resource id when true and the negated id when
        // false. Example: pressed=true and enabled=false give [pressed, -enabled], and
        // trimStateSet cuts the array to stateCount entries. Attributes without a resource id are
        // skipped.
        int numAttrs = attrs.getAttributeCount();
        int[] states = new int[numAttrs];
        int stateCount = 0;
        for (int i = 0; i < numAttrs; i++) {
            int stateResId = attrs.getAttributeNameResource(i);
            if (stateResId == 0) continue;
            if ((stateResId == android.R.attr.id) || (stateResId == android.R.attr.drawable)) {
                // id and drawable aren't state.
                continue;
            }
            if (attrs.getAttributeBooleanValue(i, false)) {
                // Attribute is true.
                states[stateCount++] = stateResId;
            } else {
                // Attribute is false.
                states[stateCount++] = -stateResId;
            }
        }
        return StateSet.trimStateSet(states, stateCount);
    }

    @Override
    public Drawable mutate() {
        // The flag makes the copy happen once, and only when the base mutate returns this
        // drawable.
        if (!mutated && super.mutate() == this) {
            // Copy the state sets.
            stateListState.mutate();
            mutated = true;
        }
        return this;
    }


    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        // The first set that matches in child order wins, so more specific sets must be added
        // before general ones. With no match, the child that matches the empty wildcard state is
        // tried.
        int idx = stateListState.findStateIndex(stateSet);
        if (idx < 0) {
            idx = stateListState.findStateIndex(StateSet.WILD_CARD);
        }

        return selectDrawable(idx) || changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public StateListState getConstantState() {
        // Each call returns a new state object, but it shares this state's stateSets array.
        return new StateListState(stateListState, this, null);
    }


    public static class StateListState extends DrawableContainerState {
        public int[][] stateSets;


        public StateListState(StateListState orig,final StateListDrawable2 owner,
                       Resources res) {
            super(orig, owner, res);
            if (orig != null) {
                stateSets = orig.stateSets;
            } else {
                // Sized to the base container's capacity so that positions returned by addChild
                // can index this array directly.
                stateSets = new int[getCapacity()][];
            }
        }

        public int addStateSet(int[] stateSet, Drawable drawable) {
            final int pos = addChild(drawable);
            stateSets[pos] = stateSet;
            return pos;
        }

        public int findStateIndex(int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            return new StateListDrawable2(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new StateListDrawable2(this, res);
        }

        @Override
        public void growArray(int oldSize, int newSize) {
            super.growArray(oldSize, newSize);
            final int[][] newStateSets = new int[newSize][];
            // Keeps stateSets the same length as the child arrays the base grows, so addStateSet
            // can store at the new position.
            System.arraycopy(stateSets, 0, newStateSets, 0, oldSize);
            stateSets = newStateSets;
        }

        @Override
        public void mutate() {
            final int[][] oldSets = stateSets;
            final int[][] newSets = new int[oldSets.length][];
            for (int i = oldSets.length - 1; i >= 0; --i) {
                // Cloning each inner array separates this drawable's state sets from every other
                // state that shared them.
                newSets[i] = oldSets[i] != null ? oldSets[i].clone() : null;
            }
            stateSets = newSets;
        }
    }
}
