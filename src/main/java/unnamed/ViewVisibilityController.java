package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base contract để xây dựng các đối tượng điều khiển ẩn/hiển thị view
 */
public interface ViewVisibilityController {
    /**
     * Ẩn/hiển thị view
     * @param visibility Xem {@link View#setVisibility(int)}
     */
    void setVisibility(int visibility);

    /**
     * Thiết lập tham chiếu cho các class dẫn suất
     * với instance của root view
     */
    void attachView(ViewGroup visibilityRoot, View rootView);
}
