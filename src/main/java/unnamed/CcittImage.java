package unnamed;

import com.itextpdf.text.BadElementException;

import java.net.URL;

public class CcittImage extends FontMetrics {

	/**
	 * Constructor CCITT Images.
	 * 
	 * @param width
	 *            the exact width of the image
	 * @param height
	 *            the exact height of the image
	 * @param reverseBits
	 *            reverses the bits in data
	 * @param typeCCITT
	 *            the type of compression in data: 256 (G4), 257 (G3 1D) or
	 *            258 (G3 2D)
	 * @param parameters
	 *            parameters associated with this stream
	 * @param data
	 *            the data with the compressed image itself
	 * @throws BadElementException
	 *             on error
	 */
	public CcittImage(int width, int height, boolean reverseBits, int typeCCITT, int parameters, byte data[]) throws BadElementException {
		super((URL) null);
		// Only 256, 257 and 258 are accepted. Any other type throws before the data is touched.
		if (typeCCITT != 256 && typeCCITT != 257 && typeCCITT != 258)
			throw new BadElementException(MessageBundle.getComposedMessage("the.ccitt.compression.type.must.be.ccittg4.ccittg3.1d.or.ccittg3.2d"));
		if (reverseBits)
			ByteUtils2.reverseBits(data);
		// raw image data
		type = 34;
		// The scaled size is the given width and height. The plain size below is read back after
		// setTop and setRight, so it must stay after these two lines.
		setTop(scaledHeight = height);
		setRight(scaledWidth = width);
		ccittParameters = parameters;
		ccittType = typeCCITT;
		rawData = data;

		plainWidth = getWidth();
		plainHeight = getHeight();
	}
}
