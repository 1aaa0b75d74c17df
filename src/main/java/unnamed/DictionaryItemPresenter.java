/*
 * Links a dictionary-item view to a NameListModel in two directions. View actions (select, add,
 * update, delete, refresh, cancel) each become one model call. The model's fetch and reload
 * results arrive as EventBus events on the @Subscribe handlers and are passed on to the view. Each
 * handler forwards the event to the base presenter before checking it for null.
 */
package unnamed;

import com.cyretro.finance.model.DictionaryObject;
import org.greenrobot.eventbus.Subscribe;

public class DictionaryItemPresenter extends BasePresenter<DictionaryItemView, NameListModel> implements DictionaryItemListener {
   public DictionaryItemPresenter(DictionaryItemView view) {
      super(view);
   }

   @Override
   public void onItemSelected(DictionaryObject item) {
      // Selecting an item calls deleteEventInCompleteAsys, so a selection works as a removal
      // request rather than a lookup.
      this.model.deleteEventInCompleteAsys(item);
   }

   /**
    * Completed-event lists and in-process lists go to separate view callbacks. The base handler runs first.
    */
   @Subscribe
   public void onEvent(NameListModel.CompletedEventsFetchedEvent event) {
      super.onEvent(event);
      if (event != null) {
         this.view.onDataLoaded(event.completedEvents);
      }

   }

   @Subscribe
   public void onEvent(NameListModel.InProcessEventsFetchedEvent event) {
      super.onEvent(event);
      if (event != null) {
         this.view.showItems(event.inProcessEvents);
      }

   }

   /**
    * A reload after a change reports through the same view callback as the first load.
    */
   @Subscribe
   public void onEvent(NameListModel.ReloadInProcessEvent event) {
      super.onEvent(event);
      if (event != null) {
         this.view.showItems(event.events);
      }

   }

   @Subscribe
   public void onEvent(NameListModel.ReloadCompletedEvent event) {
      super.onEvent(event);
      if (event != null) {
         this.view.onDataLoaded(event.events);
      }

   }

   @Override
   public NameListModel createModel() {
      return new NameListModel();
   }

   @Override
   public void onCancel() {
      // Cancelling re-requests the completed-side list through getEventsInComplete. Results come
      // back later through the event handlers, not as a return value.
      this.model.getEventsInComplete();
   }

   @Override
   public void onAddItem(String keyWord, DictionaryObject object, boolean isEditState) {
      // Adding saves to the in-process side and updating saves to the complete side. Both pass
      // isEditState through unchanged.
      this.model.saveEventInProcess(object, keyWord, isEditState);
   }

   @Override
   public void onItemDeleted(DictionaryObject item) {
      this.model.deleteEventInProcess(item);
   }

   @Override
   public void onRefresh() {
      this.model.getEventsInProcess();
   }

   @Override
   public void onUpdateItem(String keyWord, DictionaryObject object, boolean isEditState) {
      this.model.saveEventInComplete(object, keyWord, isEditState);
   }
}
