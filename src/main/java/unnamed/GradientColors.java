package unnamed;

/**
 * Colors of a gradient together with their positions. You may use
 * {@link #interpolate} to interpolate between two gradients.
 *
 */
public class GradientColors {
	
	/**
	 * Positions of the color stops
	 */
	public final float[] positions;
	
	/**
	 * Color values
	 */
	public final int[] colors;
	
	public GradientColors(float[] positions, int[] colors) {
		
		// Both arrays are kept by reference, so interpolate overwrites the caller's arrays.
		this.positions = positions;
		this.colors = colors;
	}

	public void interpolate(GradientColors a, GradientColors b,
			float factor) {
		
		// Only the color counts are checked. This instance's arrays and both positions arrays must
		// be at least a.colors.length long, or indexing throws.
		if(a.colors.length != b.colors.length)
			throw new IllegalArgumentException(
					"Cannot interpolate between gradients. Lengths vary (" +
					a.colors.length + " vs " + b.colors.length + ")");
		
		for(int i=0;i<a.colors.length;++i) {
			positions[i] = MiscUtils.lerp(a.positions[i], b.positions[i], factor);
			colors[i] = ColorEvaluator.evaluate(factor, a.colors[i], b.colors[i]);
		}
	}
	
	/**
	 * @return the colors
	 */
	public int[] getColors() {
		return colors;
	}
	
	/**
	 * @return the positions
	 */
	public float[] getPositions() {
		return positions;
	}
	
	public int getColorCount() {
		return colors.length;
	}

}
