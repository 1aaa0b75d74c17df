/*
 * Callback that receives a newly loaded ItemData together with the loader's callback.
 */
package unnamed;

public interface ItemLoadCallback {
  public void onLoaded(ItemData newItem, ItemLoader.Callback loaderCallback);
}
