package unnamed;

/**
 * The member list screen as its presenter sees it.
 */
public interface ListMemberView {
}
