/*
 * Pairs an Android Camera with its id. The constructor throws NullPointerException on a null
 * camera, while create returns null instead, so callers choose between failing and checking.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Objects;

public class CameraWrapper {

    public final Camera camera;

    public final int cameraId;

    public CameraWrapper(Camera camera, int cameraId) {
        Objects.requireNonNull(camera, "Camera cannot be null");
        this.camera = camera;
        this.cameraId = cameraId;
    }

    public static CameraWrapper create(Camera camera, int cameraId) {
        if (camera == null) {
            return null;
        } else {
            return new CameraWrapper(camera, cameraId);
        }
    }

}
