/*
 * Holds one keyframe's state along a motion path: position, left/top and size, rotation,
 * visibility, easing curve and numeric custom attributes. The constructor that takes frame data
 * fills this state from a start frame and an end frame using one of three interpolation schemes
 * chosen by the frame's mode. Values are then read out by slot number (0 position, 1 x, 2 y, 3
 * width, 4 height, 5 rotation). getTargetValues, getCenterValues, getRectValues and getPathValues
 * read them this way, and applyToView pushes interpolated slot values onto a View's rotation,
 * measure and layout. The timePoints and timeValues arrays are reused across applyToView calls,
 * and compareTo orders frames by position.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;

public class KeyFrameState implements Comparable<KeyFrameState> {

    /**
     * Index order matches the slot numbers used by the toUse and interpolate-variable arrays
     * throughout the class.
     */
    public static String[] attributeNames = {"position", "x", "y", "width", "height", "pathRotate"};

    public int visibility = View.VISIBLE;
    public float progress;
    /**
     * NaN means unset; getTargetValues copies this field as slot 5.
     */
    public float rotation = Float.NaN;
    public float position;
    /**
     * x and y are the left and top edges; the center is derived as x + width / 2 and y + height /
     * 2.
     */
    public float y, x;
    public float width, height;
    public float elevation = Float.NaN;
    public Easing curve;
    /**
     * Records which scheme last filled the frame: 1 for relative, 2 for linear, 3 for cartesian.
     */
    public int relativeMode = 0;
    public int interpolationMode = MotionConstants.DEFAULT_MODE;
    public LinkedHashMap<String, ConstraintAttribute> customAttributes = new LinkedHashMap<>();
    /**
     * Scratch buffers for applyToView, indexed by slot number; they start with 18 entries and are
     * replaced by larger arrays when a slot index does not fit.
     */
    public double[] timePoints = new double[18];
    public double[] timeValues = new double[18];

    public KeyFrameState() {

    }

    /**
     * Precondition: s must be a key in customAttributes (see hasCustomAttribute), otherwise the
     * lookup yields null and the call fails.
     */
    public int getCustomAttributeSize(String s) {
        return customAttributes.get(s).noOfInterpValues();
    }
    /**
     * Writes the attribute's values into d starting at pos and returns how many were written so
     * the caller can advance; for example three values at pos 4 fill d[4] to d[6] and return 3, so
     * d needs that room.
     */
    public int getCustomValues(String s, double[] d, int pos) {
        ConstraintAttribute at = customAttributes.get(s);
        if (at.noOfInterpValues() == 1) {
            d[pos] = at.getValueToInterpolate();
            return 1;
        } else {
            int n = at.noOfInterpValues();
            float[] f = new float[n];
            at.getValuesToInterpolate(f);
            int index = 0;
            for (int i = 0; i < n; i++) {
                d[pos] = f[index];
                index+=1;
                pos+=1;
            }
            return n;
        }
    }

    public boolean hasCustomAttribute(String s) {
        return customAttributes.containsKey(s);
    }

    /**
     * Takes the easing, arc mode and the motion and property fields shown from the constraint;
     * string-typed custom attributes are skipped, so customAttributes keeps only the other types.
     */
    public void applyConstraintSet(ConstraintSet.Constraint k) {
        curve = Easing.create(k.motion.mTransitionEasing);
        ConstraintSet.Motion cc = k.motion;
        interpolationMode = cc.mPathMotionArc;
        rotation = cc.mPathRotate;
        visibility = cc.mDrawPath;
        elevation = k.propertySet.mProgress;
        Set<String> al = k.mCustomConstraints.keySet();
        for (String s : al) {
            ConstraintAttribute at = k.mCustomConstraints.get(s);
            if (at.getType() != ConstraintAttribute.AttributeType.STRING_TYPE) {
                customAttributes.put(s, at);
            }
        }
    }
    /**
     * Two NaNs count as equal and exactly one NaN counts as different; otherwise values differ
     * only when they are more than 1e-6 apart, so 1.0 and 1.0000005 are treated as equal.
     */
    public final boolean isDifferent(float a, float b) {
        final float epsilon = 0.000001f;
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) != Float.isNaN(b);
        }
        return Math.abs(a - b) > epsilon;
    }

    /**
     * Flags are ORed in, so they accumulate across successive frame pairs; indices follow slots 0
     * to 4, and anchor forces the x and y flags on.
     */
    public void markChangedAttributes(KeyFrameState end, boolean[] array, String[] customNames, boolean anchor) {
        array[0] |= isDifferent(position, end.position);
        array[1] |= isDifferent(x, end.x) || anchor;
        array[2] |= isDifferent(y, end.y) || anchor;
        array[3] |= isDifferent(width, end.width);
        array[4] |= isDifferent(height, end.height);
    }

    /**
     * Packs the chosen slots into vec in toUse order, skipping indices of 6 or more; for toUse {1,
     * 3} vec gets x then width.
     */
    public void getTargetValues(double[] vec,int[] toUse) {
        float[] cache = new float[6];
        cache[0] = position;
        cache[1] = x;
        cache[2] = y;
        cache[3] = width;
        cache[4] = height;
        cache[5] = rotation;

        int count = 0;
        for (int i = 0; i < toUse.length; i++) {
            if (toUse[i] < 6) {
                vec[count] = cache[toUse[i]];
                count++;
            }

        }
    }

    /**
     * val runs parallel to toUse; slots 1 to 4 override this frame's bounds and other slots are
     * ignored, then the center goes to oset[pos] and oset[pos + 1], e.g. x 10 and width 20 give cx
     * 20.
     */
    public void getCenterValues(int[] toUse, double[] val,
                         float[] oset, int pos) {
        float left = x;
        float top = y;
        float width = this.width;
        float height = this.height;

        for (int i = 0; i < toUse.length; i++) {
            float value = (float)val[i];
            switch (toUse[i]) {
                case 1: {
                    left = value;
                } break;
                case 2:{
                    top = value;
                } break;
                case 3: {
                    width = value;
                } break;
                case 4: {
                    height = value;
                } break;
            }
        }
        float cx = left + width / 2.0f;

        float cy = top + height / 2.0f;

            oset[pos] = cx;
            oset[pos + 1] = cy;

    }

    /**
     * Writes eight floats from oset[pos], the corners in order top-left, top-right, bottom-right,
     * bottom-left, so oset needs room for pos + 8.
     */
    public void getRectValues(int[] toUse, double[] val,
                       float[] oset, int pos) {
        float left = x;
        float top = y;
        float width = this.width;
        float height = this.height;

        for (int i = 0; i < toUse.length; i++) {
            float value = (float)val[i];
            switch (toUse[i]) {
                case 1: {
                    left = value;
                } break;
                case 2:{
                    top = value;
                } break;
                case 3: {
                    width = value;
                } break;
                case 4: {
                    height = value;
                } break;
            }
        }
        float right = left + width ;
        float bottom = top + height;

            float x1 = left ;
            float y1 = top ;
            float x2 = right ;
            float y2 = top ;
            float x3 = right ;
            float y3 = bottom ;
            float x4 = left ;
            float y4 = bottom ;

            oset[pos++] = x1;
            oset[pos++] = y1;
            oset[pos++] = x2;
            oset[pos++] = y2;
            oset[pos++] = x3;
            oset[pos++] = y3;
            oset[pos++] = x4;
            oset[pos++] = y4;
    }

    /**
     * percent maps 0 to 100 onto 0 to 1, and missing scales default to it; the size grows by dw,
     * and half of that growth is subtracted from x so the frame stays centered. For example, start
     * x 0 and end x 200 with both widths 100 give ddx = 250 - 50 = 200, so 50 percent yields x
     * 100.
     */
    public void interpolateLinear(KeyFrameData keyFrame, KeyFrameState startFrame, KeyFrameState endFrame) {
        float percent = keyFrame.percent / 100.0f;
        progress = percent;
        visibility = keyFrame.visibility;
        float sx = Float.isNaN(keyFrame.scaleX) ? percent : keyFrame.scaleX;
        float sy = Float.isNaN(keyFrame.scaleY) ? percent : keyFrame.scaleY;
        float endWidth = endFrame.width;
        float startWidth = startFrame.width;
        float endHeight = endFrame.height;
        float startHeight = startFrame.height;

        position = progress;
        float stra_x = startFrame.x,  stra_y = startFrame.y;
        float end_end_x = endFrame.x + endWidth / 2,
                end_end_y = endFrame.y + endHeight / 2;

        float ddx = (end_end_x - (stra_x + startWidth / 2));
        float ddy = end_end_y - (stra_y + startHeight / 2);

        float dw = (endWidth - startWidth) * sx;

        float dw_2 = dw / 2;
        // This x and the y below are replaced at the pivot step; only width, height and the
        // half-growth terms carry forward.
        x = (int) (stra_x + ddx * percent - dw_2);

        float dh = (endHeight - startHeight) * sy;
        float dh_2 = dh / 2;
        y = (int) (stra_y + ddy * percent - dh_2);
        width = (int) (startWidth +dw);
        height = (int) (startHeight + dh);

        float pivotX = Float.isNaN(keyFrame.pivotX) ? percent : keyFrame.pivotX;
        float offX = Float.isNaN(keyFrame.translationX) ? 0.0f : keyFrame.translationX;
        float pivotY = Float.isNaN(keyFrame.pivotY) ? percent : keyFrame.pivotY;
        float offY = Float.isNaN(keyFrame.translationY) ? 0.0f : keyFrame.translationY;
        relativeMode =  2;
        // Final placement uses pivotX along the center-to-center offset plus translation applied
        // across the other axis; missing pivots default to percent and missing translations to 0,
        // and results are truncated to whole pixels.
        x = (int) (stra_x + ddx * pivotX + offX * ddy - dw_2);
        y = (int) (stra_y + ddx * offY + ddy * pivotY - dh_2);
        curve = Easing.create(keyFrame.curveCode);
        interpolationMode = keyFrame.interpolationMode;
    }

    /**
     * pivotX (default percent) scales both ddx and ddy, moving the frame along the line between
     * the two centers; pivotY (default 0) then shifts it sideways by (-ddy * pivotY, ddx *
     * pivotY). For example, ddx 100, ddy 0 and pivotY 0.5 move y by 50 and leave x unchanged.
     */
    public void interpolateRelative(KeyFrameData keyFrame, KeyFrameState startFrame, KeyFrameState endFrame) {
        float percent = keyFrame.percent / 100.0f;
        progress = percent;
        visibility = keyFrame.visibility;
        float sx = Float.isNaN(keyFrame.scaleX) ? percent : keyFrame.scaleX;
        float sy = Float.isNaN(keyFrame.scaleY) ? percent : keyFrame.scaleY;
        float endWidth = endFrame.width;
        float startWidth = startFrame.width;
        float endHeight = endFrame.height;
        float startHeight = startFrame.height;
        float dwidth = endWidth - startWidth;
        float dheight = endHeight - startHeight;
        position = progress;
        float pivotX;
        if (!Float.isNaN(keyFrame.pivotX)) {
            pivotX = keyFrame.pivotX;
        } else {
            pivotX = percent;
        }

        float stra_x = startFrame.x,  stra_y = startFrame.y;
        float end_end_x = endFrame.x + endFrame.width / 2,
                end_end_y = endFrame.y + endFrame.height / 2;

        float ddx = (end_end_x - (stra_x + startFrame.width / 2));
        float ddy = end_end_y - (stra_y + startFrame.height / 2);

        float dx = ddx * pivotX;
        float dy = ddy * pivotX;

        float wprop = dwidth * sx;
        float w_2 = wprop / 2;
        x = (int) (stra_x + dx - w_2);

        float hPropoty = dheight * sy;
        float h_2 = hPropoty/2;
        y = (int) (stra_y + dy - h_2);
        width = (int) (startWidth + wprop);
        height = (int) (startHeight + hPropoty);

        float pivotY;
        if (!Float.isNaN(keyFrame.pivotY)) {
            pivotY = keyFrame.pivotY;
        } else {
            pivotY = 0;
        }
        float pivot = -ddy * pivotY;

        float pivot1 = ddx * pivotY;
        relativeMode = 1;
        // Recomputes the same truncated positions as x and y above, then adds the sideways shift
        // without truncation, so the final x and y can be fractional.
        float startX = (int) (startFrame.x + dx - w_2);
        float startY = (int) (startFrame.y + dy - h_2);
        x = startX + pivot;
        y = startY + pivot1;
        curve = Easing.create(keyFrame.curveCode);
        interpolationMode = keyFrame.interpolationMode;
    }

    /**
     * Starts as linear interpolation; a set pivotX or pivotY then places the frame at that
     * fraction of the parent's free space. For example, a parent width of 1000, a width of 200 and
     * pivotX 0.25 give x = 800 * 0.25 = 200.
     */
    public void interpolateCartesian(int mViewGroupWidth, int mViewGroupHeight, KeyFrameData keyFrame,
                              KeyFrameState startFrame, KeyFrameState endFrame) {
        float percent = keyFrame.percent / 100.0f;
        progress = percent;
        visibility = keyFrame.visibility;
        float sx = Float.isNaN(keyFrame.scaleX) ? percent : keyFrame.scaleX;
        float sy = Float.isNaN(keyFrame.scaleY) ? percent : keyFrame.scaleY;
        position = progress;
        float stra_x = startFrame.x,  stra_y = startFrame.y;
        float end_end_x = endFrame.x + endFrame.width / 2,
                end_end_y = endFrame.y + endFrame.height / 2;

        float ddx = (end_end_x - (stra_x + startFrame.width / 2));
        float ddy = end_end_y - (stra_y + startFrame.height / 2);

        float dw = (endFrame.width - startFrame.width) * sx;

        float dw_2 = dw / 2;
        x = (int) (stra_x + ddx * percent - dw_2);

        float dh = (endFrame.height - startFrame.height) * sy;
        float dh_2 = dh / 2;
        y = (int) (stra_y + ddy * percent - dh_2);
        width = (int) (startFrame.width +dw);
        height = (int) (startFrame.height + dh);

         relativeMode =  3;
        if (!Float.isNaN(keyFrame.pivotX)) {
            x = (int) ((mViewGroupWidth - width) * keyFrame.pivotX);
        }
        if (!Float.isNaN(keyFrame.pivotY)) {
            y = (int) ((mViewGroupHeight - height) * keyFrame.pivotY);
        }
        curve = Easing.create(keyFrame.curveCode);
        interpolationMode = keyFrame.interpolationMode;
    }


    public void setBounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Only slots 1 to 4 from the interpolated data are read, and missing slots default to 0 rather
     * than this frame's values; the result is x + width * w and y + height * h, e.g. x 10, width
     * 100 and w 0.5 give 60.
     */
    public void getPathValues( float w, float h, float[] position,
                              int[] mInterpolateVariables, double[] mInterpolateData, double[] mInterpolateVelocity) {
        float x = 0;
        float y = 0;
        float ow = 0;
        float oh = 0;

        for (int i = 0; i < mInterpolateVariables.length; i++) {
            float mv  =   (float)mInterpolateData[i];
            double iv = mInterpolateVelocity[i];
            switch (mInterpolateVariables[i]) {
                case 1:
                    x = mv;
                    break;
                case 2:
                    y = mv;
                    break;
                case 3:
                    ow = mv;
                    break;
                case 4:
                    oh = mv;
                    break;
            }
        }
        float pc = x - 0 * ow / 2;
        float ph = y - 0 * oh / 2;
        float pw = ow * 1;
        float ph2 = oh * 1;
        position[0] =  pc * (1 - w) + (pw + pc) * w + 0;
        position[1] =  ph * (1 - h) + (ph2 + ph) * h + 0;

    }

    /**
     * Starts from this frame's bounds and overrides them with interpolated slot values plus any
     * cycle offsets before positioning the view.
     */
    public void applyToView(View view, int[] mInterpolateVariables, double[] mInterpolateData, double[] mInterpolateVelocity, double[] mCycleOffset)
    {
        float x = this.x;
        float y = this.y;
        float w = this.width;
        float h = this.height;
        float r = Float.NaN;
        // The buffers are sized from the last variable index, so the indices are expected in
        // ascending order with the largest last.
        if (mInterpolateVariables.length != 0 && timePoints.length <= mInterpolateVariables[mInterpolateVariables.length - 1]) {
            int length = mInterpolateVariables[mInterpolateVariables.length - 1] + 1;
            timePoints = new double[length];
            timeValues = new double[length];
        }
        // NaN marks slots that received no data in this call.
        Arrays.fill(timePoints, Double.NaN);
        for (int i = 0; i < mInterpolateVariables.length; i++) {
            timePoints[mInterpolateVariables[i]] = mInterpolateData[i];
            timeValues[mInterpolateVariables[i]] = mInterpolateVelocity[i];
        }
        float vx = 0;
        float vy = 0;
        float vw = 0;
        float vh = 0;
        // A slot is skipped when it has no data and no nonzero cycle offset; otherwise its value
        // is the data (0 if absent) plus the offset, and a non-null mCycleOffset must be at least
        // as long as timePoints.
        for (int i = 0; i < timePoints.length; i++) {
            if (Double.isNaN(timePoints[i])
                    && (mCycleOffset == null || mCycleOffset[i] == 0)) {
                continue;
            }
            double deltaCycle = (mCycleOffset == null) ? 0 : mCycleOffset[i];
            double dCycle = Double.isNaN(timePoints[i]) ? 0 : timePoints[i];
            float value = (float) (dCycle + deltaCycle);
            float dValue = (float) timeValues[i];
            switch (i) {
                case 1:
                    x = value;
                    vx = dValue;
                    break;
                case 2:
                    y = value;
                    vy = dValue;
                    break;
                case 3:
                    w = value;
                    vw = dValue;
                    break;
                case 4:
                    h = value;
                    vh = dValue;
                    break;
                case 5:
                    r = value;
                    break;
             }
        }
        // With no slot-5 value the view's rotation is left as it is, because the nested check on a
        // NaN constant is never true.
        if (Float.isNaN(r)) {
            if (!Float.isNaN(Float.NaN)) {
                view.setRotation((float) Float.NaN);
            }
        } else {
            // rot is always 0 here, so the rotation is r plus the angle of the velocity vector in
            // degrees; a velocity of (0, 1) adds 90.
            float rot = Float.isNaN(Float.NaN) ? 0 : Float.NaN;
            view.setRotation((float) (rot + (r
                    + Math.toDegrees(Math.atan2(vy + vh / 2, vx + vw / 2)))));
        }

        // Adding 0.5 before truncating rounds the edges, and right and bottom come from the
        // unrounded sums; for example, x 10.4 and w 20.3 give left 10, right 31 and width 21.
        int l = (int) (x + 0.5f);
        int t = (int) (y + 0.5f);
        int r2 = (int) (x + 0.5f + w);
        int b = (int) (y + 0.5f + h);
        int width = r2 - l;
        int height = b - t;
        // The view is measured with exact specs only when its size changed, but layout runs on
        // every call.
        boolean remeasure = (width != view.getMeasuredWidth()) || (height != view.getMeasuredHeight());
        if (remeasure) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        view.layout(l, t, r2, b);
    }


    /**
     * Mode 1 selects relative, mode 2 cartesian and any other mode linear; fields the chosen
     * method does not set keep their declared defaults.
     */
    public KeyFrameState(int mViewGroupWidth, int mViewGroupHeight, KeyFrameData keyFrame,
                  KeyFrameState startFrame, KeyFrameState endFrame) {
         switch (keyFrame.mode) {
            case 1: {
                interpolateRelative(keyFrame, startFrame, endFrame);
            } break;
            case 2:
                 interpolateCartesian(mViewGroupWidth, mViewGroupHeight, keyFrame, startFrame, endFrame);
                 break;
            default: {
                interpolateLinear(keyFrame, startFrame, endFrame);
            } break;
        }
    }

    /**
     * Float.compare orders by position and places NaN after all numbers.
     */
    @Override
    public int compareTo(KeyFrameState o) {
        return Float.compare(position, o.position);
    }
}
