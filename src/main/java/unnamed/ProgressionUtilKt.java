package unnamed;

public final class ProgressionUtilKt {
    /**
     * Calculates the last element of the progression from start to end with the given step.
     */
    public static final int progressionLastInt(int start, int end, int step) {
        // For example, start 1, end 9, step 3 gives floorMod(9,3)=0 and floorMod(1,3)=1, so the
        // diff is 2 and the last element is 7. When start is already past end, end is returned.
        if (step > 0) {
            return start >= end ? end : end - modularDiffInt(end, start, step);
        } else if (step < 0) {
            // For example, start 10, end 1, step -4 gives a diff of 1, so the last element is 2
            // (10, 6, 2).
            return start <= end ? end : end + modularDiffInt(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Calculates the last element of the progression from start to end with the given step.
     */
    public static final long progressionLastLong(long start, long end, long step) {
        if (step > 0) {
            return start >= end ? end : end - modularDiffLong(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + modularDiffLong(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Calculates the difference modulo [modulus] between two numbers.
     */
    public static final int modularDiffInt(int a, int b, int modulus) {
        // Both operands are first reduced into [0, modulus), so their difference cannot overflow.
        // A zero modulus throws ArithmeticException.
        return floorModInt(floorModInt(a, modulus) - floorModInt(b, modulus), modulus);
    }

    public static final long modularDiffLong(long y, long z, long x) {
        return floorModLong(floorModLong(y, x) - floorModLong(z, x), x);
    }

    public static final int floorModInt(int $this$floorMod, int y) {
        // % keeps the dividend's sign, so for example -1 % 3 = -1 is shifted to 2.
        int r1 = $this$floorMod % y;
        if (r1 < 0) {
            return r1 + y;
        }
        return r1;
    }

    public static final long floorModLong(long $this$floorMod, long y) {
        long r1 = $this$floorMod % y;
        if (r1 < 0) {
            return r1 + y;
        }
        return r1;
    }
}
