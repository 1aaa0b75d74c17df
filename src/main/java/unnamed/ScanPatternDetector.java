/*
 * Finds two fixed bar-and-space patterns in a binary image by scanning rows for their relative run
 * widths. detect scans the black matrix and, if nothing is found, scans again on an inverted copy.
 * findPatterns walks down the image, calling findSidePatterns, which looks for LEFT_PATTERN and
 * then for RIGHT_PATTERN from where the left one was found. findCornerPoints turns matching rows
 * into four corners by finding the first matching row and stretching it up and down. findPattern
 * matches a single row using run-length counters that patternMatchVariance scores.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ScanPatternDetector {

  // Slots in the 8-point result that receive the corners found for each pattern
  public static final int[] scatterPoints = {0, 4, 1, 5};
  /**
   * Slots in the 8-point result for the right pattern: its top start and end go to 6 and 2, and
   * its bottom start and end go to 7 and 3.
   */
  public static final int[] RIGHT_INDEXES = {6, 2, 7, 3};
  /**
   * Relative widths of alternating runs, beginning with set pixels. LEFT_PATTERN has 8 runs
   * totalling 17 units, and RIGHT_PATTERN has 9 runs totalling 18.
   */
  public static final int[] LEFT_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
  public static final int[] RIGHT_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};


  public static SeriesBundle detect(BinaryBitmap bitmap, Map<DecodeHintType, ?> hints, boolean multiple)
      {
    BitMatrix matrix = bitmap.getBlackMatrix();
    List<ColorStop[]> rowStartRanges = findPatterns(multiple, matrix);
    // Try again with other polarity
    if (rowStartRanges.isEmpty()) {
      matrix = matrix.clone();
      // flip inverts every bit, which handles light-on-dark images. The inverted matrix is what
      // gets returned in that case.
      matrix.flip();
      rowStartRanges = findPatterns(multiple, matrix);
    }

    return new SeriesBundle(matrix, rowStartRanges);
  }

  public static List<ColorStop[]> findPatterns(boolean multiple, BitMatrix matrix) {
    List<ColorStop[]> result = new ArrayList<>();
    boolean found = false;
    int rowCount = 0;

    int startRow = 0;

    while (startRow < matrix.getHeight()) {
      ColorStop[] stopLines = findSidePatterns(matrix, startRow, rowCount);
      // Slot 0 is null when no left pattern was found and slot 3 when no right pattern was, since
      // findCornerPoints clears all four corners together. A miss right after a miss ends the
      // scan; otherwise scanning resumes 5 rows below the lowest bottom corner of any result so
      // far, at column 0.
      if (stopLines[0] == null && stopLines[3] == null) {
        if (!found) break;

        found = false;
        rowCount = 0;
        for (ColorStop[] stopLine1 : result) {
          if (stopLine1[1] != null) {
            startRow = (int) Math.max(startRow, stopLine1[1].getY());
          }
          if (stopLine1[3] != null) {
            startRow = Math.max(startRow, (int) stopLine1[3].getY());
          }
        }
        startRow = startRow + 5;
      } else {

        found = true;
        result.add(stopLines);

        if (!multiple) break;
        // Continues from the right pattern's top end corner, or from the left pattern's top end
        // corner when there is no right pattern. The next search starts at that row and column.
        if (stopLines[2] != null) {
          rowCount = (int) stopLines[2].getX();
          startRow = (int) stopLines[2].getY();
        } else {
          startRow = (int) stopLines[4].getY();
          rowCount = (int) stopLines[4].getX();
        }
      }
    }
    return result;
  }

  public static void copyPoints(ColorStop[] basePoints, ColorStop[] to, int[] offset) {
    for (int i = 0; i < offset.length; i++) {
      basePoints[offset[i]] = to[i];
    }
  }

  public static ColorStop[] findSidePatterns(BitMatrix matrix, int startRow, int rowOffset) {
    int height = matrix.getHeight();
    int width = matrix.getWidth();
    ColorStop[] result = new ColorStop[8];

    copyPoints(result, findCornerPoints(matrix, height, width, startRow, rowOffset, LEFT_PATTERN), scatterPoints);
    // When the left pattern is found, the right one is searched from the left pattern's top end
    // row and column, so it is only looked for to the right of it.
    if (result[4] != null) {
      rowOffset = (int) result[4].getX();
      startRow = (int) result[4].getY();
    }


    copyPoints(result, findCornerPoints(matrix, height, width, startRow, rowOffset, RIGHT_PATTERN), RIGHT_INDEXES);
    return result;
  }

  public static ColorStop[] findCornerPoints(BitMatrix matrix, int height, int width, int startRow,
                                              int middleOffset, int[] pattern) {
    ColorStop[] result = new ColorStop[4];

    int[] cornerA = null;
    int patternVariance = 5;
    int k;
    int[] cornerB = null;
    boolean found = false;

    int[] counters = new int[pattern.length];

    // Probes every fifth row until one matches. If none does, startRow ends at or past height.
    for (; startRow < height; startRow += patternVariance) {
      int[] firstCorner = findPattern(matrix, middleOffset, startRow, width, false, pattern, counters);

      if (firstCorner != null) {
        cornerA = firstCorner;

        // Walks upward one row at a time while the pattern still matches, so the top edge is
        // exact. On the first miss it steps back down to the last matching row.
        while (startRow > 0) {
          startRow--;
          if ((cornerB = findPattern(matrix, middleOffset, startRow, width, false, pattern, counters)) != null) {
            cornerA = cornerB;
          } else {
            startRow++;
            break;
          }
        }
        result[0] = new ColorStop(cornerA[0], (float) startRow);
        result[1] = new ColorStop(cornerA[1], (float) startRow);
        found = true;
        break;
      }
    }

    k = startRow + 1;

    if (found) {

      int stepSize = 1;
      int shrinkStep = 0;
      while (k < height) {
        // Tracking downward, a row counts only if the match starting near the previous start
        // column has both ends within 5 pixels of the last match. Up to 26 consecutive missed rows
        // are tolerated.
        if (((cornerB = findPattern(matrix, cornerA[0], k, width, false, pattern, counters)) != null)
            && (Math.abs(cornerA[0] - cornerB[0]) < 5)
            && (Math.abs(cornerA[1] - cornerB[1]) < 5)) {
          cornerA = cornerB;
          shrinkStep = 0;
        } else if (shrinkStep > 25) {
          break;
        } else {
          shrinkStep++;
        }
        k++;
      }
      // Steps k back to the last matching row. For example, with a last match at row 100 and
      // misses on rows 101 to 127, the loop breaks at k=127 with shrinkStep 26, and 127-27 gives
      // 100.
      k -= (shrinkStep + stepSize);
      result[2] = new ColorStop(cornerA[0], (float) k);
      result[3] = new ColorStop(cornerA[1], (float) k);
    }

    // Discards matches under 10 rows tall. When nothing was found, k is startRow+1, so the corners
    // stay null.
    if (k - startRow < 10) {
      for (int ik = 0; ik < 4; ik++) {
        result[ik] = null;
      }
    }

    return result;
  }

  public static int[] findPattern(BitMatrix matrix, int middleOffset, int startRow, int width, boolean end,
                                  int[] pattern, int[] counters) {
    // The counters buffer is shared between calls, so it is reset on every call.
    Arrays.fill(counters, 0, counters.length, 0);

    int patternLength = pattern.length;
    // Passing end=false makes the first run counted a run of set pixels, because pixel ^ false is
    // the pixel itself.
    boolean isWhite = end;
    int counterPosition = 0;
    int patternStart = middleOffset;

    int x = 0;
    // Step back over at most three set pixels to the left of the start column
    while (matrix.get(patternStart, startRow) && patternStart > 0) {
      if (x++ >= 3) {
        break;
      }
      patternStart--;
    }
    int patternLengthM1 = patternLength - 1;
    int oldPatternStart = patternStart;


    int i = patternStart;
    for (; i < width; i++) {
      boolean pixel = matrix.get(i, startRow);
      if (pixel ^ isWhite) {
        counters[counterPosition]++;
      } else {
        // Once every run is filled and the window fails, it slides by one bar and one space.
        // oldPatternStart moves past their widths, so the colour of the first run is kept.
        if (counterPosition == patternLengthM1) {
          if (patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
            // Returns the start column and the first column after the last run.
            return new int[]{oldPatternStart, i};
          }
          oldPatternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, patternLengthM1 - 1);
          counters[patternLengthM1 - 1] = 0;
          counters[patternLengthM1] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    // Handles a last run that reaches the right edge of the row, in which case the end column is
    // width-1.
    if (counterPosition == patternLengthM1) {
      if (patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
        return new int[]{oldPatternStart, i - 1};
      }
    }
    return null;
  }

  /**
   * Scales the pattern to unit width = total pixels / pattern units. It returns infinity if there
   * are fewer pixels than units or if any run is off by more than maxIndividualVariance units.
   * Otherwise it returns the average deviation per pixel. For example, LEFT_PATTERN over 34 pixels
   * gives a unit of 2, so an 8-unit bar expects 16 pixels, and 17 pixels is within the 1.6-pixel
   * limit.
   */
  public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
    int numCounters = counters.length;
    int total = 0;
    int patternLength = 0;
    for (int i = 0; i < numCounters; i++) {
      total += counters[i];
      patternLength += pattern[i];
    }
    if (total < patternLength) {
      return Float.POSITIVE_INFINITY;
    }


    float unitBarWidth = (float) total / patternLength;
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; x < numCounters; x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    return totalVariance / total;
  }
}
