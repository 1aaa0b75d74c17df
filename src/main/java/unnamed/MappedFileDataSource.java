package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Reads a whole file through a single memory mapping made when the source is created.
 */
public class MappedFileDataSource implements RandomAccessSource {

	public final FileChannel channel;
	public final MappedBuffer mappedBuffer;

	/**
	 * Creates a new source, backed by a memory mapped file.
	 *
	 * @param raf the file channel to map
	 * @throws java.io.IOException if the file is empty or cannot be mapped
	 */
	public MappedFileDataSource(FileChannel raf) throws IOException {
		this.channel = raf;
		// An empty file is rejected before any mapping is attempted.
		if (channel.size() == 0) {
			throw new IOException("File size is 0 bytes");
		}
		this.mappedBuffer = new MappedBuffer(channel, 0, channel.size());
		// Loads the mapped pages up front, so later reads do not fault on first access.
		this.mappedBuffer.load();
	}

	@Override
	public void close() throws IOException {
		// The buffer is closed before the channel it was mapped from.
		this.mappedBuffer.close();
		channel.close();
	}

	@Override
	public int read(final long offset, final byte[] b, final int bOffset, final int readLength) {
		return mappedBuffer.read(offset, b, bOffset, readLength);
	}

	@Override
	public int readByte(final long offset) {
		return mappedBuffer.readByte(offset);
	}

	@Override
	public long length() {
		return mappedBuffer.length();
	}
}
