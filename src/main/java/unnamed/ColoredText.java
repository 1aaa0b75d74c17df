/*
 * Immutable pair of a text and a colour string. The builder requires a non-empty colour, while the
 * text may be null; equality and hashing treat a null text as absent.
 */
package unnamed;

import android.text.TextUtils;

public class ColoredText {
    public final String text;
    public final String color;

    public ColoredText(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public String text;
        public String color;

        public Builder() {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }


        public Builder color(String color) {
            this.color = color;
            return this;
        }

        public ColoredText build() {
            // TextUtils.isEmpty rejects both null and "", so build() never yields an instance
            // without a colour.
            if (TextUtils.isEmpty(this.color)) {
                throw new IllegalArgumentException("Text model must have a color");
            }

            return new ColoredText(this.text, this.color);
        }
    }

    @Override
    public int hashCode() {
        // The two hashes are summed; a null text adds nothing, so the hash is then just the
        // colour's hash.
        if (this.text != null) {
            return this.text.hashCode() + this.color.hashCode();
        } else {
            return this.color.hashCode();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ColoredText)) {
            return false;
        }

        ColoredText thatColoredText = (ColoredText) other;
        // Objects with different hashes can never be equal, so this exits early. Equal hashes
        // still need the field comparison below.
        if (this.hashCode() != thatColoredText.hashCode()) {
            return false;
        }

        if (this.text == null && thatColoredText.text != null
                || this.text != null && !this.text.equals(thatColoredText.text)) {
            return false;
        }

        return this.color.equals(thatColoredText.color);
    }
}
