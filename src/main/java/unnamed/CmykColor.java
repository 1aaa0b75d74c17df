/*
 * Holds a CMYK color and passes the superclass the value 2 plus three values formed as 1 minus
 * each of cyan, magenta and yellow, minus black; cyan 0.2 with black 0.1 gives 0.7. Equality and
 * hashing use only the four stored components.
 */
package unnamed;

public class CmykColor extends BaseMarker {
    public float black;
    public float cyan;
    public float magenta;
    public float yellow;

    public CmykColor(float f, float f2, float f3, float f4) {
        // The superclass values come from the raw arguments, while the fields store them after
        // normalize.
        super(2, 1.0f - f - f4, 1.0f - f2 - f4, 1.0f - f3 - f4);
        this.cyan = normalize(f);
        this.magenta = normalize(f2);
        this.yellow = normalize(f3);
        this.black = normalize(f4);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CmykColor)) {
            return false;
        }
        CmykColor cmykColor = (CmykColor) obj;
        // Floats are compared with ==, so a NaN component makes a color unequal to itself, and the
        // superclass values are not compared.
        return this.cyan == cmykColor.cyan && this.magenta == cmykColor.magenta && this.yellow == cmykColor.yellow && this.black == cmykColor.black;
    }

    public float getBlack() {
        return this.black;
    }

    public float getCyan() {
        return this.cyan;
    }

    public float getMagenta() {
        return this.magenta;
    }

    public float getYellow() {
        return this.yellow;
    }

    @Override
    public int hashCode() {
        // XOR of the four bit patterns ignores order, so colors whose components are permuted
        // share a hash.
        return Float.floatToIntBits(this.cyan) ^ Float.floatToIntBits(this.magenta)
                ^ Float.floatToIntBits(this.yellow) ^ Float.floatToIntBits(this.black);
    }
}
