package unnamed;

/**
 * What the language screen shows for its presenter.
 */
public interface LanguageView {
    void gotoMainTab();

    void onResumeView();

    void onDetachView();
}
