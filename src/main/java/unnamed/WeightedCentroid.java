package unnamed;

/**
 * Immutable. count is the number of points averaged in, and defaults to 1.
 */
public final class WeightedCentroid extends ColorStop {
  public final float weight;
  public final int count;

  public WeightedCentroid(float x, float y, float weight, int count) {
    super(x, y);
    this.weight = weight;
    this.count = count;
  }

  public WeightedCentroid(float x, float y, float weight) {
    this(x, y, weight, 1);
  }

  /** Returns the weight. */
  public float getWeight() {
    return weight;
  }

  public int getCount() {
    return count;
  }

  public boolean isWithinTolerance(float tolerance, float x, float y) {
    if (Math.abs(x - getX()) <= tolerance && Math.abs(y - getY()) <= tolerance) {
      float diff = Math.abs(tolerance - weight);
      return diff <= 1 || diff <= weight;
    }
    return false;
  }

  /**
   * Returns a new centroid by averaging the target point (x, y) with the current centroid weighted
   * by count (number of data points represented by the current centroid).
   */
  public WeightedCentroid addPoint(float x, float y, float weight) {
    // For example, count 3 with weight 2 plus a point of weight 6 gives (3·2+6)/4 = 3 and count 4.
    int newCount = count + 1;
    float newCentroidX = (count * getX() + x) / newCount;
    float newCentroidY = (count * getY() + y) / newCount;
    float newWeight = (count * this.weight + weight) / newCount;
    return new WeightedCentroid(newCentroidX, newCentroidY, newWeight, newCount);
  }
}
