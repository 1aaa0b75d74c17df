/*
 * Callback that delivers one ReportItem to the implementer through onResult.
 */
package unnamed;

public interface ItemCallback {
  void onResult(ReportItem reportItem);
}
