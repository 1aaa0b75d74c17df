/*
 * Describes a permission request by its request code, its permissions and a label, and provides a
 * reset hook.
 */
package unnamed;

public interface PermissionRequestCallback
{
    int getRequestCode();

    String[] getPermissions();

    String getLabel();

    void reset();
}
