package unnamed;

/**
 * The account detail screen, told how the icon upload went.
 */
public interface WalletDetailView {
    void onIconUploaded(String iconKey);

    void onIconUploadFailed();
}
