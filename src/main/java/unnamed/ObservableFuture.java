/*
 * Combines Future with Target2 for one result type and declares no members.
 */
package unnamed;

import java.util.concurrent.Future;

public interface ObservableFuture<R> extends Future<R>, Target2<R> {
}
