package unnamed;

/**
 * Mutable cursor and mode state; the mode starts as NUMERIC and the index at zero.
 */
public final class BarcodeEncoder {
    public int index = 0;

    public Mode mode = Mode.NUMERIC;

    /**
     * Get current index
     *
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Add the given length to current index
     *
     * @param length the length
     */
    public void advanceIndex(int length) {
        // No bounds check; a negative length moves the cursor back.
        index += length;
    }

    /**
     * Check for [Alpha] {@link Mode}
     *
     * @return isAlpha
     */
    public boolean isAlpha() {
        return mode == Mode.ALPHA;
    }

    /**
     * Check for [ISO/IEC646] {@link Mode}
     *
     * @return isIsoIec646
     */
    public boolean isIsoIec646() {
        return mode == Mode.ISO_IEC_646;
    }

    /**
     * Set [Alpha] {@link Mode}
     */
    public void setAlpha() {
        mode = Mode.ALPHA;
    }

    /**
     * Set [ISO/IEC646] {@link Mode}
     */
    public void setIsoIec646() {
        mode = Mode.ISO_IEC_646;
    }

    /**
     * Set [Numeric] {@link Mode}
     */
    public void setNumeric() {
        mode = Mode.NUMERIC;
    }

    /**
     * Set index
     *
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only these three modes exist; each has its own setter above.
     */
    public enum Mode {
        NUMERIC, ALPHA, ISO_IEC_646
    }
}
