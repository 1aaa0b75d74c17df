/*
 * Tests whether a start-to-end range of a character sequence matches.
 */
package unnamed;

public interface TextMatcher {
    boolean matches(CharSequence cs, int start, int end);
}
