/*
 * Implements a tiling-pattern drawing surface on top of RectAnnotation, holding the tile's x and y
 * steps and its bounding box. A set of inherited operations is overridden so that each first calls
 * checkColorAllowed and then delegates to the superclass. While colored is false these calls pass
 * straight through; once it is true they throw a RuntimeException carrying a MessageBundle
 * message. a0 builds a duplicate pattern with the same settings, and createPainter wraps this
 * pattern in a PdfImageDictionary.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

/**
 * Tiling pattern whose color-setting operations can be refused.
 */
public final class TilePattern extends RectAnnotation {
    /** The xstep for a pattern. */
    public float xStep;
    /** The ystep for a pattern. */
    public float yStep;
    /** The bounding box for the pattern. */
    public BoxRect boundingBox;
    /** PatternTypes: colored or uncolored. */
    public boolean colored = false;
    /**
     * Creates a colored tiling pattern
     */
    public TilePattern() {
        // The constructor only sets the inherited rotation field. colored starts false, so the
        // guarded calls pass until a caller sets it.
        rotation = 3;
    }

    /**
     * Returns the bounding box of this template.
     *
     * @return the bounding box
     */
    public BoxRect getBoundingBox() {
        return boundingBox;
    }

    /**
     * Each guarded override from here on calls checkColorAllowed before super, so when colored is
     * true the call throws and nothing reaches the superclass.
     */
    @Override
    public void C0() {
        checkColorAllowed();
        super.C0();
    }

    @Override
    public void D0() {
        checkColorAllowed();
        super.D0();
    }

    @Override
    public void E0() {
        checkColorAllowed();
        super.E0();
    }

    @Override
    public void F0() {
        checkColorAllowed();
        super.F0();
    }

    @Override
    public void O0(final float red, final float green, final float blue, final float cyan) {
        checkColorAllowed();
        super.O0(red, green, blue, cyan);
    }

    @Override
    public void P0(final float gray, final float tint, final float cyan, final float magenta) {
        checkColorAllowed();
        super.P0(gray, tint, cyan, magenta);
    }

    @Override
    public void R0(final BoxRect boxRect) {
        checkColorAllowed();
        super.R0(boxRect);
    }

    @Override
    public void U0(final EmptyReportStub emptyReportStub, final float width) {
        checkColorAllowed();
        super.U0(emptyReportStub, width);
    }

    @Override
    public void V0(final BoxRect boxRect) {
        checkColorAllowed();
        super.V0(boxRect);
    }

    @Override
    public void Y0(final EmptyReportStub emptyReportStub, final float width) {
        checkColorAllowed();
        super.Y0(emptyReportStub, width);
    }

    @Override
    public void b1(final float off) {
        checkColorAllowed();
        super.b1(off);
    }

    @Override
    public void c1(final float off) {
        checkColorAllowed();
        super.c1(off);
    }

    /**
     * Throws an exception if this pattern does not allow color settings.
     */
    public void checkColorAllowed() {
        // Throws exactly when colored is true and returns quietly otherwise; every guard in the
        // class depends on this single test.
        if (colored)
            throw new RuntimeException(
                    MessageBundle.b("colors.are.not.allowed.in.uncolored.tile.patterns"));
    }

    @Override
    public void l(final FontMetrics graph, final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3) throws DocumentException {
        // The guard runs only when colored is true and graph.P0() returns false. Because colored
        // is then true, checkColorAllowed always throws and super.l is skipped; in every other
        // case the call is forwarded unchanged.
        if (colored
                && !graph.P0()) {
            // there may be an exception
            checkColorAllowed();
        }
        super.l(graph, x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void q1(final TilePattern pattern) {
        checkColorAllowed();
        super.q1(pattern);
    }

    @Override
    public void s1(final TilePattern pattern, final BoxRect box, final float n) {
        checkColorAllowed();
        super.s1(pattern, box, n);
    }

    @Override
    public void t1(final TilePattern pattern) {
        checkColorAllowed();
        super.t1(pattern);
    }

    @Override
    public void v1(final TilePattern pattern, final BoxRect box, final float n) {
        checkColorAllowed();
        super.v1(pattern, box, n);
    }

    @Override
    public void w1(final int off, final int off1, final int off2) {
        checkColorAllowed();
        super.w1(off, off1, off2);
    }

    @Override
    public void x1(final int off, final int off1, final int off2) {
        checkColorAllowed();
        super.x1(off, off1, off2);
    }

    @Override
    public TextureInfo a0() {
        // The duplicate copies colored, so it enforces the same restriction. boundingBox and
        // resources are assigned directly, so both patterns share those objects, while rectangle
        // is passed through a new PageSize. rotation is not copied; the duplicate gets the
        // constructor's value.
        final TilePattern pattern = new TilePattern();
        pattern.fillColor = fillColor;
        pattern.strokeColor = strokeColor;
        pattern.defaultFont = defaultFont;
        pattern.resources = resources;
        pattern.rectangle = new PageSize(rectangle);
        pattern.xStep = xStep;
        pattern.yStep = yStep;
        pattern.border = border;
        pattern.colored = colored;
        pattern.boundingBox = boundingBox;
        return pattern;
    }

    /**
     * Creates a {@link PdfImageDictionary} bound to this pattern.
     */
    public PdfImageDictionary createPainter(int f) {
        // Passes this pattern and f unchanged to the PdfImageDictionary constructor, returning a
        // new instance on every call.
        return new PdfImageDictionary(this, f);
    }

	/**
	 * @return the yStep
	 */
	public float getYStep() {
		return yStep;
	}

	/**
	 * @return the isColored
	 */
	public boolean isColored() {
		return colored;
	}

	/**
	 * @return the xStep
	 */
	public float getXStep() {
		return xStep;
	}

}
