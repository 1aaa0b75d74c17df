/*
 * Immutable settings for splitting text: a strategy, an omit-empty flag, a trimmer and a result
 * limit. Each configuring method returns a new Splitter with one setting replaced and the others
 * copied, leaving the receiver unchanged. The one-argument constructor starts with empty strings
 * kept, no trimming and a limit of Integer.MAX_VALUE; trimResults swaps in a whitespace trimmer,
 * and onChar builds a Splitter from a matcher for one character.
 */
package unnamed;

public final class Splitter {
  public final CharSequenceStrategy strategy;
  public final boolean omitEmptyStrings;
  public final CharMatcher trimmer;
  public final int limit;

  public Splitter(CharSequenceStrategy strategy) {
    this(strategy, false, CharMatcher.none(), Integer.MAX_VALUE);
  }

  public Splitter(
      CharSequenceStrategy strategy, boolean omitEmptyStrings, CharMatcher trimmer, int limit) {
    this.strategy = strategy;
    this.omitEmptyStrings = omitEmptyStrings;
    this.trimmer = trimmer;
    this.limit = limit;
  }

    public static Splitter onChar(char separator) {
    return fromCharMatcher(CharMatcher.is(separator));
  }

  public Splitter trimResults() {
    return withTrimmer(CharMatcher.whitespace());
  }

  public Splitter withTrimmer(CharMatcher trimmer) {
    ListUtils.checkNotNull(trimmer);
    return new Splitter(strategy, omitEmptyStrings, trimmer, limit);
  }

  public static Splitter fromCharMatcher(CharMatcher matcher) {
    ListUtils.checkNotNull(matcher);
    return new Splitter(
        new CharSequenceStrategy() {

        });
  }

  public interface CharSequenceStrategy {

  }
}
