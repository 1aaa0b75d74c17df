/*
 * Ignores the breadcrumb hub it is given and only logs a failure message.
 */
package unnamed;

public class BreadcrumbHandler implements BreadcrumbInitCallback {

  @Override
  public void registerHandler(BreadcrumbHub hub) {
    AppLogger.getLogger().log("Could not register handler for breadcrumbs events.");
  }
}
