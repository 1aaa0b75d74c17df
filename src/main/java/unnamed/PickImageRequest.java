package unnamed;

/**
 * Input of PickImageContract: a request for one image from the picker.
 */
public final class PickImageRequest {
}
