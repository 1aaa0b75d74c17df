/*
 * Returns the 52 ASCII letters, lowercase before uppercase, and the ten decimal digits as strings.
 */
package unnamed;

public class CharacterSets {
  public static String getLetters() {
    return "abcdefghijklmnopqrstuvwxyz"
        + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  }

  public static String getDigits() {
    return "0123456789";
  }
}
