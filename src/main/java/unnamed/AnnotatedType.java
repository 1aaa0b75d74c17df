/*
 * Pairs a class with an annotation type to make a lookup key. Two keys are equal only when both
 * the class and the annotation match. unqualified() fills the annotation slot with the nested
 * Unannotated marker, so equals, hashCode and toString still have a non-null annotation to use.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AnnotatedType<T> {
   public final Class<? extends Annotation> annotationType;
   public final Class<T> type;

   public AnnotatedType(Class<? extends Annotation> annotationType, Class<T> type) {
      this.annotationType = annotationType;
      this.type = type;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && AnnotatedType.class == other.getClass()) {
         AnnotatedType that = (AnnotatedType)other;
         return this.type.equals(that.type) && this.annotationType.equals(that.annotationType);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.type.hashCode() * 31 + this.annotationType.hashCode();
   }

   @Override
   public String toString() {
      // An unqualified key prints as the bare class name. A qualified one prints as "@" plus the
      // annotation name, a space, and the class name.
      if(this.annotationType == AnnotatedType.Unannotated.class) {
         return this.type.getName();
      } else {
         StringBuilder builder = new StringBuilder();
         return builder.append("@").append(this.annotationType.getName()).append(" ").append(this.type.getName()).toString();
      }
   }

   public static <T> AnnotatedType<T> qualified(Class<? extends Annotation> annotation, Class<T> type) {
      return new AnnotatedType<T>(annotation, type);
   }

   public static <T> AnnotatedType<T> unqualified(Class<T> type) {
      return new AnnotatedType<T>(AnnotatedType.Unannotated.class, type);
   }

   public @interface Unannotated {
   }
}
