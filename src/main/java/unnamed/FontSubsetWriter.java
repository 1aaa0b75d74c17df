/*
 * Writes a font into a PDF as a Type0 composite font. It sorts the glyph metrics from params[0],
 * embeds the font program as CFF bytes or TrueType bytes, subset when requested, then builds the
 * font descriptor, CID font, optional ToUnicode stream and Type0 dictionary. Each object is added
 * to the body first so its indirect reference can go into the next dictionary, and the last
 * dictionary is written at fontRef.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.io.EOFException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class FontSubsetWriter {

    public HashCalculator fontBuilder;

    public FontSubsetWriter(HashCalculator fontBuilder) {
        this.fontBuilder = fontBuilder;
    }

    public void writeFont(FontWriter fontWriter, PdfIndirectReference fontRef, Object[] params,
                   byte[] fileCode) throws DocumentException, EOFException {

        // params[0] must be a HashMap; the cast checks only that, not its key and value types.
        @SuppressWarnings("unchecked") HashMap<Integer, int[]> glyphs = (HashMap<Integer, int[]>) params[0];
        fontWriter.addRangeUni(glyphs, true, fontWriter.subset);
        int[][] metrics = glyphs.values().toArray(new int[0][]);

        PdfIndirectReference descendant, final1;
        PdfIndirectReference fontBuilder2;

        // Sorted with fontWriter as the comparator, so the CID font widths and ToUnicode map below
        // see glyphs in that order.
        Arrays.sort(metrics, fontWriter);
        if (fontWriter.cff) {
            byte[] firstCompBytes = fontWriter.readCffBytes();
            if (fontWriter.subset || fontWriter.subsetRanges != null) {
                PdfParser secondReader = new PdfParser(new RandomAccessDataInput(firstCompBytes), glyphs);
                // If subsetting the CFF throws, setCompact(false) is applied and the whole method
                // runs again from the start.
                try {
                    firstCompBytes = secondReader.process(secondReader.getNames()[0]);
                } catch (Exception e) {
                    fontWriter.setCompact(false);
                    writeFont(fontWriter, fontRef, params, fileCode);
                    return;
                }
            }
            FontUtils.Source compressedSrc = new FontUtils.Source(firstCompBytes, "CIDFontType0C", fontWriter.compressionLevel);
            descendant = this.fontBuilder.addToBody(compressedSrc).getIndirectReference();
        }
        else {
            byte[] main2compressedBytes;
            // The whole font is embedded only when not subsetting and directoryOffset is 0;
            // otherwise a subset of the glyph keys is written.
            if (!fontWriter.subset && fontWriter.directoryOffset == 0) {
                main2compressedBytes = fontWriter.getFullFont();
            }
            else {
                main2compressedBytes = fontWriter.getSubset(new HashSet<>(glyphs.keySet()), true);
            }
            int[] lengths = new int[] { main2compressedBytes.length };
            FontUtils.Source firstCompSrc =
                    new FontUtils.Source(main2compressedBytes, lengths, fontWriter.compressionLevel);

            descendant = this.fontBuilder.addToBody(firstCompSrc).getIndirectReference();
        }

        // Font names get the subset prefix only when subsetting, otherwise an empty string.
        String subsetPrefix = (fontWriter.subset) ? FontUtils.getSubsetPrefix() : "";
        PdfDictionary dic = fontWriter.createFontDescriptor(descendant, subsetPrefix, null);

        PdfIndirectReference secondBuilt = fontBuilder.addToBody(dic).getIndirectReference();
        dic = fontWriter.createCidFont(secondBuilt, subsetPrefix, metrics);

        fontBuilder2 = fontBuilder.addToBody(dic).getIndirectReference();

        PdfStream toUnicode = fontWriter.createToUnicode(metrics);
        // Without a ToUnicode stream the Type0 font gets a null reference.
        if (toUnicode != null) {
            final1 = fontBuilder.addToBody(toUnicode).getIndirectReference();
        }
        else {
            final1 = null;
        }
        dic = fontWriter.createType0Font(fontBuilder2, subsetPrefix, final1);

        // Written at the caller's fontRef rather than a new object, so references already pointing
        // to fontRef resolve to this font.
        fontBuilder.writeToBody(dic, fontRef);
    }

}
