/*
 * Throws Guava's VerifyException, with the message formatted against arg, when the condition is
 * false.
 */
package unnamed;

import com.google.common.base.VerifyException;

public final class VerifyUtil {
    public static void verifyTrue(boolean verification, String message, Object arg) {
        if (!verification) {
            throw new VerifyException(MessageFormatter.lenientFormat(message, arg));
        }
    }
}
