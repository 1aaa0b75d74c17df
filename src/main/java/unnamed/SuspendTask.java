/*
 * Declares a task that runs with a Continuation and exposes three getters. DefaultImpls.runDefault
 * ignores both arguments and returns UnitValue.INSTANCE.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SuspendTask {
    Object run(@NotNull Continuation<? super UnitValue> continuation);

    Boolean getFlag();

    TaskInfo getInfo();

    Double getValue();

    final class DefaultImpls {
        public static Object runDefault(@NotNull SuspendTask suspendTask, @NotNull Continuation<? super UnitValue> continuation) {
            return UnitValue.INSTANCE;
        }
    }
}
