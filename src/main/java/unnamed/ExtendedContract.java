/*
 * Extends BaseContract and adds no members, so it carries exactly that contract.
 */
package unnamed;

public interface ExtendedContract extends BaseContract {
}
