package unnamed;

import java.io.File;

/**
 * Helper functions for building text messages about a file and an optional target file.
 */
public final class FileOperationMessages {
    public static final String formatMessage(File source, File target, String reason) {
        StringBuilder builder = new StringBuilder(source.toString());
        if (target != null) {
            builder.append(" -> " + target);
        }

        if (reason != null) {
            builder.append(": " + reason);
        }
        return builder.toString();
    }

    public static final String buildMessage(File source, File target, String reason) {
        return formatMessage(source, target, reason);
    }
}
