package unnamed;

/**
 * The screen that shows the account share invitations to accept or decline.
 */
public interface RecordShareAccountView {
}
