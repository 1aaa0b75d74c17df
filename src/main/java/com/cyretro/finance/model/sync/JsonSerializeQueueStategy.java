/*
 * Gson exclusion strategy for classes marked @JsonSerializeQueueClass: it drops every field not
 * marked @JsonSerializeQueue and keeps every field of unmarked classes. It never skips a whole
 * class. For DeletedObject it keeps ObjectID and drops IsoDeletedDate.
 */
package com.cyretro.finance.model.sync;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;

public class JsonSerializeQueueStategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Takes the class from the field's getDeclaringClass value.
        Class clazz = f.getDeclaringClass();
        boolean isSerializeDeclareClass;
        boolean isSerializeChild;
        if (clazz != null) {
            isSerializeDeclareClass = clazz.getAnnotation(JsonSerializeQueueClass.class) != null;
            // Only marked classes are filtered; a field whose declaring class is unmarked falls
            // through and is kept.
            if (isSerializeDeclareClass) {
                isSerializeChild = f.getAnnotation(JsonSerializeQueue.class) != null;
                if (!isSerializeChild) {
                    return true;
                }
            }
        } else {
            isSerializeChild = f.getAnnotation(JsonSerializeQueue.class) != null;
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
