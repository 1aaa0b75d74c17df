/*
 * Contract for a store that gives back a File per Key, with a filter per key, a clear operation
 * and a builder.
 */
package unnamed;

import java.io.File;

public interface FileStore {
	File getFile(Key key);

	void setFilter(Key key, FileFilter filter);

	void clear();

	interface Builder {
		FileStore build();
	}

	interface FileFilter {
		boolean accept(File path);
	}
}
