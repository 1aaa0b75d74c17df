/*
 * Empty abstract base joining BaseSupportFragment with the FragmentCallback contract.
 */
package unnamed;

public abstract class BaseAccountFragment extends BaseSupportFragment implements FragmentCallback {
}
