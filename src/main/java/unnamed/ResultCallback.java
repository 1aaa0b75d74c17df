package unnamed;

/**
 * Deprecated callback that receives a single CallbackResult.
 */
@Deprecated
public interface ResultCallback {
    void onResult(CategoryModel.CategoryState result);
}
