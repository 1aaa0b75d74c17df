package unnamed;

/**
 * Where a flat row of an expandable list falls: its kind ({@link #GROUP} or {@link #CHILD}), its
 * group, its index within the group (-1 for a group row) and its flat position.
 */
public class ListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int type;
    public int groupPos;
    public int childPos;
    public int flatListPos;

    public static ListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
        ListPosition position = new ListPosition();
        position.type = type;
        position.groupPos = groupPos;
        position.childPos = childPos;
        position.flatListPos = flatListPos;
        return position;
    }
}
