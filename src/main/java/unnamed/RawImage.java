/*
 * Describes an image built from raw pixel bytes. The constructor sets the dimensions and checks
 * that components is 1, 3 or 4 and bits per component is 1, 2, 4 or 8, throwing
 * BadElementException with a message from MessageBundle otherwise. It then stores the data and
 * derives the stride and expected length from it.
 */
package unnamed;

import com.itextpdf.text.BadElementException;

import java.net.URL;

public class RawImage extends FontMetrics {

	public RawImage(int width, int height, int components, int bpc, byte data[])
		throws BadElementException {
		super((URL)null);
		type = 34;
		applyHeight(imageHeight = height);
		applyWidth(imageWidth = width);
		if (components != 1 && components != 3 && components != 4)
			throw new BadElementException(MessageBundle.getMessage("components.must.be.1.3.or.4"));
		if (bpc != 1 && bpc != 2 && bpc != 4 && bpc != 8)
			throw new BadElementException(MessageBundle.getMessage("bits.per.component.must.be.1.2.4.or.8"));
		this.components = components;
		this.bitsPerComponent = bpc;
		this.data = data;
		stride = computeStride();
		expectedLength = computeExpectedLength();
	}

}
