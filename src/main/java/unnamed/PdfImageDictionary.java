package unnamed;

import com.itextpdf.text.ExceptionConverter;

/**
 * Implements a tiling pattern stream.
 */
public class PdfImageDictionary extends PdfStream
{
	
	/**
	 * Constructs the pattern stream.
	 * @param patternImage the pattern painter
	 * @param compressionLevel the compression level
	 */
	public PdfImageDictionary(final PdfPatternPainter patternImage, final int compressionLevel) {
		super();
		// The value 1 serves as TilingType, as PatternType (tiling pattern), and as PaintType for
		// patterns that are not stencils.
		final PdfNumber pone = new PdfNumber(1);
		//matrix
		final PdfArray cs = patternImage.getMatrix();
		// Matrix is written only when the painter has one.
		if (cs != null)
			put(PdfName.MATRIX, cs);
		//type
		put(PdfName.TYPE, PdfName.PATTERN);
		//bbox
		put(PdfName.BBOX, new PdfRectangle(patternImage.getBoundingBox()));

		//resources
		put(PdfName.RESOURCES, patternImage.getResources());
		//tiling type
		put(PdfName.TILINGTYPE, pone);
		//pattern type
		put(PdfName.PATTERNTYPE, pone);
		// Stencil patterns are uncoloured, PaintType 2. The colour is then given when the pattern
		// is used.
		if (patternImage.isStencil())
			put(PdfName.PAINTTYPE, new PdfNumber(2));
		else
			put(PdfName.PAINTTYPE, pone);
		
		put(PdfName.XSTEP, new PdfNumber(patternImage.getXStep()));
		put(PdfName.YSTEP, new PdfNumber(patternImage.getYStep()));
		bytes = patternImage.toPdf(null);
		// Length is taken from the raw content before compression runs.
		put(PdfName.LENGTH, new PdfNumber(bytes.length));
		
		try {
			flateCompress(compressionLevel);
		} catch (final Exception e) {
			// Checked compression errors are rethrown unchecked.
			throw new ExceptionConverter(e);
		}
	}
}
