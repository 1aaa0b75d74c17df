package unnamed;

/**
 * Told which new feature's notice was tapped, by its key.
 */
public interface OnNewFeatureClickListener {
    void onNewFeatureClick(String featureKey);
}
