package unnamed;

/**
 * Told of a long press on a {@link Tooltip2}; true consumes it.
 */
public interface OnTooltipLongClickListener {
    boolean onLongClick(Tooltip2 tooltip);
}
