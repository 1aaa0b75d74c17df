/*
 * Supplies ViewSlideAnimator objects through DependencyProvider, with the factory itself kept as
 * one shared instance.
 */
package unnamed;

public final class ViewSlideAnimatorFactory implements DependencyProvider {
    public static ViewSlideAnimatorFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns a new animator on every call; nothing is cached.
     */
    public static ViewSlideAnimator create() {
        return new ViewSlideAnimator();
    }

    @Override
    public ViewSlideAnimator get() {
        return create();
    }

    /**
     * The instance is created when SingletonHolder is first initialized, which the JVM does once,
     * on first access through getInstance.
     */
    public static final class SingletonHolder {
        public static final ViewSlideAnimatorFactory instance = new ViewSlideAnimatorFactory();

        public static ViewSlideAnimatorFactory getInstance() {
            return instance;
        }
    }
}
