package unnamed;

/**
 * Maps the value of each element in the upstream using a function and emits the mapped values to
 * the downstream.
 *
 * @param <T> the source value type
 * @param <U> the output value type
 */
public final class ObservableMap<T, U> extends j0<T, U> {

  public final yg2<? super T, ? extends U> mapper;

  public ObservableMap(s92<T> source, yg2<? super T, ? extends U> mapper) {
    super(source);
    this.mapper = mapper;
  }

  @Override
  public void I(vo6<? super U> s) {
    if (s instanceof uk0) {
      e.H(new MapConditionalSubscriber<T, U>((uk0<? super U>) s, mapper));
    } else {
      e.H(new MapSubscriber<T, U>(s, mapper));
    }
  }

  public static final class MapSubscriber<T, U> extends vv<T, U> {
    public final yg2<? super T, ? extends U> mapper;

    public MapSubscriber(vo6<? super U> actual, yg2<? super T, ? extends U> mapper) {
      super(actual);
      this.mapper = mapper;
    }

    @Override
    public void b(T t) {
      if (g) {
        return;
      }

      // in fused mode the values are taken through poll()
      if (h != 0) {
        d.b(null);
        return;
      }

      U v;

      // A Throwable from the mapper or from the uk4.d call is passed to f, and this value is not
      // forwarded.
      try {
        v = uk4.d(mapper.apply(t), "The mapper function returned a null value.");
      } catch (Throwable ex) {
        f(ex);
        return;
      }
      d.b(v);
    }

    @Override
    public int requestFusion(int mode) {
      return g(mode);
    }

    @Override
    public U poll() {
      // An empty poll returns null without calling mapper; unlike b, a mapper exception here is
      // not caught and propagates to the caller of poll.
      T t = f.poll();
      return t != null
          ? uk4.d(
              mapper.apply(t), "The mapper function returned a null value.")
          : null;
    }
  }

  public static final class MapConditionalSubscriber<T, U> extends tv<T, U> {

    public final yg2<? super T, ? extends U> mapper;

    public MapConditionalSubscriber(
        uk0<? super U> actual, yg2<? super T, ? extends U> mapper) {
      super(actual);
      this.mapper = mapper;
    }

    @Override
    public void b(T t) {
      if (g) {
        return;
      }
      // in fused mode the values are taken through poll()
      if (h != 0) {
        d.b(null);
        return;
      }
      U v;
      try {
        v = uk4.d(mapper.apply(t), "The mapper function returned a null value.");
      } catch (Throwable ex) {
        f(ex);
        return;
      }
      d.b(v);
    }

    @Override
    public boolean d(T t) {
      if (g) {
        return false;
      }
      U v;
      // On a mapper failure this returns true after calling f; otherwise it returns whatever d.d
      // reports for the mapped value.
      try {
        v = uk4.d(mapper.apply(t), "The mapper function returned a null value.");
      } catch (Throwable ex) {
        f(ex);
        return true;
      }
      return d.d(v);
    }

    @Override
    public U poll() {
      T t = f.poll();
      return t != null
          ? uk4.d(
              mapper.apply(t), "The mapper function returned a null value.")
          : null;
    }

    @Override
    public int requestFusion(int mode) {
      return g(mode);
    }
  }
}
