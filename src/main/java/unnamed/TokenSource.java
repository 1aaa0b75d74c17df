/*
 * Supplies a Token, a label/value pair. The factories build SimpleToken objects, and ofName leaves
 * the value null.
 */
package unnamed;

public interface TokenSource {
  Token getToken();

  abstract class Token {
    public abstract String getLabel();

    public abstract String getValue();

    public static Token ofName(String name) {
      return of(name, null);
    }

    public static Token of(String name, String value) {
      return new SimpleToken(name, value);
    }
  }
}
