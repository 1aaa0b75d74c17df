/*
 * Tracks one select operation in a single volatile state field, changed only by compare-and-set
 * through STATE_UPDATER. The state can be a waiting CancellableContinuation, a list of clause
 * objects queued for re-registration, the winning ClauseData, or a cancelled, undefined or empty
 * sentinel. trySelect and selectResult both go through doSelect, which decides the winner.
 * onCancellation moves the state to cancelled and disposes every registered clause, and invoke
 * lets the object itself act as that cancellation handler.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class SelectBuilderImpl<R> extends CancelHandler
        implements SelectInstance, SelectContinuation {

    /**
     * The updater is bound to the field named state. That field's name and type must match, or
     * newUpdater throws when the class loads.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SelectBuilderImpl.class, Object.class, "state");
    public List<ClauseData> clauses;
    public Object result;
    public CoroutineContext context;


    public int selectedIndex;
    public Object selectedRegistration;
    private volatile Object state;

    @Override
    public void selectRegistration(Segment<?> registration, int tempIndex) {
        // The registration and its index are recorded without any state check.
        selectedRegistration = registration;
        selectedIndex = tempIndex;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public void onCancellation(Throwable cause) {

        Object curState;
        // An undefined state is left alone. Any other state is swapped for the cancelled sentinel,
        // and the loop retries if another thread changed the state in between.
        do {
            curState = STATE_UPDATER.get(this);
            if (curState == SelectSentinels.getUndefined()) {
                return;
            }
        } while (!STATE_UPDATER.compareAndSet(this, curState, SelectSentinels.getCancelled()));

        // The list is read once. Clearing it after disposal means a repeated cancellation reaches
        // the null check and disposes nothing twice.
        List<ClauseData> clauses = this.clauses;
        if (clauses == null) {
            return;
        }
        for (ClauseData clause : clauses) {
            clause.dispose();
        }
        result = SelectSentinels.getClearedMarker();
        this.clauses = null;
    }


    /**
     * Clause objects are matched by identity, not equals. null is returned only when there is no
     * clause list, and otherwise an unknown object throws.
     */
    public final ClauseData findClause(Object clauseObject) {
        if (clauses == null) {
            return null;
        }
        ClauseData res = null;
        for (ClauseData element : clauses) {
            if (element.clauseObject == clauseObject) {
                res = element;
                break;
            }
        }
        if (res == null) {
            throw new IllegalStateException("Clause with object " + clauseObject + " is not found");
        }
        return res;
    }

    // Result: 0 selected, 1 clause queued for re-registration,
    // 2 cancelled or continuation not resumed, 3 already decided.
    public final int doSelect(Object reregisterClauseObject, Object selectResult) {
        while (true) {
            Object state = STATE_UPDATER.get(this);
            if (state instanceof CancellableContinuation) {
                // We are not cancelled on the `select` suspension start
                final ClauseData clause = findClause(reregisterClauseObject);
                if (clause == null) continue; // should retry
                Function1<Throwable, Unit> onCancellation = clause.createOnCancellation(this, selectResult);
                if (STATE_UPDATER.compareAndSet(this, state, clause)) {
                    final CancellableContinuation cont = (CancellableContinuation) state;
                    // The result is stored before resuming, so the resumed side can read it. If
                    // the resume fails, the result is cleared and code 2 is returned.
                    this.result = selectResult;
                    if (SelectSentinels.tryResumeCancellable(cont, onCancellation)) {
                        return 0;
                    }
                    this.result = null;
                    return 2;
                }
            } else if (state == SelectSentinels.getUndefined() || state instanceof SelectBuilderImpl.ClauseData) {
                return 3;
            } else if (state == SelectSentinels.getCancelled()) {
                return 2;
            } else if (state == SelectSentinels.getEmptyMarker()) {
                // An empty marker becomes a one-element list, and an existing list gets the clause
                // object added. If the compare-and-set fails, the loop reads the state again.
                if (STATE_UPDATER.compareAndSet(this, state, ArrayUtilsKt.singletonListOf(reregisterClauseObject))) return 1;
            } else if (state instanceof List) {
                if (STATE_UPDATER.compareAndSet(this, state, CollectionsUtils.plusElement((Collection) state, reregisterClauseObject))) return 1;
            } else {
                throw new IllegalStateException("Unexpected state: " + state);
            }
        }
    }

    @Override
    public boolean trySelect(Object clauseObject, Object selectResult) {
        // Only code 0, a completed selection, counts as success.
        return doSelect(clauseObject, selectResult) == 0;
    }

    public final class ClauseData {

        public Object clauseObject;
        public Object registration;
        public int clauseIndex;
        public ClauseFactory<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> registerFunction;
        public Object clauseParam;
        public SelectBuilderImpl<R> owner;

        /**
         * A Segment registration is told that the slot at clauseIndex was cancelled, using the
         * owner's context. A DisposableHandle is disposed. Any other registration is left alone.
         */
        public final void dispose() {
            final Object registration = this.registration;
            SelectBuilderImpl<R> owner = this.owner;
            if (registration instanceof Segment) {
                ((Segment) registration).onCancellation(this.clauseIndex, null, owner.getContext());
            } else if (registration instanceof DisposableHandle) {
                ((DisposableHandle) registration).dispose();
            }
        }

        public final Function1<Throwable, Unit> createOnCancellation(SelectInstance<?> select, Object selectResult) {
            ClauseFactory function = this.registerFunction;
            // Returns null when no factory is stored in registerFunction. Otherwise the factory is
            // called with the select, the clause parameter and the result.
            return function != null ? (Function1<Throwable, Unit>) function.invoke(select, this.clauseParam, selectResult) : null;
        }

    }

    public final TrySelectDetailedResult selectResult(Object tempRegistration, Object result) {
        // The numeric code from doSelect is mapped to a detailed result through toResultCode.
        int res = doSelect(tempRegistration, result);
        return SelectSentinels.toResultCode(res);
    }

    @Override
    public Object invoke(Object cause) {
        // The argument is cast to Throwable and passed on as the cancellation cause.
        onCancellation((Throwable) cause);
        return Unit.INSTANCE;
    }
}
