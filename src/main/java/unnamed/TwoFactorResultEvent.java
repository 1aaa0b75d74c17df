package unnamed;

/**
 * Public mutable field, so everyone holding this object sees writes to value.
 */
public class TwoFactorResultEvent {
    public int value;

    /**
     * Instantiates a new Int holder.
     *
     * @param value the value
     */
    public TwoFactorResultEvent(int value) {
        this.value = value;
    }
}
