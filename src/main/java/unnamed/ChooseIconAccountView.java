package unnamed;

/**
 * The screen that ChooseIconAccountPresenter serves (ChooseIconAccountFragment); the presenter hands
 * the loaded icons to the callback it is given, so the screen needs no methods of its own here.
 */
public interface ChooseIconAccountView {
}
