package unnamed;

/**
 * Annotation used to associate marked entity fields to specific field indices.
 */
public @interface ProtoField {
  /**
   * Encoding types for integer fields.
   */
  enum IntEncoding {
    /**
     * Used when a field's intEncoding is not given.
     */
    DEFAULT,
    SIGNED,
    FIXED
  }

  /**
   * Returns the field index of the annotated field.
   */
  int tag();

  /**
   * Returns the encoding type of this integer data member.
   */
  IntEncoding intEncoding() default IntEncoding.DEFAULT;
}
