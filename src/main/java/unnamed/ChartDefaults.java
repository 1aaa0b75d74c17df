package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PointF;

import com.airbnb.lottie.value.ScaleXY;

/**
 * The PointF, ScaleXY and ColorFilter fields are single mutable instances shared by every user
 * of the interface. A change to any of them is seen everywhere.
 */
public interface ChartDefaults {
    Integer ONE = 1;
    Integer TWO = 2;
    Integer THREE = 3;
    Integer FOUR = 4;
    PointF POINT_ONE = new PointF();
    PointF POINT_TWO = new PointF();
    PointF POINT_THREE = new PointF();
    PointF POINT_FOUR = new PointF();
    ScaleXY TEXT_BOUNDS = new ScaleXY();
    Float FLOAT_ONE = 1f;
    Float FLOAT_TWO = 2f;
    Float FLOAT_THREE = 3f;
    Float FLOAT_FOUR = 4f;
    Float FLOAT_FIVE = 5f;
    Float FLOAT_SIX = 6f;
    Float FLOAT_SEVEN = 7f;
    Float FLOAT_EIGHT = 8f;
    Float FLOAT_NINE = 9f;
    Float FLOAT_TEN = 10f;
    Float FLOAT_ELEVEN = 11f;
    Float FLOAT_TWELVE = 12f;
    /**
     * Holds the same boxed object as FLOAT_TWELVE.
     */
    Float FLOAT_TWELVE_COPY = FLOAT_TWELVE;
    Float FLOAT_THIRTEEN = 13f;
    ColorFilter GREY_COLOR_FILTER = new ColorFilter();
}
