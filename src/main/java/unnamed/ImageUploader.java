package unnamed;

public class ImageUploader extends ServiceBase {
}
