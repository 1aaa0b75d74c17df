/*
 * Holds a point keyframe together with a Path from its start point to its end point, shaped by the
 * source keyframe's tangents. No path is built when endValue is null or when the start point has
 * the same coordinates as the end point. In those cases getPath returns null.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

public class PointPathKeyframe extends EntryWrapper<PointF> {
    public Path path;

    public PointPathKeyframe(com.airbnb.lottie.a composition, EntryWrapper<PointF> keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.startFrame, keyframe.endFrame,
                keyframe.interpolator);
        // True only when both points exist and have equal x and y. For example, (3,4) to (3,4)
        // gives no path.
        boolean pathExists = this.endValue != null && this.startValue != null &&
                this.startValue.equals(this.endValue.x, this.endValue.y);

        if (this.endValue == null || pathExists) {
            return;
        }

        path = PathUtils.createPath(this.startValue, this.endValue, keyframe.tangentIn, keyframe.tangentOut);
    }

    public Path getPath() {
        return path;
    }
}
