package unnamed;

/**
 * Told when a {@link Tooltip2} is tapped and when its Done button is pressed.
 */
public interface OnTooltipClickListener {
    void onClick(Tooltip2 tooltip);

    void onDoneClick(Tooltip2 tooltip);
}
