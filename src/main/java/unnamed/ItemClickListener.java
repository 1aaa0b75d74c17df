package unnamed;

/**
 * Told when a group row at a flat position is clicked; returns whether the group was expanded
 * before the click.
 */
public interface ItemClickListener {
    boolean onGroupClick(int flatPos);
}
