/*
 * Wraps a reflected Field, passing it to AppPreferences.checkNotNull before storing it, and
 * forwards annotation and declaring-class lookups to it.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public final class AnnotatedField {
    public final Field field;

    public AnnotatedField(Field field) {
        AppPreferences.checkNotNull(field);
        this.field = field;
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotation) {
        return field.getAnnotation(annotation);
    }

    public Class<?> getDeclaringClass() {
        return field.getDeclaringClass();
    }
}
