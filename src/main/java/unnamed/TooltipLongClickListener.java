package unnamed;

/**
 * Told of a long press on a {@link Tooltip}; true consumes it.
 */
public interface TooltipLongClickListener {
    boolean onLongClick(Tooltip tooltip);
}
