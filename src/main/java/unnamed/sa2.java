/*
 * Redeclares Subscriber2's c method, taking a cp6, for this generic interface.
 */
package unnamed;

public interface sa2<T> extends Subscriber2<T> {
    @Override
    void c(cp6 d);
}
