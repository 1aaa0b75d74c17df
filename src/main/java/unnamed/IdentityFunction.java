/*
 * Stateless transformer that returns each line unchanged after a non-null check; IndentKt hands
 * out its shared INSTANCE whenever the requested indent is empty.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdentityFunction extends Lambda<String> implements Transformer<String, String> {
    public static final IdentityFunction INSTANCE = new IdentityFunction();

    @Override
    public final String invoke(String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        return line;
    }

    public IdentityFunction() {
        super(1);
    }
}
