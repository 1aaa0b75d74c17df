/*
 * Describes a named field together with the annotations attached to it. Each annotation is stored
 * under its annotation type. A descriptor is made either directly with no annotations through of,
 * or through Builder, which gathers annotations and then freezes them into a copied map. Equality
 * and hashing use both the name and the annotation map.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor
{
    public final String name;
    /**
     * Keys are annotation types and values are the annotation instances, so getAnnotation can cast
     * each value to its key's type.
     */
    public final Map<Class<?>, Object> properties;
    
    public FieldDescriptor(final String name, final Map<Class<?>, Object> properties) {
        super();
        this.name = name;
        this.properties = properties;
    }
    
    public static Builder builder(final String s) {
        return new Builder(s);
    }
    
    public static FieldDescriptor of(final String s) {
        return new FieldDescriptor(s, Collections.emptyMap());
    }
    
    public String getName() {
        return this.name;
    }
    
    public <T extends Annotation> T getAnnotation(final Class<T> clazz) {
        return (T)this.properties.get(clazz);
    }
    
    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        final FieldDescriptor fieldDescriptor = (FieldDescriptor)o;
        // Two descriptors with the same name but different annotations are unequal.
        if (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) {
            b = false;
        }
        return b;
    }
    
    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }
    
    @Override
    public String toString() {
        // Only the annotation instances are printed, not their type keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
    
    public static final class Builder
    {
        public final String name;
        /**
         * Stays null until the first addAnnotation call, so a builder with no annotations
         * allocates no map.
         */
        public Map<Class<?>, Object> properties;
        
        public Builder(final String name) {
            super();
            this.properties = null;
            this.name = name;
        }
        
        public FieldDescriptor build() {
            // The map is copied and wrapped, so annotations added to the builder after build do
            // not change descriptors that were already built.
            return new FieldDescriptor(this.name, (this.properties == null) ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<Class<?>, Object>(this.properties)));
        }
        
        public <T extends Annotation> Builder addAnnotation(final T t) {
            if (this.properties == null) {
                this.properties = new HashMap<Class<?>, Object>();
            }
            // A second annotation of the same type replaces the first.
            this.properties.put(t.annotationType(), t);
            return this;
        }
    }
}
