/*
 * Builds a width-by-height BitMatrix by sampling a source image through a perspective transform. c
 * builds the transform from four To and four From corner points and hands it to sampleGrid.
 * sampleGrid works one row at a time: it fills a buffer with the centres of that row's cells, maps
 * them through the transform, passes them to GridSampler.checkAndNudgePoints, then copies each set
 * image pixel into the result. A bad grid size or a read outside the image ends in
 * NotFoundException.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public final class PerspectiveGridSampler extends GridSampler {

  @Override
  public BitMatrix c(BitMatrix image,
                                     int width,
                                     int height,
                                     float p1ToX, float p1ToY,
                                     float p2ToX, float p2ToY,
                                     float p3ToX, float p3ToY,
                                     float p4ToX, float p4ToY,
                                     float p1FromX, float p1FromY,
                                     float p2FromX, float p2FromY,
                                     float p3FromX, float p3FromY,
                                     float p4FromX, float p4FromY) throws NotFoundException {
    // The To corners are passed first and the From corners second; sampleGrid applies the result
    // to grid cell centres and reads the image at the mapped points.
    PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(p1ToX, p1ToY, p2ToX, p2ToY, p3ToX, p3ToY,
                                                                         p4ToX, p4ToY, p1FromX, p1FromY, p2FromX, p2FromY, p3FromX, p3FromY, p4FromX, p4FromY);
    return sampleGrid(image, width, height, transform);
  }

  @Override
  public BitMatrix sampleGrid(BitMatrix image,
                                           int width,
                                           int height,
                                           PerspectiveTransform transform) throws NotFoundException {
    // A zero or negative size gives no grid and is reported as not found.
    if (width <= 0 || height <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    BitMatrix bits = new BitMatrix(width, height);
    // Holds one row as interleaved x,y pairs, hence 2 * width floats, and is refilled and reused
    // for every row.
    float[] points = new float[2 * width];
    for (int y = 0; y < height; y++) {
      int max = points.length;
      // Adding 0.5 samples each cell at its centre; for width 3 and y 1 the buffer starts as
      // 0.5,1.5, 1.5,1.5, 2.5,1.5.
      float yValue = y + 0.5f;
      for (int x = 0; x < max; x += 2) {
        points[x] = (x / 2) + 0.5f;
        points[x + 1] = yValue;
      }
      transform.transformPoints(points);
      GridSampler.checkAndNudgePoints(image, points);
      try {
        for (int x = 0; x < max; x += 2) {
          // The int casts truncate, so a mapped point at 4.9 reads pixel column 4.
          if (image.get((int) points[x], (int) points[x + 1])) {
            // x / 2 turns the interleaved buffer index back into a column number.
            bits.set(x / 2, y);
          }
        }
      } catch (ArrayIndexOutOfBoundsException aioobe) {
        // A transformed point lies outside the image
        throw NotFoundException.getNotFoundInstance();
      }
    }
    return bits;
  }

}
