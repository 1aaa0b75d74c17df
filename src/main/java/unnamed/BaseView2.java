package unnamed;

/**
 * Interface view của MVP
 */
public interface BaseView2 extends BaseListener {
}
