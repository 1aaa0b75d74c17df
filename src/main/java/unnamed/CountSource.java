/*
 * Declares a single accessor through which implementers supply an integer count.
 */
package unnamed;

public interface CountSource {
  int getCount();
}
