package unnamed;

public final class Provider4 implements DependencyProvider {
    public static Provider4 getInstance() {
        return SingletonHolder.getInstance();
    }

    public static ViewSlideAnimator create() {
        return new ViewSlideAnimator();
    }

    /**
     * Returns a new ViewSlideAnimator on every call; only the provider itself is single.
     */
    @Override
    public ViewSlideAnimator get() {
        return create();
    }

    /**
     * The holder class is initialized, creating the instance, when getInstance first touches it.
     */
    public static final class SingletonHolder {
        public static final Provider4 instance = new Provider4();

        public static Provider4 getInstance() {
            return instance;
        }
    }
}
