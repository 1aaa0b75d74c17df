/*
 * Abstract activity type that adds only a public no-argument constructor to BaseActivityBase.
 */
package unnamed;

/**
 * Base activity
 */
public abstract class BaseMvpActivity extends BaseActivityBase {

    public BaseMvpActivity() {
    }

}
