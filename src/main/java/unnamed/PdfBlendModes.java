package unnamed;

import java.io.EOFException;
import java.io.OutputStream;

/**
 * Dictionary with blend mode names and opacity setters.
 */
public class PdfBlendModes extends PdfDictionary {
	
	public static final CacheKey BLEND_NORMAL = new CacheKey("Normal");
	public static final CacheKey BLEND_COMPATIBLE = new CacheKey("Compatible");
	public static final CacheKey BLEND_MULTIPLY = new CacheKey("Multiply");
	public static final CacheKey BLEND_SCREEN = new CacheKey("Screen");
	public static final CacheKey BLEND_OVERLAY = new CacheKey("Overlay");
	public static final CacheKey BLEND_DARKEN = new CacheKey("Darken");
	public static final CacheKey BLEND_LIGHTEN = new CacheKey("Lighten");
	public static final CacheKey BLEND_COLOR_DODGE = new CacheKey("ColorDodge");
	public static final CacheKey BLEND_COLOR_BURN = new CacheKey("ColorBurn");
	public static final CacheKey BLEND_HARD_LIGHT = new CacheKey("HardLight");
	public static final CacheKey BLEND_SOFT_LIGHT = new CacheKey("SoftLight");
	public static final CacheKey BLEND_DIFFERENCE = new CacheKey("Difference");
	public static final CacheKey BLEND_EXCLUSION = new CacheKey("Exclusion");


    /**
     * Runs the writer's check on this dictionary, then writes it.
     */
    @Override
    public void writeTo(HashCalculator vv, OutputStream os) throws EOFException {
    	// The check runs before super.writeTo, so it sees the dictionary before anything is
    	// written to os.
    	HashCalculator.checkConformance(vv, 6, this);
    	super.writeTo(vv, os);
    }


	/**
     * Sets the draw opacity value of the PdfBlendModes object.
     * @param value draw opacity value of the PdfBlendModes object
     */
  
    public void setFillOpacity(float value) {
        // The value is stored as given under FILL_OPACITY; no range check is done here.
        this.setValue(CacheKey.FILL_OPACITY, new NumericValue2(value));
    }

    /**
     * Sets the stroke opacity value of the PdfBlendModes object.
     * @param value stroke opacity value of the PdfBlendModes object
     */
  
    public void setStrokeOpacity(float value) {
        // Same as setFillOpacity but under STROKE_OPACITY, also without a range check.
        this.setValue(CacheKey.STROKE_OPACITY, new NumericValue2(value));
    }

}
