package unnamed;

/**
 * Told when a tooltip's popup has been dismissed.
 */
public interface TooltipDismissListener {
    void onDismiss();
}
