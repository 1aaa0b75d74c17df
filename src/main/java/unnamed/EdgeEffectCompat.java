package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

/**
 * Dành cho hành vi {@link EdgeEffect} tương thích với phiên bản trước.
 */
public final class EdgeEffectCompat {

    /**
     * Tạo một EdgeEffect mới
     */
    public static EdgeEffect create(Context context, AttributeSet attrs) {
        // The AttributeSet constructor exists only from API 31, so older versions ignore attrs.
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31EdgeEffectImpl.create(context, attrs);
        }
        // Có trước cấp độ API 31, không sử dụng constructor có thể mở rộng AttributeSet
        return new EdgeEffect(context);
    }

    /**
     * Trả về khoảng cách bị đè bẹp là một phần của chiều cao của chế độ xem.
     */
    public static float getDistance(EdgeEffect edgeEffect) {
        // Below API 31 there is no stretch state, so callers always get 0 and have nothing to
        // undo.
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31EdgeEffectImpl.getDistance(edgeEffect);
        }

        // Có trước API cấp 31, khoảng cách sẽ luôn bằng 0.
        return 0f;
    }

    /**
     * Tính toán khoảng cách kéo ban đầu của chế độ xem dựa trên khoảng cách quét và
     * hiệu ứng cạnh sẽ bắt đầu ở đâu.
     */
    public static float pullDistance(
            EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        // On API 31+ the platform returns how much of deltaDistance it used. Below that, onPull
        // runs and the whole delta is reported as used.
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31EdgeEffectImpl.pullDistance(edgeEffect, deltaDistance, displacement);
        }
        pull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Được gọi khi nội dung được lăn cục bộ hoặc con trỏ được vuốt ở gần cạnh.
     */
    public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        LegacyEdgeEffectImpl.pull(edgeEffect, deltaDistance, displacement);
    }

    public static class Api31EdgeEffectImpl {
        public static EdgeEffect create(Context context, AttributeSet attrs) {
            // Throwable is caught because a missing constructor raises a linkage error, not an
            // Exception. The fallback builds a plain effect instead of crashing.
            try {
                return new EdgeEffect(context, attrs);
            } catch (Throwable t) {
                // Đảm bảo rằng chúng tôi không được gọi trước API cấp 31
                return new EdgeEffect(context);
            }
        }

        public static float pullDistance(
                EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            // If onPullDistance cannot be called, onPull still shows the effect, but 0 is reported
            // as used.
            try {
                return edgeEffect.onPullDistance(deltaDistance, displacement);
            } catch (Throwable t) {
                // Đảm bảo rằng chúng tôi không gọi điều này trước API cấp 31 nhưng nếu chúng tôi gọi
                // thì đừng bị rơi. Thay vào đó hãy quay lại
                // EdgeEffect#onPull(float, float).
                edgeEffect.onPull(deltaDistance, displacement);
                return 0f;
            }
        }

        public static float getDistance(EdgeEffect edgeEffect) {
            try {
                return edgeEffect.getDistance();
            } catch (Throwable t) {
                // Đảm bảo rằng chúng tôi không gọi điều này trước API cấp 31. Nếu chúng tôi gọi
                // không trả về 0f, không bị rơi.
                return 0f;
            }
        }
    }

    public static class LegacyEdgeEffectImpl {
        /**
         * This only pulls, so releasing the effect is left to the caller.
         */
        public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            // Hành vi trước API 31 yêu cầu thực hiện một cuộc gọi theo mẫu "kéo và phát hành".
            edgeEffect.onPull(deltaDistance, displacement);
        }
    }
}
