/*
 * Log environments, each carrying a fixed number returned by getNumber; 0 means unknown.
 */
package unnamed;

public enum LogEnvironment
        implements NumberedEnum
{
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);

    private final int number;

    private LogEnvironment(int i) {
        number = i;
    }

    @Override
    public int getNumber() {
        return number;
    }
}
