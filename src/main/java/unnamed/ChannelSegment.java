/*
 * One segment of a channel's cell array, holding SEGMENT_SIZE cells in a single
 * AtomicReferenceArray of twice that length. Each cell's element is kept at entry 2*i and its
 * state at entry 2*i+1. The accessors read, set, swap or compare-and-set a state and lazily write
 * elements. onCancellation uses them to move a cancelled waiter's cell into an interrupted state
 * and clean it up.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment<E> extends RefCountedSegment<ChannelSegment<E>> {
    public final ChannelImpl<E> channel;
    public final AtomicReferenceArray data;

    @Override
    public int getSegmentSize() {
        return ChannelSymbols.SEGMENT_SIZE;
    }

    public ChannelSegment(long id, ChannelSegment<E> prev, ChannelImpl<E> channel, int pointers) {
        super(id, prev, pointers);
        this.channel = channel;
        this.data = new AtomicReferenceArray<>(ChannelSymbols.SEGMENT_SIZE * 2);
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        boolean receiver;
        // Indices at or above the segment size stand for the receiver side of a cell. With a size
        // of S, index S+3 becomes receiver cell 3, and an index below S is a sender cell.
        if (index >= getSegmentSize()) {
            int segmentSize = getSegmentSize();
            receiver = true;
            index -= segmentSize;
        } else {
            receiver = false;
        }

        // The element is read before the state loop so it can still be handed to
        // onUndeliveredElement after clearElement wipes the cell.
        E undeliveredElement = getElement(index);

        while (true) {
            Object state = getState(index);
            if (state instanceof SlotWaiter || state instanceof ExpandBufferWaiter) {
                Object interruptedState = receiver ? ChannelSymbols.interruptedSend() : ChannelSymbols.interruptedReceive();
                // The compare-and-set fails if another thread changed the state first; the loop
                // then reads the new state and decides again.
                if (casState(index, state, interruptedState)) {
                    clearElement(index);
                    // !receiver is passed as the sender flag, so only sender-side cancellations
                    // wait for the channel's expand-buffer work on this cell.
                    onSlotFinished(index, !receiver);
                    if (receiver) {
                        Transformer<E, UnitValue> onUndelivered = this.getChannel().onUndeliveredElement;
                        if (onUndelivered != null) {
                            ElementCallbacks.invokeOnUndelivered(onUndelivered, undeliveredElement, context);
                        }
                    }
                    return;
                }
            } else if (state == ChannelSymbols.interruptedSend() || state == ChannelSymbols.interruptedReceive()) {
                // The cell was already interrupted, so only the element is cleared and, on the
                // receiver side, the undelivered callback runs. onSlotFinished is not called
                // again.
                clearElement(index);
                if (receiver) {
                    Transformer<E, UnitValue> onUndelivered = this.getChannel().onUndeliveredElement;
                    if (onUndelivered != null) {
                        ElementCallbacks.invokeOnUndelivered(onUndelivered, undeliveredElement, context);
                    }
                }
                return;
            } else if (state == ChannelSymbols.resumingByBuffer() || state == ChannelSymbols.resumingByReceiver()) {
                // The slot is being resumed; read it again.
                continue;
            } else if (state == ChannelSymbols.doneReceive() || state == ChannelSymbols.BUFFERED) {
                // The cell already completed or was buffered, so the cancellation leaves it
                // untouched.
                return;
            } else if (state == ChannelSymbols.channelClosed()) {
                return;
            } else {
                // Any state not matched above is treated as a broken invariant.
                throw new IllegalStateException("unexpected state: " + state);
            }
        }

    }

    public final void onSlotFinished(int i, boolean sender) {
        if (sender) {
            // The inherited segment index times SEGMENT_SIZE plus i gives the cell's position
            // across the whole channel.
            this.getChannel().waitExpandBufferCompletion(index * ChannelSymbols.SEGMENT_SIZE + i);
        }

        onSlotCleaned();
    }

    public final Object getState(int index) {
        return data.get(index * 2 + 1);
    }

    public final void setState(int index, Object value) {
        data.set(index * 2 + 1, value);
    }

    public final Object getAndSetState(int index, Object value) {
        return data.getAndSet(index * 2 + 1, value);
    }

    public final boolean casState(int index, Object from, Object to) {
        return data.compareAndSet(index * 2 + 1, from, to);
    }

    public final E getElement(int index) {
        return (E) data.get(index * 2);
    }

    public final void setElement(int index, E value) {
        setElementLazy(index, value);
    }

    public final void setElementLazy(int index, Object value) {
        // lazySet is an ordered write that may become visible to other threads later than a
        // volatile set would.
        data.lazySet(index * 2, value);
    }

    public final void clearElement(int i) {
        setElementLazy(i, (Object) null);
    }

    public final E retrieveAndClearElement(int i) {
        // The read and the clear are two separate steps, not one atomic swap.
        Object it = getElement(i);
        clearElement(i);
        return (E) it;
    }

    public final ChannelImpl<E> getChannel() {
        ChannelImpl<E> channel = this.channel;
        Intrinsics.checkNotNull(channel);
        return channel;
    }

}
