package unnamed;

/**
 * Deprecated callback that receives a single CategoryModel.CategoryState.
 */
@Deprecated
public interface ResultCallback {
    void onResult(CategoryModel.CategoryState result);
}
