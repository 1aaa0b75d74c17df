package unnamed;

/**
 * Told of a long press on a {@link TooltipV2}; true consumes it.
 */
public interface OnTooltipLongClickListener {
    boolean onLongClick(TooltipV2 tooltip);
}
