package unnamed;

/**
 * The loan calculator screen as its presenter sees it: it reads the screen's texts.
 */
public interface CalculateLoanView {
    String getString(int resId);
}
