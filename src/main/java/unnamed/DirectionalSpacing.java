/*
 * Keeps two sets of inputs, explicit left/right from setDefaults and start/end from setRelative,
 * and derives the resolved left/right from whichever mode was set last. setRtl re-resolves when
 * the direction flips, and getStart and getEnd map the resolved sides back through the current
 * direction.
 */
package unnamed;

/**
 * Resolves left/right spacing from absolute and start/end values depending on layout direction.
 * Integer.MIN_VALUE marks a value that is not set.
 */
public class DirectionalSpacing {
    public int left;
    public int right;
    public int start;
    public int end;
    /**
     * Last explicit values, used as fallbacks when a start or end is unset.
     */
    public int explicitLeft;
    public int explicitRight;
    public boolean isRtl;
    public boolean isRelative;

    public DirectionalSpacing() {
        super();
        this.left = 0;
        this.right = 0;
        this.start = Integer.MIN_VALUE;
        this.end = Integer.MIN_VALUE;
        this.explicitLeft = 0;
        this.explicitRight = 0;
        this.isRtl = false;
        this.isRelative = false;
    }

    public void setDefaults(int left, int right) {
        // Relative mode is cleared, but a side takes the explicit value only when one is passed;
        // an unset argument leaves that resolved side as it was, possibly from an earlier relative
        // value.
        this.isRelative = false;
        if (left != Integer.MIN_VALUE) {
            this.explicitLeft = left;
            this.left = left;
        }
        if (right != Integer.MIN_VALUE) {
            this.explicitRight = right;
            this.right = right;
        }
    }

    public void setRtl(final boolean isRtl) {
        // Same direction means nothing to re-resolve, so values set since the last change stay.
        if (isRtl == this.isRtl) {
            return;
        }
        this.isRtl = isRtl;
        if (this.isRelative) {
            // In RTL, end lands on the left and start on the right; e.g. start=8 and end unset
            // give left=explicitLeft and right=8.
            if (isRtl) {
                final int end = this.end;
                this.left = (end != Integer.MIN_VALUE) ? end : this.explicitLeft;
                final int start = this.start;
                this.right = (start != Integer.MIN_VALUE) ? start : this.explicitRight;
            }
            else {
                final int start = this.start;
                this.left = (start != Integer.MIN_VALUE) ? start : this.explicitLeft;
                final int end = this.end;
                this.right = (end != Integer.MIN_VALUE) ? end : this.explicitRight;
            }
        }
        else {
            this.left = this.explicitLeft;
            this.right = this.explicitRight;
        }
    }

    public void setRelative(final int start, final int end) {
        this.start = start;
        this.end = end;
        this.isRelative = true;
        // Unlike setRtl, an unset start or end here keeps the current side instead of falling back
        // to the explicit value.
        if (this.isRtl) {
            if (end != Integer.MIN_VALUE) {
                this.left = end;
            }
            if (start != Integer.MIN_VALUE) {
                this.right = start;
            }
        }
        else {
            if (start != Integer.MIN_VALUE) {
                this.left = start;
            }
            if (end != Integer.MIN_VALUE) {
                this.right = end;
            }
        }
    }

    public int getEnd() {
        int n;
        if (this.isRtl) {
            n = this.left;
        }
        else {
            n = this.right;
        }
        return n;
    }

    public int getRawLeft() {
        return this.left;
    }

    public int getRawRight() {
        return this.right;
    }

    public int getStart() {
        int n;
        if (this.isRtl) {
            n = this.right;
        }
        else {
            n = this.left;
        }
        return n;
    }
}
