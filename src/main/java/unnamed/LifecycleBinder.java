package unnamed;

/**
 * Lets a view tie its lifecycle to a presenter's.
 */
public interface LifecycleBinder extends LifecycleAware {
    /**
     * Binding view lifecycle into presenter lifecycle
     *
     * @param host reference of LifecycleHost
     */
    void bindLifecycle(LifecycleHost host);
}
