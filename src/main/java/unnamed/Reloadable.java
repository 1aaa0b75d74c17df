package unnamed;

/**
 * Implemented by components that can refresh their own state on request.
 */
public interface Reloadable {
   void reload();
}
