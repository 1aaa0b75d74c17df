/*
 * Models a color in the CAM16 appearance space and converts between it and ARGB integers in both
 * directions. fromIntWith runs the forward model from XYZ through adapted, compressed cone
 * responses to hue, J, chroma and the derived values. toArgbWith inverts those steps, and
 * fromJchWith fills the derived values directly from J, chroma and hue. solveFromTone and
 * solveArgbWith add binary searches on top to reach a given hue, chroma and L* tone, falling back
 * to a grey of that tone. The no-argument variants all use CamViewingConditions.DEFAULT.
 */
package unnamed;

    public class CamColor {
        /**
         * The constructor fills the fields by position, so brightness holds J, colorfulness Q,
         * saturation M, lightness S and hueQuadrature the J* value computed by fromIntWith and
         * fromJchWith.
         */
        public final float hue;
        public final float chroma;
        public final float brightness;
        public final float colorfulness;
        public final float saturation;
        public final float lightness;
        public final float hueQuadrature;
        public final float aAxis;
        public final float bAxis;

        public CamColor(
                float hue,
                float chroma,
                float j,
                float q,
                float m,
                float s,
                float jstar,
                float astar,
                float bstar) {
            this.hue = hue;
            this.chroma = chroma;
            this.brightness = j;
            this.colorfulness = q;
            this.saturation = m;
            this.lightness = s;
            this.hueQuadrature = jstar;
            this.aAxis = astar;
            this.bAxis = bstar;
        }

        // Binary search over J for a color with the given hue and chroma whose tone is close to desiredT
        public static CamColor solveFromTone(float hueDegrees, float chroma, float desiredT) {
            // distance and best start at 1000 so that the early exit below can only trigger after
            // an accepted candidate has both differences at exactly zero.
            float distance = 1000.0f;
            CamColor closest = null;
            float best = 1000.0f;
            float hi = 100.0f;
            float lo = 0.0f;
            // Halving the 0..100 range of J stops once the bracket is below 0.01, which takes at
            // most 14 iterations (100 / 2^14 is about 0.006).
            while (Math.abs(lo - hi) > 0.01f) {
                float guess = (hi - lo) / 2.0f + lo;
                int argb = fromJch(guess, chroma, hueDegrees).toArgb();
                float measuredTone = CamColorUtils.lStarFromInt(argb);
                float diff = Math.abs(desiredT - measuredTone);
                // A guess within 0.2 of the target tone is kept only if it lies within 1, by
                // distanceTo, of the color with its own J and chroma at the requested hue. Each
                // later acceptance overwrites the earlier one, so the result is the last accepted
                // candidate, not necessarily the closest.
                if (diff < 0.2f) {
                    CamColor cam = fromInt(argb);
                    float d = cam.distanceTo(fromJch(cam.getBrightness(), cam.getChroma(), hueDegrees));
                    if (d <= 1.0f) {
                        closest = cam;
                        distance = diff;
                        best = d;
                    }
                }
                if (distance == 0.0f && best == 0.0f) {
                    break;
                }
                // The search assumes tone grows with J: a measured tone below the target raises
                // the lower bound, otherwise the upper bound comes down.
                if (measuredTone < desiredT) {
                    lo = guess;
                    continue;
                }
                hi = guess;
            }
            // Returns null when no guess passed both tests.
            return closest;
        }

        public static CamColor fromIntWith(int argb, CamViewingConditions viewingConditions) {
            // The forward model first maps XYZ to cone responses through XYZ_TO_CAM16RGB, then
            // scales each channel by the viewing conditions' rgbD factors.
            float[] xyz = CamColorUtils.xyzFromInt(argb);
            float[][] matrix = CamColorUtils.XYZ_TO_CAM16RGB;
            float rC = xyz[0] * matrix[0][0] + xyz[1] * matrix[0][1] + xyz[2] * matrix[0][2];
            float gC = xyz[0] * matrix[1][0] + xyz[1] * matrix[1][1] + xyz[2] * matrix[1][2];
            float bC = xyz[0] * matrix[2][0] + xyz[1] * matrix[2][1] + xyz[2] * matrix[2][2];
            float rD = viewingConditions.getRgbD()[0] * rC;
            float gD = viewingConditions.getRgbD()[1] * gC;
            float bD = viewingConditions.getRgbD()[2] * bC;
            // Each channel's magnitude is scaled by Fl, raised to 0.42 and mapped through 400x /
            // (x + 27.13). The sign is restored afterwards, so negative responses stay negative.
            float rAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(rD) / 100.0, 0.42);
            float gAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(gD) / 100.0, 0.42);
            float bAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(bD) / 100.0, 0.42);
            float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
            float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
            float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
            double blue = bA;
            // a and b are the opponent axes. u and p2 are the weighted sums later used as the
            // chroma denominator and as the achromatic response.
            float a = (float) (rA * 11.0 + gA * -12.0 + blue) / 11.0f;
            float b = (float) (rA + gA - blue * 2.0) / 9.0f;
            float gA20 = gA * 20.0f;
            float u = (rA * 20.0f + gA20 + 21.0f * bA) / 20.0f;
            float p2 = (rA * 40.0f + gA20 + bA) / 20.0f;
            float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
            // atan2 gives -180..180 degrees, so negative hues are lifted into 0..360; for example,
            // -30 becomes 330.
            if (hue < 0.0f) {
                hue += 360.0f;
            } else if (hue >= 360.0f) {
                hue -= 360.0f;
            }
            float hueRadians = 3.1415927f * hue / 180.0f;
            // J is the achromatic response relative to Aw, adjusted by Nbb and raised to c * z,
            // then scaled so that p2 * Nbb equal to Aw gives 100.
            float j = (float) Math.pow(p2 * viewingConditions.getNbb() / viewingConditions.getAw(),
                    viewingConditions.getC() * viewingConditions.getZ()) * 100.0f;
            float qBase = 4.0f / viewingConditions.getC() * (float) Math.sqrt(j / 100.0f) * (viewingConditions.getAw() + 4.0f);
            float q = viewingConditions.getFlRoot() * qBase;
            // The eccentricity term is (cos(h + 2) + 3.8) / 4 with h in radians. Hues below 20.14
            // degrees are shifted up by 360 first, which leaves the cosine unchanged. The term is
            // then combined with Nc, Ncb and the a/b magnitude over u + 0.305.
            float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                    * 0.25f * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb()
                    * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
            float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73) * (float) Math.pow(t, 0.9);
            // Chroma is alpha times the square root of J / 100, so J = 25 gives half of alpha. M
            // scales chroma by FlRoot, and S comes from alpha, c and Aw.
            float chroma = alpha * (float) Math.sqrt(j / 100.0);
            float m = chroma * viewingConditions.getFlRoot();
            float s = (float) Math.sqrt(alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
            // M* is ln(1 + 0.0228 M) * 43.85965, where 43.85965 is 1 / 0.0228. a* and b* then
            // place M* at the hue angle.
            float mStar = (float) Math.log(0.0228f * m + 1.0f) * 43.85965f;
            double hueRad = hueRadians;
            float aStar = mStar * (float) Math.cos(hueRad);
            float bStar = mStar * (float) Math.sin(hueRad);
            // The seventh argument is J* = 1.7 J / (1 + 0.007 J); for J = 50 that is 85 / 1.35,
            // about 62.96.
            return new CamColor(hue, chroma, j, q, m, s, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
        }

        public static CamColor fromJchWith(float j, float c, float h, CamViewingConditions viewingConditions) {
            // The derived values are filled without any RGB step: Q from J, c, Aw and FlRoot, M
            // from chroma, and S from chroma divided by the square root of J / 100.
            float cFactor = 4.0f / viewingConditions.getC();
            double jRatio = j / 100.0;
            float q = cFactor * (float) Math.sqrt(jRatio) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
            float m = c * viewingConditions.getFlRoot();
            // At j = 0 that divisor is 0, which makes S infinite, or NaN when c is also 0.
            float s = (float) Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
            float mStar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
            double hueRad = 3.1415927f * h / 180.0f;
            float aStar = mStar * (float) Math.cos(hueRad);
            float bStar = mStar * (float) Math.sin(hueRad);
            return new CamColor(h, c, j, q, m, s, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
        }

        public static int solveArgbWith(float hue, float chroma, float lStar, CamViewingConditions viewParameters) {
            // Chroma under 1, or a tone that rounds to 0 or 100, returns a grey of that L*; for
            // example, lStar 99.6 rounds to 100 and takes this path.
            if (chroma < 1.0f || Math.round(lStar) <= 0.0f || Math.round(lStar) >= 100.0f) {
                return CamColorUtils.intFromLStar(lStar);
            }
            // Hue is clamped to 0..360 rather than wrapped, so -10 becomes 0.
            float hueCoerced = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
            float hi = chroma;
            float lo = 0.0f;
            boolean available = true;
            CamColor possibleAnswer = null;
            // The first pass tries the full requested chroma and returns at once if solveFromTone
            // finds a color. After that the loop bisects chroma, raising lo and keeping the
            // attempt on success and lowering hi on failure, until the bracket is under 0.4. For a
            // failed request of 40 the next try is 20; if 20 works, the next is 30.
            while (Math.abs(lo - hi) >= 0.4f) {
                CamColor attempt = solveFromTone(hueCoerced, chroma, lStar);
                if (available) {
                    if (attempt != null) {
                        return attempt.toArgbWith(viewParameters);
                    }
                    available = false;
                } else if (attempt == null) {
                    hi = chroma;
                } else {
                    lo = chroma;
                    possibleAnswer = attempt;
                }
                chroma = ((hi - lo) / 2.0f) + lo;
            }
            // If no chroma ever succeeded, the result is the grey of that L*.
            return possibleAnswer == null ? CamColorUtils.intFromLStar(lStar) : possibleAnswer.toArgbWith(viewParameters);
        }

        public float distanceTo(CamColor other) {
            // dE is the Euclidean distance over J* (held in hueQuadrature), a* and b*, and the
            // result is 1.41 * dE^0.63, so identical colors give 0.
            float dHQuadrature = getHueQuadrature() - other.getHueQuadrature();
            float dA = getAAxis() - other.getAAxis();
            float dB = getBAxis() - other.getBAxis();
            return (float) (Math.pow(Math.sqrt(dHQuadrature * dHQuadrature + dA * dA + dB * dB), 0.63) * 1.41);
        }

        public int toArgbWith(CamViewingConditions viewingConditions) {
            // The inverse starts from alpha = C / sqrt(J / 100), taken as 0 when chroma or J is 0
            // so nothing is divided by zero. It is then divided by the viewing-condition factor
            // and raised to 1 / 0.9 to recover t.
            float t = (float) Math.pow((getChroma() != 0.0 && getBrightness() != 0.0
                    ? getChroma() / (float) Math.sqrt(getBrightness() / 100.0) : 0.0f)
                    / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73), 1.1111111111111112);
            double hRad = getHue() * 3.1415927f / 180.0f;
            // Uses the same eccentricity term as fromIntWith.
            float eHue = (float) (Math.cos(2.0 + hRad) + 3.8) * 0.25f;
            // The achromatic response is recovered by raising J / 100 to 1 / (c * z) and scaling
            // by Aw, which undoes the forward power.
            float ac = viewingConditions.getAw() * (float) Math.pow(getBrightness() / 100.0,
                    1.0 / viewingConditions.getC() / viewingConditions.getZ());
            float p1 = eHue * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb();
            float p2 = ac / viewingConditions.getNbb();
            float hSin = (float) Math.sin(hRad);
            float hCos = (float) Math.cos(hRad);
            // gamma scales the hue direction (cos, sin) so that a and b agree with t and the
            // achromatic p2. The fixed combinations over 1403 then recover the three compressed
            // cone responses.
            float gamma = (0.305f + p2) * 23.0f * t / (p1 * 23.0f + 11.0f * t * hCos + t * 108.0f * hSin);
            float a = hCos * gamma;
            float b = gamma * hSin;
            float p2Scaled = p2 * 460.0f;
            float rA = (451.0f * a + p2Scaled + 288.0f * b) / 1403.0f;
            float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
            float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
            // Undoes the 400x / (x + 27.13) compression and the 0.42 power, since 2.380952 is 1 /
            // 0.42. max(0, ...) clamps the base to zero when a magnitude above 400 makes the
            // fraction negative.
            float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
            float rC = Math.signum(rA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(rCBase, 2.380952380952381);
            float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
            float gC = Math.signum(gA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(gCBase, 2.380952380952381);
            float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
            float bC = Math.signum(bA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(bCBase, 2.380952380952381);
            // Dividing by rgbD removes the adaptation scaling before CAM16RGB_TO_XYZ and
            // ColorUtils2.xyzToInt produce the packed ARGB value.
            float rF = rC / viewingConditions.getRgbD()[0];
            float gF = gC / viewingConditions.getRgbD()[1];
            float bF = bC / viewingConditions.getRgbD()[2];
            float[][] matrix = CamColorUtils.CAM16RGB_TO_XYZ;
            return ColorUtils2.xyzToInt(matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF,
                    matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF,
                    rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2]);
        }

        public static CamColor fromInt(int argb) {
            // Uses the default viewing conditions; fromIntWith takes explicit ones.
            return fromIntWith(argb, CamViewingConditions.DEFAULT);
        }

        public static CamColor fromJch(float j, float c, float h) {
            return fromJchWith(j, c, h, CamViewingConditions.DEFAULT);
        }

        public static int solveArgb(float hue, float chroma, float lStar) {
            return solveArgbWith(hue, chroma, lStar, CamViewingConditions.DEFAULT);
        }

        public float getAAxis() {
            return this.aAxis;
        }

        public float getBAxis() {
            return this.bAxis;
        }

        public float getChroma() {
            return this.chroma;
        }

        public float getHue() {
            return this.hue;
        }

        public float getBrightness() {
            return this.brightness;
        }

        public float getHueQuadrature() {
            return this.hueQuadrature;
        }

        public int toArgb() {
            return toArgbWith(CamViewingConditions.DEFAULT);
        }
    }
