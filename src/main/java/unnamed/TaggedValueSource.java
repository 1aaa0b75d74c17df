package unnamed;

/**
 * A tagged set of values that hands each one to a {@link ValueVisitor}.
 */
public interface TaggedValueSource {
    String getTag();

    void accept(ValueVisitor visitor);
}
