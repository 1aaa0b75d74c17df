package unnamed;

/**
 * What is shown on the screen; CurrencySettingFragment implements it. Its presenter calls nothing on it yet.
 */
public interface CurrencySettingView {
}
