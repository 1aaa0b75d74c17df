package unnamed;

/**
 * Public mutable field, so everyone holding this object sees writes to value.
 */
public class IntHolder2 {
    public int value;

    /**
     * Instantiates a new Int holder.
     *
     * @param value the value
     */
    public IntHolder2(int value) {
        this.value = value;
    }
}
