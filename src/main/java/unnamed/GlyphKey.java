/*
 * Value key made of an id, a width and a chars string, with equality and hashing over all three
 * fields so that equal keys match in hash-based collections; a null chars value equals only
 * another null.
 */
package unnamed;

public class GlyphKey {

	public final int id;
	public final int width;
	public final String chars;

	public GlyphKey(int intId, int intWidth, String stringChars) {
		id = intId;
		width = intWidth;
		chars = stringChars;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GlyphKey other = (GlyphKey) obj;
		if (chars == null) {
			if (other.chars != null)
				return false;
		} else if (!chars.equals(other.chars))
			return false;
		if (id != other.id)
			return false;
		return width == other.width;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null chars value counts as 0; with id 2 and width 3 the hash is ((31+0)*31+2)*31+3 =
		// 29856.
		result = prime * result + ((chars == null) ? 0 : chars.hashCode());
		result = prime * result + id;
		result = prime * result + width;
		return result;
	}

	@Override
	public String toString() {
		return GlyphKey.class.getSimpleName()+" [id=" + id + ", width=" + width + ", chars=" + chars + "]";
	}

}
