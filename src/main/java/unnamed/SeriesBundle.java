/*
 * Holds a BitMatrix header and a list of ColorStop arrays in final fields; the getters return them
 * uncopied.
 */
package unnamed;

import java.util.List;

public final class SeriesBundle {
  public final BitMatrix header;
  public final List<ColorStop[]> rows;

  public SeriesBundle(BitMatrix header, List<ColorStop[]> rows) {
    this.header = header;
    this.rows = rows;
  }

  public BitMatrix getHeader() {
    return header;
  }

  public List<ColorStop[]> getRows() {
    return rows;
  }
}
