/*
 * Wraps a label so its text form is the label in angle brackets: "a" gives "<a>", and a null label
 * gives "<null>".
 */
package unnamed;

public final class BracketedLabel {
    public final String label;

    public BracketedLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "<" + this.label + ">";
    }
}
