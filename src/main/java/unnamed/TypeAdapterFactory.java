/*
 * Maps a pn2 and an r97 of T to a j97 of that T.
 */
package unnamed;

public interface TypeAdapterFactory {

  <T> j97<T> create(pn2 parser, r97<T> token);
}
