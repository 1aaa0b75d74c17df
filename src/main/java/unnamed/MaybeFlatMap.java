/*
 * Applies a mapper to the upstream success value, subscribes to the source it returns, and passes
 * that source's success, error or completion downstream. Upstream error and completion are
 * forwarded directly. The outer observer keeps the upstream subscription in a field and the inner
 * one in its own AtomicReference value. dispose() cancels both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMap<T, R> extends BaseTransformer<T, R> {
   public final Mapper<? super T, ? extends MaybeSource<? extends R>> mapper;

   public MaybeFlatMap(MaybeSource<T> source, Mapper<? super T, ? extends MaybeSource<? extends R>> mapper) {
      super(source);
      this.mapper = mapper;
   }

   @Override
   public void subscribeActual(SingleObserver2<? super R> downstream) {
      this.source.subscribe(new FlatMapObserver<>(downstream, this.mapper));
   }

   public static final class FlatMapObserver<T, R> extends AtomicReference<Disposable> implements SingleObserver2<T>, Disposable {
      private static final long serialVersionUID = 4375739915521278546L;
      public final SingleObserver2<? super R> downstream;
      public final Mapper<? super T, ? extends MaybeSource<? extends R>> mapper;
      public Disposable upstream;

      public FlatMapObserver(SingleObserver2<? super R> actual, Mapper<? super T, ? extends MaybeSource<? extends R>> mapper) {
         this.downstream = actual;
         this.mapper = mapper;
      }

      @Override
      public void onSubscribe(Disposable d) {
         // A second or invalid upstream subscription is rejected here, and the downstream is not
         // notified again.
         if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            // The downstream receives this observer as its handle, so cancelling reaches both the
            // upstream and the inner subscription.
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void dispose() {
         DisposableHelper.dispose(this);
         this.upstream.dispose();
      }

      @Override
      public boolean isDisposed() {
         return DisposableHelper.isDisposed((Disposable)this.get());
      }

      @Override
      public void onSuccess(T value) {
         MaybeSource source;
         try {
            // A null source from the mapper is turned into an error, so it fails downstream like
            // an exception thrown by the mapper.
            source = ObjectHelper.requireNonNull(this.mapper.apply(value), "The mapper returned a null MaybeSource");
         } catch (Exception e) {
            Exceptions.throwIfFatal(e);
            this.downstream.onError(e);
            return;
         }

         // If the downstream disposed while the mapper ran, the inner source is never subscribed.
         if (!this.isDisposed()) {
            source.subscribe(new InnerObserver());
         }

      }

      @Override
      public void onError(Throwable e) {
         this.downstream.onError(e);
      }

      @Override
      public void onComplete() {
         this.downstream.onComplete();
      }

      /**
       * Forwards every terminal signal of the mapped source to the outer downstream.
       */
      public final class InnerObserver implements SingleObserver2<R> {
         @Override
         public void onSubscribe(Disposable d) {
            // Records the inner subscription in the outer observer's reference, which dispose()
            // and isDisposed() read.
            DisposableHelper.setOnce(FlatMapObserver.this, d);
         }

         @Override
         public void onSuccess(R value) {
            FlatMapObserver.this.downstream.onSuccess(value);
         }

         @Override
         public void onError(Throwable e) {
            FlatMapObserver.this.downstream.onError(e);
         }

         @Override
         public void onComplete() {
            FlatMapObserver.this.downstream.onComplete();
         }
      }
   }
}
