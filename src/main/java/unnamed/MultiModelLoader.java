/*
 * Combines several loaders into one. handles is true when any loader handles the model, and
 * buildLoadData gathers the fetchers of every handling loader into one MultiFetcher. That fetcher
 * runs them one at a time in list order and acts as their callback: a null result or a failure
 * moves on to the next one, and the first non-null data goes to the caller. When the last one
 * fails, the collected exceptions are reported as one GlideException. Exception lists are taken
 * from the shared pool and handed back on cleanup.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiModelLoader<Model, Data> implements CallFactory<Model, Data> {
    public final List<CallFactory<Model, Data>> loaders;
    public final ItemFilter<List<Throwable>> listPool;

    public MultiModelLoader(List<CallFactory<Model, Data>> loaders, ItemFilter<List<Throwable>> listPool) {
        this.loaders = loaders;
        this.listPool = listPool;
    }

    @Override
    public boolean handles(Model model) {
        for (CallFactory<Model, Data> loader : loaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CallFactory.LoadData<Data> buildLoadData(Model model, int width, int height, EncodeOptions options) {
        final int size = loaders.size();

        final List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
        // Ends as the key of the last loader that returned load data; earlier keys are
        // overwritten.
        Key sourceKey = null;

        for (int i = 0; i < size; i++) {
            final CallFactory<Model, Data> loader = loaders.get(i);
            if (loader.handles(model)) {
                final CallFactory.LoadData<Data> loadData =
                        loader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    sourceKey = loadData.sourceKey;
                    fetchers.add(loadData.fetcher);
                }
            }
        }

        // Null when no loader handles the model or every handling loader returned null, for
        // example two loaders that both reject it.
        return !fetchers.isEmpty() && sourceKey != null
                ? new CallFactory.LoadData<>(sourceKey, new MultiModelLoader.MultiFetcher<>(fetchers, listPool))
                : null;
    }

    @Override
    public String toString() {
        return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(loaders.toArray()) + '}';
    }

    public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
        public final List<DataFetcher<Data>> fetchers;
        public final ItemFilter<List<Throwable>> exceptionPool;

        /**
         * Position of the fetcher now running. Only tryNextFetcher changes it, and nothing here
         * resets it, so a later loadData starts from wherever the previous run stopped.
         */
        public int currentIndex;
        public Priority priority;
        public DataCallback<? super Data> callback;
        public List<Throwable> exceptions;

        public boolean isCancelled;

        public MultiFetcher(List<DataFetcher<Data>> fetchers, ItemFilter<List<Throwable>> exceptionPool) {
            this.exceptionPool = exceptionPool;
            ByteUtils.checkNotEmpty(fetchers);
            this.fetchers = fetchers;
            currentIndex = 0;
        }

        @Override
        public void cleanup() {
            if (exceptions != null) {
                // Gives the list back to the pool through matches before dropping the reference.
                exceptionPool.matches(exceptions);
            }
            exceptions = null;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cleanup();
            }
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            this.priority = priority;
            this.callback = callback;
            exceptions = exceptionPool.getItem();
            // Passes itself as the callback, so each result returns through onDataReady or
            // onLoadFailed, which decide whether to move on.
            fetchers.get(currentIndex).loadData(priority, this);

            // Otherwise, the onDataReady or onLoadFailed callback will start the next request.
            if (isCancelled) {
                // Cancels every fetcher again, so a fetcher started after cancel was called is
                // stopped too.
                cancel();
            }
        }

        @Override
        public void cancel() {
            // Set before the fetchers are cancelled, so any failure they report then makes
            // tryNextFetcher return early instead of starting another.
            isCancelled = true;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cancel();
            }
        }

        @Override
        public Class<Data> getDataClass() {
            // The first fetcher's data class and source stand for the whole group; both calls need
            // the list to be non-empty.
            return fetchers.get(0).getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            return fetchers.get(0).getDataSource();
        }

        @Override
        public void onDataReady(Data data) {
            // A null result counts as a miss rather than an error: nothing is added to exceptions
            // and the next fetcher is tried.
            if (data != null) {
                callback.onDataReady(data);
            } else {
                tryNextFetcher();
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            ByteUtils.checkNotNull(exceptions).add(e);
            tryNextFetcher();
        }

        public final void tryNextFetcher() {
            if (isCancelled) {
                return;
            }
            // With three fetchers, failures at index 0 and 1 start index 1 and 2 in turn; a
            // failure at index 2 reports the exceptions.
            if (currentIndex < fetchers.size() - 1) {
                currentIndex++;
                loadData(priority, callback);
            } else {
                ByteUtils.checkNotNull(exceptions);
                // Passes a copy, so returning the list to the pool in cleanup does not change what
                // the callback received.
                callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
            }
        }
    }
}
