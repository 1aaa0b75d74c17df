/*
 * Builds a list of text and number elements in which adjacent texts are joined and adjacent
 * numbers summed. text and number hold the last element's value only while it is of that kind, and
 * adding the other kind clears it.
 */
package unnamed;

import java.util.ArrayList;

public class TokenBuilder {
    public String text;
    public Float number;
    public ArrayList<Object> elements = new ArrayList<Object>();

    public TokenBuilder(String value) {
        addText(value);
    }

    /**
     * Zero is ignored, and a sum reaching zero removes the element. For example, "a", 2, -2, "b"
     * yields ["a", "b"] rather than "ab", since text was cleared by the number.
     */
    public void addNumber(float value) {
        if (value == 0) {
            return;
        }
        if (number != null) {
            number = new Float(value + number);
            if (number == 0) {
                elements.remove(elements.size() - 1);
                number = null;
            } else {
                replaceLast(number);
            }
        } else {
            number = (Float) value;
            elements.add(number);
        }
        text = null;
    }

    /**
     * Empty strings are ignored and leave number as it was.
     */
    public void addText(String value) {
        if (value.length() <= 0) {
            return;
        }
        if (text != null) {
            text = text + value;
            replaceLast(text);
        } else {
            text = value;
            elements.add(value);
        }
        number = null;
    }

    public TokenBuilder() {
    }

    public final void replaceLast(Object element) {
        elements.set(elements.size() - 1, element);
    }

    public ArrayList<Object> getElements() {
        return elements;
    }
}
