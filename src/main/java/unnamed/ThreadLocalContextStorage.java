/*
 * Keeps the current CallContext for each thread in a ThreadLocal, storing ROOT as null so that a
 * thread with nothing attached reports ROOT. doAttach returns the previous context, which the
 * caller later passes to detach as the context to restore.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThreadLocalContextStorage extends CallContext.Storage
{
    public static final Logger log = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<CallContext> localContext = new ThreadLocal<>();

    @Override
    public CallContext current() {
        CallContext context = localContext.get();
        // Null means nothing is attached or ROOT was restored; either way ROOT is reported.
        return context == null ? CallContext.ROOT : context;
    }

    @Override
    public void detach(CallContext toDetach, CallContext toRestore) {
        // A detach that does not match the current context is logged with a stack trace, and the
        // restore still goes ahead.
        if (current() != toDetach) {
            log.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
        }
        if (toRestore != CallContext.ROOT) {
            localContext.set(toRestore);
        } else {
            // ROOT is stored as null, which clears the thread's entry instead of holding a
            // reference to ROOT.
            localContext.set(null);
        }
    }

    @Override
    public CallContext doAttach(CallContext toAttach) {
        CallContext previous = current();
        localContext.set(toAttach);
        return previous;
    }
}
