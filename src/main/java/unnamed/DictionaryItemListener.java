package unnamed;

import com.cyretro.finance.model.DictionaryObject;

/**
 * Callbacks from a dictionary item screen; isUpdate is passed through for both add and update.
 */
public interface DictionaryItemListener
{
    //Cập nhật thông tin
    void onUpdateItem(String itemName, DictionaryObject item, boolean isUpdate);
//Thêm item mới
    void onAddItem(String itemName, DictionaryObject item, boolean isUpdate);
//Chọn item
    void onItemSelected(DictionaryObject item);
 //Xóa item
    void onItemDeleted(DictionaryObject item);
 //Refresh dữ liệu
    void onRefresh();

    void onCancel();
}
