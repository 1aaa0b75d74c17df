/*
 * Holds per-frame motion state (offset, rotation rate and start angle, radii) read from
 * ScalarRange or ScalarValue sources sampled at position f, then applies it to a point in
 * transformPoint. A setter leaves a field as it is when its source is null, so values from an
 * earlier frame stay until reset or overwritten.
 */
package unnamed;

public class MotionValues {
    public float originX;
    public float originY;
    public float angle;
    public float startAngle;
    public float radiusX;
    public float radiusY;

    /**
     * The range's rate becomes angle and its value becomes startAngle; transformPoint uses the
     * first as a scale factor and the second to set the direction of the rotation term.
     */
    public void setRotation(ScalarRange scalarExpression, float f) {
        if (scalarExpression != null) {
            angle = scalarExpression.getRate(f);
            startAngle = scalarExpression.getValue(f);
        }
    }

    public void setTranslation(ScalarValue ScalarExpression, ScalarValue ScalarExpression2, float f) {
        if(ScalarExpression != null){
            originX = ScalarExpression.getRate(f);
        }
        if(ScalarExpression2 != null){
            originY = ScalarExpression2.getRate(f);
        }
    }

    public void setTranslationValues(ScalarRange scaRangEx, ScalarRange scaRangEx2, float f) {
        if (scaRangEx != null) {
            this.originX = scaRangEx.getRate(f);
        }
        if (scaRangEx2 != null) {
            this.originY = scaRangEx2.getRate(f);
        }
    }

    public void setScale(ScalarValue valScEx, ScalarValue valScEx2, float f) {
        if (valScEx != null || valScEx2 != null) {
            if (valScEx != null) {
                this.radiusX = valScEx.getRate(f);
            }
            if (valScEx2 != null) {
                this.radiusY = valScEx2.getRate(f);
            }
        }
    }

    /**
     * startAngle is not cleared here, so it keeps the last value set by setRotation.
     */
    public void reset() {
        this.originX = 0.0f;
        this.originY = 0.0f;
        this.angle = 0.0f;
        this.radiusX = 0.0f;
        this.radiusY = 0.0f;
    }

    public void setAngle(ScalarValue scalarExpression, float f) {
        if (scalarExpression != null) {
            angle = scalarExpression.getRate(f);
        }
    }

    public void setScaleValues(ScalarRange scaRangEx, ScalarRange scaRangEx2, float f) {
        if (scaRangEx != null) {
            this.radiusX = scaRangEx.getRate(f);
        }
        if (scaRangEx2 != null) {
            this.radiusY = scaRangEx2.getRate(f);
        }
    }

    /**
     * Reads the base point from fArr[0] and fArr[1] and writes the result back, so fArr needs at
     * least two entries. The result adds the offset, each radius times the mapped position, and a
     * rotation term scaled by angle in radians. Example: startAngle 0, f 1.0, f2 0.5, i 100 and
     * angle 90 map to (1, 0), leave x with no rotation change and add about 157 to y.
     */
    public void transformPoint(float f, float f2, int i, int i2, float[] fArr) {
        float f3 = fArr[0];
        float f4 = fArr[1];
        // map the relative position from 0..1 to -1..1
        f = (f - 0.5f) * 2.0f;
        f2 = (f2 - 0.5f) * 2.0f;
        float f5 = f3 + this.originX;
        float f6 = f4 + this.originY;
        f5 += this.radiusX * f;
        f4 = f6 + (this.radiusY * f2);
        float toRadians = (float) Math.toRadians((double) this.startAngle);
        float toRadians2 = (float) Math.toRadians((double) this.angle);
        double rotation = toRadians;
        double rotatedX = -i * f * Math.sin(rotation);
        double scaledY = i2 * f2;
        // offset caused by rotating around the center of an i x i2 area
        fArr[0] = f5 + (float) (rotatedX - Math.cos(rotation) * scaledY) * toRadians2;
        fArr[1] = f4 + toRadians2 * (float) (i * f * Math.cos(rotation) - scaledY * Math.sin(rotation));
    }
}
