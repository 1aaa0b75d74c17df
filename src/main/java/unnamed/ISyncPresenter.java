package unnamed;

/**
 * What the screen asks of its presenter; SyncPresenter carries it out.
 */
public interface ISyncPresenter {
    void runFirstTask(String arrAccountId, String side);

    void runSecondTask(String arrAccountId, String recipientId);

    void runThirdTask(String arrAccountId, String senderId);
}
