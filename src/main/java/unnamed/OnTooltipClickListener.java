package unnamed;

/**
 * Told when a {@link TooltipV2} is tapped and when its Done button is pressed.
 */
public interface OnTooltipClickListener {
    void onClick(TooltipV2 tooltip);

    void onDoneClick(TooltipV2 tooltip);
}
