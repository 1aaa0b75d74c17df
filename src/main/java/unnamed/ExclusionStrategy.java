package unnamed;

/**
 * Filter consulted for each field and class; returning true from either method excludes that item.
 */
public interface ExclusionStrategy {
  /**
   * Returns {@code true} if the field should be ignored; otherwise {@code false}
   *
   * @param f the field object that is under test
   * @return true if the field should be ignored; otherwise false
   */
  boolean shouldSkipField(AnnotatedField f);

  /**
   * Returns {@code true} if the class should be ignored; otherwise {@code false}
   *
   * @param clazz the class object under test
   * @return true if the class should be ignored; otherwise false
   */
  boolean shouldSkipClass(Class<?> clazz);
}
