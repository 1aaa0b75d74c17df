/*
 * A node in a circular doubly linked list of byte buffers, where data[pos, limit) holds the unread
 * bytes; arrays created here are 8192 bytes. A node can be unlinked, inserted after another, split
 * into a prefix, merged into its predecessor, or drained into another node. shared marks an array
 * that other segments also see, and only a segment marked owner may have bytes appended to its
 * array.
 */
package unnamed;

public final class Segment {

  public final byte[] data;

  public int pos;

  public int limit;

  public boolean shared;

  public boolean owner;

  public Segment next;

  public Segment prev;

  public Segment() {
    this.data = new byte[8192];
    this.owner = true;
    this.shared = false;
  }

  public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  public final Segment pop() {
    // A lone segment points to itself, so popping it returns null.
    Segment result = next != this ? next : null;
    prev.next = next;
    next.prev = prev;
    next = null;
    prev = null;
    return result;
  }

  public final Segment push(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }

  public final Segment split(int byteCount) {
    if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();
    Segment prefix;

    // A prefix of 1024 bytes or more shares this array instead of copying it, and a smaller one is
    // copied into a pooled segment. Either way the prefix is linked before this segment, which
    // keeps the remainder.
    if (byteCount >= 1024) {
      prefix = share();
    } else {
      prefix = SegmentPool.take();
      System.arraycopy(data, pos, prefix.data, 0, byteCount);
    }

    prefix.limit = prefix.pos + byteCount;
    pos += byteCount;
    prev.push(prefix);
    return prefix;
  }

  public final Segment share() {
    shared = true;
    return new Segment(data, pos, limit, true, false);
  }

  public final void compact() {
    if (prev == this) throw new IllegalStateException();
    if (!prev.owner) return; // Cannot compact: prev isn't writable.
    int byteCount = limit - pos;
    // The writable room in prev is the space after its limit, plus the bytes before its pos when
    // its array is unshared and can be shifted. For example, limit 8000, pos 500 and an unshared
    // array give 192 + 500 = 692.
    int availableByteCount = 8192 - prev.limit + (prev.shared ? 0 : prev.pos);
    if (byteCount > availableByteCount) return; // Cannot compact: not enough writable space.
    writeTo(prev, byteCount);
    pop();
    SegmentPool.recycle(this);
  }

  public final void writeTo(Segment sink, int byteCount) {
    if (!sink.owner) throw new IllegalArgumentException();
    if (sink.limit + byteCount > 8192) {
      // We can't fit byteCount bytes at the sink's current position. Shift sink first.
      if (sink.shared) throw new IllegalArgumentException();
      if (sink.limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException();
      System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
      sink.limit -= sink.pos;
      sink.pos = 0;
    }

    System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
    sink.limit += byteCount;
    pos += byteCount;
  }
}
