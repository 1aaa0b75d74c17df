/*
 * Supplies the permission request that the fragment's share button passes to the host activity:
 * request code 201, no label and the external storage read permission, with a reset that does
 * nothing.
 */
package v2.mvp.ui.tripevent.exportimage;

import android.Manifest;

import unnamed.PermissionRequestCallback;

/**
 * Class cấp quyền đọc ngoài bộ nhớ cho ứng dụng
 */
public class StoragePermissionCallback implements PermissionRequestCallback {

    /**
     * The fragment that created this callback; no method shown here uses it.
     */
    private final ExportImageBitmapFragment fragment;

    public StoragePermissionCallback(ExportImageBitmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getRequestCode() {
        return 201;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void reset() {

    }
}
