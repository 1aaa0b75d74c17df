package unnamed;

/**
 * Told when a {@link Tooltip} is tapped and when its Next (done) button is pressed.
 */
public interface TooltipListener {
    void onTooltipClick(Tooltip tooltip);

    void onNext(Tooltip tooltip);
}
