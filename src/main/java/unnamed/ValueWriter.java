package unnamed;

import java.io.IOException;

/**
 * Both methods return a writer so calls can be chained, name first and then value.
 */
public interface ValueWriter {

	/**
	 * Specifies the name of the value that will be written
	 * @param name The name of the value
	 * @return a writer
	 * @throws IOException if anything goes wrong during write
	 */
	ValueWriter name(String name) throws IOException;

	/**
	 * Write the value provided
	 * @param value The value
	 * @return a writer
	 * @throws IOException if anything goes wrong during write
	 */
	ValueWriter value(boolean value) throws IOException;
}
