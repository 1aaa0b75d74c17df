/*
 * Deprecated interface that joins LegacyBase and LegacyExtension into one type.
 */
package unnamed;

@Deprecated
public interface LegacyCombinedInterface extends LegacyBase, LegacyExtension {
}
