/*
 * Stores up to ten int values in fixed slots. One bitmask records which slots are set, and two
 * more record per-slot flags from bits 0 and 1 of each type mask. Setting a slot updates all three
 * masks and the value together.
 */
package unnamed;

public final class SlotTable {
    public final int[] slots = new int[10];

    // Bit i is set when slot i holds a value.
    public int presentMask;

    // Per-slot flag bits taken from bits 0 and 1 of the type mask passed to setSlot.
    public int flagMaskOne;
    public int flagMaskTwo;

    public SlotTable setSlot(int index, int typeMask, int value) {
        SlotTable self = this;

        // Indices of 10 or more are ignored silently and the table is returned unchanged.
        if (index >= self.slots.length) {
            return self;
        }

        int bit = 1 << index;

        self.presentMask |= bit;

        if ((typeMask & 1) != 0) {
            self.flagMaskOne |= bit;
        } else {
            self.flagMaskOne &= ~bit;
        }

        if ((typeMask & 2) != 0) {
            self.flagMaskTwo |= bit;
        } else {
            self.flagMaskTwo &= ~bit;
        }

        self.slots[index] = value;
        return self;
    }

    /**
     * Presence is not checked: a slot never set reads as 0.
     */
    public int get(int index) {
        return this.slots[index];
    }

    public int getSecondSlot() {
        // Bit 1 marks slot 1; -1 means it was never set.
        if ((this.presentMask & 0b10) != 0) {
            return this.slots[0b01];
        }
        return -1;
    }

    public int getSlotFiveOr(int fallback) {
        // Bit 5 (0b100000) marks slot 5.
        if ((this.presentMask & 0b100000) != 0) {
            return this.slots[0b101];
        }
        return fallback;
    }

    public boolean has(int index) {
        return ((1 << index) & this.presentMask) != 0;
    }

    /**
     * Counts the set slots, not the non-zero values.
     */
    public int count() {
        return Integer.bitCount(this.presentMask);
    }
}
