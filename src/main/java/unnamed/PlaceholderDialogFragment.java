/*
 * Declares a final subclass of DefaultHolder adding no members of its own.
 */
package unnamed;

public final class PlaceholderDialogFragment extends DefaultHolder {
}
