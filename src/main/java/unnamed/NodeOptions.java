/*
 * Immutable pair of a recursion flag and an optional DecodeResult; the one-argument constructor
 * leaves the node null.
 */
package unnamed;

public final class NodeOptions {
   public final boolean recursive;
   public final DecodeResult node;

   public NodeOptions(boolean recursive) {
      this((DecodeResult)null, recursive);
   }

   public NodeOptions(DecodeResult node, boolean recursive) {
      this.recursive = recursive;
      this.node = node;
   }

   public DecodeResult getNode() {
      return this.node;
   }

   public boolean isRecursive() {
      return this.recursive;
   }
}
