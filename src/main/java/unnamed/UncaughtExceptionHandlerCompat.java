package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Uncaught exception handler that relies on [Thread.getUncaughtExceptionPreHandler]
 * method to invoke handler on Android Oreo version 8.0 to 8.1 inclusive.
 */
public final class UncaughtExceptionHandlerCompat extends AbstractContextElement
        implements CoroutineExceptionHandler {

  /**
   * Caches the looked-up getUncaughtExceptionPreHandler method:
   * this while it has not been looked up yet, otherwise the method,
   * or null if it is not available as a public static method.
   */
  private volatile Object _preHandler = this;

  public UncaughtExceptionHandlerCompat() {
    super(CoroutineExceptionHandler.Key);
  }

  /**
   * The lookup runs once. A null result is cached too, so a missing method is not looked up again.
   * Two threads racing here reach the same result.
   */
  public final Method getPreHandlerMethod() {
    Object preHandler = _preHandler;
    if (preHandler != this) return (Method) preHandler;
    Method method = null;
    try {
      Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
      method  = Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()) ? m : null;
    } catch (Throwable ignored) {
      method = null;
    }

    _preHandler = method;
    return method;
  }

  @Override
  public void o(CoroutineContext context, Throwable exception)
          throws IllegalAccessException, InvocationTargetException {
    // Only API 26 and 27 (Android 8.0 and 8.1). On other versions this method does nothing.
    boolean predicate = 26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28;
    if (predicate) {

      Object obj = null;
      Method preHandlerMethod = getPreHandlerMethod();

      // With no pre-handler method, the exception is not passed on anywhere.
      if (preHandlerMethod != null) {
        obj = preHandlerMethod.invoke(null);
      }

      Object handler = obj;
      // A returned value that is not an UncaughtExceptionHandler is ignored.
      Thread.UncaughtExceptionHandler defaultHandler = handler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) handler : null;
      if (defaultHandler != null) {
        defaultHandler.uncaughtException(Thread.currentThread(), exception);
      }
    }
  }
}
