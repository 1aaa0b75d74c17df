/*
 * Counts ticks into a LongAdder that is reached only through reflection. The static block resolves
 * the class, its add and sum methods and a no-argument constructor once, and stores either all the
 * handles or an INIT_ERROR. The constructor rethrows that stored error, so callers should check
 * isAvailable first. Each onTick then calls add reflectively on this instance's adder.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Counter backed by {@code java.util.concurrent.atomic.LongAdder}, which is looked up via reflection.
 */
public final class LongAdderCounter implements TickListener {

  public static final Logger LOGGER = Logger.getLogger(LongAdderCounter.class.getName());
  /**
   * Shared argument array for the common increment of 1, so the usual tick does not allocate a new
   * array.
   */
  public static final Object[] ONE_ARGS = {Long.valueOf(1)};
  public static Constructor<?> ADDER_CONSTRUCTOR;
  public static Method ADD_METHOD;
  public static Method SUM_METHOD;
  /**
   * Non-null exactly when the lookup failed; it wraps the thrown cause, or a null cause when only
   * the constructor was missing.
   */
  public static RuntimeException INIT_ERROR;

  static {
    Constructor<?> adderConstructor = null;
    Method addMethod = null;
    Method sumMethod = null;
    Throwable e = null;
    try {
      Class<?> clz = Class.forName("java.util.concurrent.atomic.LongAdder");
      addMethod = clz.getMethod("add", long.class);
      sumMethod = clz.getMethod("sum");
      Constructor<?>[] constructors = clz.getConstructors();

      for (Constructor<?> constructor : constructors) {
        // Only a public constructor without parameters can be used by the argument-free
        // newInstance call below.
        if (constructor.getParameterTypes().length == 0) {
          adderConstructor = constructor;
          break;
        }
      }
    } catch (Throwable t) {
      e = t;
      LOGGER.log(
          Level.FINE,
          "LongAdder can not be found via reflection, this is normal for JDK7 and below",
          t);
    }

    // A missing constructor counts as failure even without an exception, so the handles are set
    // either all together or not at all.
    if (e != null || adderConstructor == null) {
      // didn't complete successfully
      ADDER_CONSTRUCTOR = null;
      ADD_METHOD = null;
      SUM_METHOD = null;
      INIT_ERROR = new RuntimeException(e);
    } else {
      ADDER_CONSTRUCTOR = adderConstructor;
      ADD_METHOD = addMethod;
      SUM_METHOD = sumMethod;
      INIT_ERROR = null;
    }
  }

  public final Object adder;

  public LongAdderCounter() {
    if (INIT_ERROR != null) {
      // Every failed construction throws the same shared exception instance.
      throw (INIT_ERROR);
    }
    try {
      adder = ADDER_CONSTRUCTOR.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onTick(long i) {
    try {
      // Example: onTick(5) boxes a new array {5L}, while onTick(1) reuses ONE_ARGS; an exception
      // thrown inside add comes back wrapped in a RuntimeException.
      ADD_METHOD.invoke(adder, i == 1 ? ONE_ARGS : new Object[]{i});
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  public static boolean isAvailable() {
    return INIT_ERROR == null;
  }
}
