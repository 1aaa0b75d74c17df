/*
 * Converts luminance to black and white using one threshold taken from a 32-bucket histogram.
 * setElement thresholds a single row and sharpens it first when the row has at least three pixels.
 * createBuilder thresholds the whole image with a black point estimated from four sampled rows.
 * Both methods share the growable row buffer and the buckets array, which initArrays clears before
 * each histogram. estimateBlackPoint throws NotFoundException when the histogram lacks two
 * well-separated peaks.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public class HybridBinarizer extends ShapeBase {

    private static final int BLOCK_SIZE_POWER = 3;

    /**
     * Eight-bit luminance split into buckets 2^3 wide gives 1 << 5 = 32 buckets.
     */
    private static final int NUM_BUCKETS = 1 << (8 - BLOCK_SIZE_POWER);
    public static final byte[] EMPTY_BYTES = {};

    public byte[] buffer;
    public final int[] buckets;

    public HybridBinarizer(LuminanceSource source) {
        super(source);
        buffer = EMPTY_BYTES;
        buckets = new int[NUM_BUCKETS];
    }

    @Override
    public BitArray setElement(int y, BitArray row) throws NotFoundException {
        LuminanceSource source = getSource();
        int width = source.getWidth();
        // A row that is missing or too small for the source width is replaced; otherwise it is
        // cleared and reused.
        if (row == null || row.getSize() < width) {
            row = new BitArray(width);
        } else {
            row.clear();
        }

        initArrays(width);
        byte[] localLuminances = source.getRow(y, buffer);
        int[] localBuckets = buckets;
        for (int x = 0; x < width; x++) {
            int pixel = localLuminances[x] & 0xff;
            // Shifting by 3 maps a pixel to its bucket, e.g. luminance 200 goes to bucket 25.
            localBuckets[pixel >> BLOCK_SIZE_POWER]++;
        }

        int blackPoint = estimateBlackPoint(localBuckets);

        if (width < 3) {

            for (int x = 0; x < width; x++) {
                if ((localLuminances[x] & 0xff) < blackPoint) {
                    row.set(x);
                }
            }
        } else {
            int left = localLuminances[0] & 0xff;
            int center = localLuminances[1] & 0xff;
            // Only interior pixels are tested, so the first and last pixels of the row always stay
            // unset.
            for (int x = 1; x < width - 1; x++) {
                int right = localLuminances[x + 1] & 0xff;

                // Sharpens the row with a simple -1 4 -1 kernel
                int luminance = ((center << 2) - left - right) / 2;
                // A flat run keeps its value, e.g. 100,100,100 gives (400-100-100)/2 = 100, while
                // a pixel darker than its neighbours comes out darker still.
                if (luminance < blackPoint) {
                    row.set(x);
                }
                left = center;
                center = right;
            }
        }
        return row;
    }

    /**
     * Thresholds the whole image with a single black point estimated from sampled rows.
     */
    @Override
    public BitMatrix createBuilder() throws NotFoundException {
        LuminanceSource source = getSource();
        int width = source.getWidth();
        int height = source.getHeight();
        BitMatrix matrix = new BitMatrix(width, height);
        initArrays(width);
        int[] localBuckets = buckets;
        // Rows at 1/5 through 4/5 of the height are sampled, using only the middle three fifths of
        // each, e.g. columns 20 to 79 for width 100.
        for (int y = 1; y < 5; y++) {
            int row = height * y / 5;
            byte[] localLuminances = source.getRow(row, buffer);
            int right = (width << 2) / 5;
            for (int x = width / 5; x < right; x++) {
                int pixel = localLuminances[x] & 0xff;
                localBuckets[pixel >> BLOCK_SIZE_POWER]++;
            }
        }
        int blackPoint = estimateBlackPoint(localBuckets);

        // The matrix is row-major with stride width, so pixel (x, y) is at y * width + x.
        byte[] localLuminances = source.getMatrix();
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = localLuminances[offset + x] & 0xff;
                if (pixel < blackPoint) {
                    matrix.set(x, y);
                }
            }

        }

        return matrix;
    }

    public final void initArrays(int luminanceSize) {
        if (buffer.length < luminanceSize) {
            buffer = new byte[luminanceSize];
        }
        for (int x = 0; x < NUM_BUCKETS; x++) {
            buckets[x] = 0;
        }
    }

    public static int estimateBlackPoint(int[] buckets) throws NotFoundException {
        int numBuckets = buckets.length;
        int maxBucketCount = 0;
        int firstPeak = 0;
        int firstPeakSize = 0;
        for (int x = 0; x < numBuckets; x++) {
            // Strict > keeps the lowest-index bucket on ties, and firstPeakSize ends equal to
            // maxBucketCount.
            if (buckets[x] > firstPeakSize) {
                firstPeak = x;
                firstPeakSize = buckets[x];
            }
            if (buckets[x] > maxBucketCount) {
                maxBucketCount = buckets[x];
            }
        }

        int secondPeak = 0;
        int secondPeakScore = 0;
        for (int x = 0; x < numBuckets; x++) {
            int distanceToBiggest = x - firstPeak;

            // Squared distance favours a peak far from the first over a taller close one, e.g. 10
            // pixels 4 buckets away score 160, but 50 pixels 1 bucket away score only 50.
            int score = buckets[x] * distanceToBiggest * distanceToBiggest;
            if (score > secondPeakScore) {
                secondPeak = x;
                secondPeakScore = score;
            }
        }

        if (firstPeak > secondPeak) {
            int temp = firstPeak;
            firstPeak = secondPeak;
            secondPeak = temp;
        }


        // With 32 buckets, peaks at most 2 buckets apart count as too little contrast, and the
        // estimate fails.
        if (secondPeak - firstPeak <= numBuckets / 16) {
            throw NotFoundException.a();
        }

        int bestValley = secondPeak - 1;
        int bestValleyScore = -1;
        for (int x = secondPeak - 1; x > firstPeak; x--) {
            int fromFirst = x - firstPeak;
            // The score peaks at a low bucket lying between the peaks, and squaring the distance
            // from the darker first peak pushes the valley toward the second.
            int score = fromFirst * fromFirst * (secondPeak - x) * (maxBucketCount - buckets[x]);
            if (score > bestValleyScore) {
                bestValley = x;
                bestValleyScore = score;
            }
        }

        // Shifting back by 3 turns the bucket into a luminance, e.g. valley bucket 12 gives
        // threshold 96.
        return bestValley << BLOCK_SIZE_POWER;
    }
}
