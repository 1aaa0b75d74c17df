package unnamed;

/**
 * Declared order is PROTO2, then PROTO3, and ordinals follow it.
 */
public enum ProtoSyntaxVersion {
  /** Protocol buffer syntax version 2. */
  PROTO2,
  /** Protocol buffer syntax version 3. */
  PROTO3,
}
