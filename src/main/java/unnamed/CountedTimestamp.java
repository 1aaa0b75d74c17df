/*
 * Adds a count and a timestamp to a ValueVisitor.
 */
package unnamed;

public interface CountedTimestamp extends ValueVisitor {
    int getCount();

    long getTimestamp();
}
