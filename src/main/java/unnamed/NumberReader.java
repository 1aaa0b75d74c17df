/*
 * Reads one number value from a JsonReader2 stream.
 */
package unnamed;

public interface NumberReader {
  Number readNumber(JsonReader2 in);
}
