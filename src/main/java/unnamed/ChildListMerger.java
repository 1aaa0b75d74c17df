/*
 * Adds children under sign: an empty children list returns at once; otherwise a null P(sign) leads
 * to Z(sign, children), else a0(children) is called on the result.
 */
package unnamed;

public class ChildListMerger extends ht4 {
    public void mergeChildren(eu4 sign, ht4 children) {
        if (children.size() == 0) {
            return;
        }
        ht4 entry = P(sign);
        if (entry == null) {
            Z(sign, children);
        } else {
            entry.a0(children);
        }
    }
}
