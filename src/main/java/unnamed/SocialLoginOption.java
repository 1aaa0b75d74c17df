package unnamed;

/**
 * A screen that follows the steps of a sign-in run by LoginUtil.
 */
public interface SocialLoginOption {
    /** The user's database is about to be created or opened. */
    void onBeforeCreateDatabase();

    /** The social account conflicts with an existing account. */
    void onAuthenConflictAccount();
}
