package unnamed;

/**
 * A <CODE>FloatRect</CODE> is a special <CODE>PathElementList</CODE>,
 * containing four <CODE>NumericValue2</CODE>-objects.
 */

public class FloatRect extends PathElementList {

    /** Placeholders for the dimensions of the <CODE>FloatRect</CODE>. */
    public float left = 0;
    /**
     * Assigning these fields later does not change the four values added to the list in the
     * constructor.
     */
    public float top = 0;
    public float right = 0;
    public float bottom = 0;

    /**
     * Constructs a <CODE>FloatRect</CODE>; a rotation of 90 or 270 swaps the x and y values.
     *
     * @param	left		a value
     * @param	top			a value
     * @param	right		a value
     * @param	bottom		a value
     * @param	rotation	a value
     */
    public FloatRect(float left, float top, float right, float bottom, int rotation) {
        super();
        // Only exactly 90 or 270 swap the axes; any other value, such as 180 or -90, keeps the
        // values as given.
        if (rotation == 90 || rotation == 270) {
        	this.left = top;
        	this.top = left;
        	this.right = bottom;
        	this.bottom = right;
        }
        else {
        	this.left = left;
        	this.top = top;
        	this.right = right;
        	this.bottom = bottom;
        }
        // super.addItem is needed because this class's addItem rejects everything, so the list
        // ends with exactly these four values.
        super.addItem(new NumericValue2(this.left));
        super.addItem(new NumericValue2(this.top));
        super.addItem(new NumericValue2(this.right));
        super.addItem(new NumericValue2(this.bottom));
    }
    
    public FloatRect transform(Matrix2 m) {
    	// The array holds the corners (left, top) and (right, bottom) as x,y pairs.
    	float[] sides = new float[] {left, top, right, bottom};
    	m.mapPoints(sides, 0, sides, 0, 2);
    	float[] res = new float[] {sides[0], sides[1], sides[2], sides[3]};
    	// A mirroring or rotating matrix can reverse the corners; reordering keeps left <= right
    	// and top <= bottom.
    	if (sides[0] > sides[2]) {
    		res[0] = sides[2];
    		res[2] = sides[0];
    	}
    	if (sides[1] > sides[3]) {
    		res[1] = sides[3];
    		res[3] = sides[1];
    	}
    	// The result is built with rotation 0, so no axis swap is applied again.
    	return new FloatRect(res[0], res[1], res[2], res[3]);
    }

    /**
     * Constructs a <CODE>FloatRect</CODE>.
     *
     * @param	left		a value
     * @param	top			a value
     * @param	right		a value
     * @param	bottom		a value
     */
    public FloatRect(float left, float top, float right, float bottom) {
        this(left, top, right, bottom, 0);
    }

    /**
     * Constructs a <CODE>FloatRect</CODE> starting from the origin (0, 0).
     *
     * @param	right		a value
     * @param	bottom		a value
     */
    public FloatRect(float right, float bottom) {
        this(0, 0, right, bottom, 0);
    }

    /**
     * Constructs a <CODE>FloatRect</CODE>.
     *
     * @param box
     * @param rotation
     */
    public FloatRect(PageSize box, int rotation) {
        this(box.getLeft(), box.getTop(), box.getRight(), box.getBottom(), rotation);
    }

    /**
     * Constructs a <CODE>FloatRect</CODE>.
     *
     * @param box
     */
    public FloatRect(PageSize box) {
        this(box.getLeft(), box.getTop(), box.getRight(), box.getBottom(), 0);
    }

    /**
     * The four values are fixed; nothing else can be added.
     *
     * @return <CODE>false</CODE>
     */
    @Override
    public boolean addItem(BaseNamedValue object) {
        // Always refuses, so the list stays at the four values from the constructor.
        return false;
    }

    @Override
    public boolean addFloats(float [] value) {
        return false;
    }
    
    @Override
    public boolean addInts(int [] value) {
        return false;
    }
    
    /**
     * Get the top y-coordinate.
     * 
     * @return	the top y-coordinate
     */
    
    public float getTop() {
    	return this.top;
    }
    
    /**
     * Get the height of the rectangle.
     * 
     * @return  the height of the <CODE>FloatRect</CODE>
     */
    
    public float getHeight() {
    	// Positive only when bottom exceeds top: top 10 and bottom 50 give 40.
    	return this.bottom - this.top;
    }
    
    /**
     * Get the left x-coordinate.
     * 
     * @return	the left x-coordinate
     */
    
    public float getLeft() {
    	return this.left;
    } 
    
    /**
     * Get the right x-coordinate.
     * 
     * @return	the right x-coordinate
     */
        
	public float getRight() {
    	return this.right;
	}
   
    /**
     * Get the bottom y-coordinate.
     * 
     * @return	the bottom y-coordinate
     */

	public float getBottom() {
    	return this.bottom;
	}
   
    /**
     * Get the width of the rectangle.
     * 
     * @return  the width of the <CODE>FloatRect</CODE>
     */
    
    public float getWidth() {
    	// Positive only when right exceeds left: left 5 and right 25 give 20.
    	return this.right - this.left;
    }
}
