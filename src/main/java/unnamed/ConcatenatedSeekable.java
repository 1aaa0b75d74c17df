/*
 * Presents an array of RandomAccessSource objects as one continuous source, mapping each global
 * offset to the segment that covers it and to a local offset within that segment. Segments are
 * built in order with cumulative start offsets. The last segment used is cached in currentSegment,
 * so reads in the same region skip the search. read keeps going across segment boundaries until
 * the request is filled, the data ends or a source reports -1, and close closes every segment's
 * source.
 */
package unnamed;

public class ConcatenatedSeekable implements unnamed.RandomAccessSource {

	static public class Segment {
		public final int index;
		public final unnamed.RandomAccessSource source;
		public final long startOffset;
		public final long endOffset;

		public Segment(int segmentIndex, unnamed.RandomAccessSource seekableSource, long startingOffset) {
			this.index = segmentIndex;
			this.source = seekableSource;
			this.startOffset = startingOffset;
			// endOffset is inclusive: a source of length 10 starting at 0 covers offsets 0 to 9,
			// and a zero-length source ends below its start, so findSegment never matches it.
			this.endOffset = startingOffset + seekableSource.length() - 1;
		}

		public long toLocalOffset(long globalOffset) {
			return globalOffset - startOffset;
		}
	}

	public final Segment[] segments;

	public Segment currentSegment;

	public final long totalLength;

	public ConcatenatedSeekable(unnamed.RandomAccessSource[] sources) {
		this.segments = new Segment[sources.length];
		long sLen = 0;
		for (int i = 0; i < sources.length; i++) {
			this.segments[i] = new Segment(i, sources[i], sLen);
			sLen += sources[i].length();
		}
		this.totalLength = sLen;

		// The cache starts on the last segment; an empty sources array makes this index -1 and
		// throws ArrayIndexOutOfBoundsException.
		currentSegment = segments[sources.length - 1];
		Segment cSegment = currentSegment;
		onSegmentEntered(cSegment.source);
	}

	@Override
	public int read(long position, byte[] bytes, int off, int len) {
		long currentPos = position;
		int totalReadLength = len;

		int lengthRead;
		Segment segment = findSegment(currentPos);
		if (segment == null) {
			return -1;
		} else {
			long segmentPosition = segment.toLocalOffset(currentPos);
			// Only the first segment is read from a nonzero local offset; after each chunk the
			// next segment is looked up by the advanced global position and read from its local
			// offset 0.
			while (totalReadLength > 0 && segment != null && segmentPosition <= segment.source.length()) {
				lengthRead = segment.source.read(segmentPosition, bytes, off, totalReadLength);
				if (lengthRead == -1) {
					break;
				}
				off += lengthRead;
				totalReadLength -= lengthRead;
				currentPos += lengthRead;
				segment = findSegment(currentPos);
				segmentPosition = 0;
			}
		}

		// Returns -1 only when nothing was read, otherwise the count, which may be short: with
		// segments of length 10 and 5, read(12, ..., 10) reads 3 bytes from the second segment,
		// then offset 15 has no segment, so 3 is returned.
		if (totalReadLength == len)
			return -1;
		else
			return len - totalReadLength;
	}

	@Override
	public int readByte(long position) {
		Segment cSegment = findSegment(position);
		if (cSegment == null) {
			return -1;
		} else {
			return cSegment.source.readByte(cSegment.toLocalOffset(position));
		}
	}

	@Override
	public void close() {
		for (Segment segment : this.segments) {
			segment.source.close();
		}
	}

	/**
	 * Quick check to see if we're still in the same segment, otherwise search
	 */
	public final Segment findSegment(long globalOffset) {
		// Offsets at or past totalLength give null, which read and readByte report as -1.
		if (globalOffset >= totalLength) {
			return null;
		}

		Segment resultSegment;
		// Fast path: an offset inside the cached segment needs no search and fires no exit or
		// enter hooks.
		if (globalOffset >= this.currentSegment.startOffset && globalOffset <= this.currentSegment.endOffset) {
			resultSegment = this.currentSegment;
		} else {
			Segment oldSegment = this.currentSegment;
			onSegmentExited(oldSegment.source);

			// The scan runs forward from this index, so the returned index must not lie past the
			// segment that covers the offset.
			int startingIndex = findSegmentIndex(globalOffset);

			resultSegment = null;
			for (int i = startingIndex; i < this.segments.length; i++) {
				Segment candidateSegment = this.segments[i];
				if (globalOffset >= candidateSegment.startOffset && globalOffset <= candidateSegment.endOffset) {
					resultSegment = candidateSegment;
					this.currentSegment = resultSegment;
					onSegmentEntered(candidateSegment.source);
					break;
				}
			}
		}

		return resultSegment;
	}

	public int findSegmentIndex(long globalOffset) {
		throw null;
	}

	public void onSegmentEntered(unnamed.RandomAccessSource source) {
		throw null;
	}

	public void onSegmentExited(unnamed.RandomAccessSource source) {
		throw null;
	}

	@Override
	public long length() {
		return totalLength;
	}

}
