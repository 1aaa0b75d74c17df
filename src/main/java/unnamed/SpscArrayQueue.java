/*
 * Bounded queue for one producer thread and one consumer thread, stored in an AtomicReferenceArray
 * whose length comes from rounding the requested capacity. offer writes the slot and then lazily
 * advances producerIndex. poll treats a null slot as empty, advances consumerIndex and nulls the
 * slot, which frees it for the producer. Both indices grow without bound and are masked down to
 * slot numbers. producerLimit is read and written only inside offer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A Single-Producer-Single-Consumer queue backed by a pre-allocated buffer.
 */
public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements ItemQueue<E> {

    public static final Integer MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    private static final long serialVersionUID = -1296597691183856449L;
    /**
     * 生产者预读步长
     */
    public final int lookAheadStep;
    /**
     * 掩码: 二次幂数组长度 - 1
     */
    public final int mask;
    /**
     * 生产者下标
     */
    public final AtomicLong producerIndex;
    /**
     * 消费者下标
     */
    public final AtomicLong consumerIndex;
    /**
     * 限制数字, 生产者下标的边界(超过就重新检测前方槽位)
     */
    public long producerLimit;

    /**
     * Construct a buffer with the specified capacity.
     * @param capacity the maximum size.
     */
    public SpscArrayQueue(int capacity) {
        super(PowerOfTwo.roundUp(capacity));
        // mask = length - 1 works as a modulo only for a power-of-two length: with 16 slots the
        // mask is 15, so index 17 maps to slot 1.
        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the array length: capacity 16 gives a step of 4, and
        // the system property caps it, by default at 4096.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
    }

    @Override
    public boolean offer(E nextValue) {
        // 检测元素
        if (nextValue == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        // 掩码/生产者下标/生成者数组长度限制/生产者当前数组下标
        long index;
        int wrappedIndex;
        final int m = this.mask;
        index = this.producerIndex.get();
        wrappedIndex = calcWrappedIndex(index, m);
        // 超过限制
        if (index >= this.producerLimit) {
            // 获取 (指定步进的生产者数组下标) (calIndex = index + lookAheadStep)
            final long calIndex = index + lookAheadStep;
            // 检测位置
            if (null == this.getElement(calcWrappedIndex(calIndex, m))) {
                this.producerLimit = calIndex;
            } else if (null != this.getElement(wrappedIndex)) {
                // 已使用 - 返回
                return false;
            }
        }
        // 设置元素到空闲位置
        this.setElement(wrappedIndex, nextValue);
        // 生产者 +1
        this.setProducerIndex(index + 1);
        return true;
    }

    @Override
    public E poll() {
        // 获取消费者数组当前下标
        final long index = this.consumerIndex.get();
        final int wrappedIndex = this.calcIndex(index);
        // 获取指定元素
        final E v = this.getElement(wrappedIndex);
        // A null slot means the producer has not written here yet, so the queue counts as empty
        // for this call.
        if (v == null) {
            return null;
        }
        // 设置新下标与回收元素
        this.setConsumerIndex(index + 1);
        // Nulling the slot is what lets a later offer see it as free again.
        this.setElement(wrappedIndex, null);
        return v;
    }

    /**
     * 位运算替代模运算, 计算数组下标
     * @param index 消费者消费指定数组下标
     * @return 数组下标
     */
    public int calcIndex(long index) {
        return (int)index & this.mask;
    }

    public int calcWrappedIndex(final long calIndex, final int mask) {
        return (int)calIndex & mask;
    }

    public E getElement(int index) {
        return this.get(index);
    }

    @Override
    public void clear() {
        // clear calls poll, so it runs as the consumer, and it stops once poll returns null and
        // both indices match.
        while (this.poll() != null || !this.isEmpty()) {
        }
    }

    public void setConsumerIndex(final long newIndex) {
        this.consumerIndex.lazySet(newIndex);
    }

    public void setElement(int index, E v) {
        this.lazySet(index, v);
    }

    public void setProducerIndex(final long newIndex) {
        this.producerIndex.lazySet(newIndex);
    }

    @Override
    public boolean isEmpty() {
        // The two indices are read separately, so while the other thread is active the answer can
        // be stale.
        return this.producerIndex.get() == this.consumerIndex.get();
    }

}
