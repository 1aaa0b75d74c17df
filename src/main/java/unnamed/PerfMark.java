/*
 * Chooses one tracer when the class loads and sends every static call to it. It tries to load an
 * implementation class by name, check that it is a PerfMarkTracer subclass, and build it with the
 * root tag. If any of those steps fails, it falls back to a plain PerfMarkTracer, so the field is
 * never left null.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PerfMark {

  public static PerfMarkTracer a;

  static {
    Class<?> perfMarkImpl;
    Class<? extends PerfMarkTracer> castedPerfMarkImpl = null;
    // A missing class is logged at FINE, and any other failure at WARNING.
    Level level = Level.WARNING;
    Throwable error = null;
    try {
      perfMarkImpl =
          Class.forName("io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl");
    } catch (ClassNotFoundException e) {
      level = Level.FINE;
      perfMarkImpl = null;
      error = e;
    } catch (Throwable t) {
      perfMarkImpl = null;
      error = t;
    }
    if (perfMarkImpl != null) {
      try {
        castedPerfMarkImpl =
            perfMarkImpl.asSubclass(PerfMarkTracer.class);
      } catch (Throwable t) {
        error = t;
      }
    }
    PerfMarkTracer tracer = null;

    if (castedPerfMarkImpl != null) {
      try {
        tracer =
            castedPerfMarkImpl
                .getConstructor(PerfMarkTag.class)
                .newInstance(PerfMarkTracer.ROOT_TAG);
      } catch (Throwable t) {
        error = t;
      }
    }
    // Reached after any failure above, so callers always get a working tracer.
    if (tracer == null) {
      tracer = new PerfMarkTracer(PerfMarkTracer.ROOT_TAG);
    }
    a = tracer;
    // The error is logged only once the fallback tracer is already in place.
    if (error != null) {
      Logger.getLogger(PerfMark.class.getName())
          .log(level, "Error during PerfMark.<clinit>", error);
    }
  }

  public static PerfMarkTag a(String tag) {
    // Uses Long.MIN_VALUE as the time, while b lets the caller supply the nanos.
    return a.createTagAt(tag, Long.MIN_VALUE);
  }

  public static PerfMarkTag b(String tag, long nanos) {
    return a.createTagAt(tag, nanos);
  }

  public static void c(String event, PerfMarkTag tag) {
    a.startEvent(event, tag);
  }

  public static void d(TimestampHolder tag) {
    a.stopEvent(tag);
  }

  public static TimestampHolder e() {
    return a.currentTag();
  }

  public static void f(String span) {
    a.startSpan(span);
  }

  public static void g(String span, PerfMarkTag linkTag) {
    a.startLinkedSpan(span, linkTag);
  }

  public static void h(String span) {
    a.stopSpan(span);
  }

  public static void i(String span, PerfMarkTag linkTag) {
    a.stopLinkedSpan(span, linkTag);
  }

}
