/*
 * Maps model classes to loaders that can fetch data for them, using a factory of registrations and
 * a per-class cache. register appends to the factory and clears the cache. getModelLoadersForClass
 * builds a class's loader list once, as an unmodifiable list, and caches it. getModelLoaders then
 * keeps only the loaders whose handles accepts the given model instance.
 */
package unnamed;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
    public final MultiModelFactory factory;
    public final ModelLoaderCache cache = new ModelLoaderCache();

    public ModelLoaderRegistry(ItemFilter<List<Throwable>> listPool) {
        this(new MultiModelFactory(listPool));
    }

    public ModelLoaderRegistry(MultiModelFactory modelLoaderFactory) {
        this.factory = modelLoaderFactory;
    }

    public synchronized <Model, Data> void register(Class<Model> modelClass, Class<Data> dataClass,
                                                    RequestFactory<? extends Model, ? extends Data> factory) {
        this.factory.append(modelClass, dataClass, factory);
        // Clearing forces lists built before this registration to be rebuilt, so later lookups
        // include the new factory.
        cache.clear();
    }

    public synchronized List<Class<?>> getDataClasses(Class<?> model) {
        return factory.getDataClasses(model);
    }

    public <A> List<ModelLoader<A, ?>> getModelLoaders(A model) {
        // The lookup uses the model's runtime class, not its declared type.
        List<ModelLoader<A, ?>> modelLoaders = getModelLoadersForClass(getClassOf(model));
        // Throws when no loader is registered for the class at all. The throw at the end covers
        // loaders that exist but all reject this model.
        if (modelLoaders.isEmpty()) throw new Registry.NoModelLoaderAvailableException(model);

        int size = modelLoaders.size();
        List<ModelLoader<A, ?>> filteredLoaders = Collections.emptyList();
        boolean isEmpty = true;
        for (int i = 0; i < size; i++) {
            ModelLoader<A, ?> loader = modelLoaders.get(i);
            if (loader.handles(model)) {
                if (isEmpty) {
                    // allocate the result list lazily on the first matching loader
                    filteredLoaders = new ArrayList<>(size - i);
                    isEmpty = false;
                }
                filteredLoaders.add(loader);
            }
        }
        if (filteredLoaders.isEmpty()) throw new Registry.NoModelLoaderAvailableException(model, modelLoaders);
        return filteredLoaders;
    }

    public static <A> Class<A> getClassOf(A a) {
        return (Class<A>) a.getClass();
    }

    public final synchronized <A> List<ModelLoader<A, ?>> getModelLoadersForClass(final Class<A> modelClass) {
        // get and put run together inside this synchronized method, so two threads asking for the
        // same class cannot both reach put and trip its duplicate check.
        List<ModelLoader<A, ?>> loaders = cache.get(modelClass);
        if (loaders == null) {
            loaders = Collections.unmodifiableList(factory.build(modelClass));
            cache.put(modelClass, loaders);
        }
        return loaders;
    }

    public static class ModelLoaderCache {
        public final Map<Class<?>, CachedLoaders<?>> entries = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <Model> List<ModelLoader<Model, ?>> get(Class<Model> modelClass) {
            CachedLoaders<Model> current = (CachedLoaders<Model>) entries.get(modelClass);
            return current == null ? null : current.loaders;
        }

        public <Model> void put(
                Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {
            CachedLoaders<?> previous = entries.put(modelClass, new CachedLoaders<Model>(loaders));
            if (previous != null) {
                // A second put for the same class is treated as an error, though the new mapping
                // has already replaced the old one by the time it throws.
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        public void clear() {
            entries.clear();
        }

        public static class CachedLoaders<Model> {
            public final List<ModelLoader<Model, ?>> loaders;

            public CachedLoaders(List<ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
