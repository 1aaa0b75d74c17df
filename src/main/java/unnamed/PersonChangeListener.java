package unnamed;

/**
 * Listeners receive the removed person's ID, or both names on a rename.
 */
public interface PersonChangeListener {
    /**
     * Bắn ra thông báo Xóa
     */
    void onPersonRemoved(String personId);

    /**
     * Bắn ra thông báo Thay đổi
     */
    void onPersonRenamed(String oldPersonName, String newPersonName);
}
