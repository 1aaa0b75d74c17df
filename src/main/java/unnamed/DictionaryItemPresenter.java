package unnamed;

import com.cyretro.finance.model.DictionaryObject;
import org.greenrobot.eventbus.Subscribe;

/**
 * Forwards view actions to the model and relays the model's add and edit results back to the view.
 */
public class DictionaryItemPresenter extends BasePresenter<DictionaryItemView, DictionaryItemModel> implements DictionaryItemListener {
   public DictionaryItemPresenter(DictionaryItemView view) {
      super(view);
   }

   @Override
   public void onItemSelected(DictionaryObject item) {
      ((DictionaryItemModel)this.model).selectItem(item);
   }

   /**
    * Success events and failure events go to separate view callbacks. The base handler runs first.
    */
   @Subscribe
   public void onEvent(DictionaryItemModel.AddSuccessEvent event) {
      super.onEvent(event);
      if (event != null) {
         ((DictionaryItemView)this.view).onActionSuccess(event.result);
      }

   }

   @Subscribe
   public void onEvent(DictionaryItemModel.AddFailedEvent event) {
      super.onEvent(event);
      if (event != null) {
         ((DictionaryItemView)this.view).onActionFailed(event.result);
      }

   }

   /**
    * An edit failure reports through the same view callback as an add failure.
    */
   @Subscribe
   public void onEvent(DictionaryItemModel.EditFailedEvent event) {
      super.onEvent(event);
      if (event != null) {
         ((DictionaryItemView)this.view).onActionFailed(event.result);
      }

   }

   @Subscribe
   public void onEvent(DictionaryItemModel.EditSuccessEvent event) {
      super.onEvent(event);
      if (event != null) {
         ((DictionaryItemView)this.view).onActionSuccess(event.result);
      }

   }

   @Override
   public DictionaryItemModel createModel() {
      return new DictionaryItemModel();
   }

   @Override
   public void onCancel() {
      ((DictionaryItemModel)this.model).cancel();
   }

   /**
    * The model takes the arguments in a different order than this method: object first, then
    * keyword.
    */
   @Override
   public void onAddItem(String keyWord, DictionaryObject object, boolean isEditState) {
      ((DictionaryItemModel)this.model).addItem(object, keyWord, isEditState);
   }

   @Override
   public void onItemDeleted(DictionaryObject item) {
      ((DictionaryItemModel)this.model).deleteItem(item);
   }

   @Override
   public void onRefresh() {
      ((DictionaryItemModel)this.model).refresh();
   }

   /**
    * Same argument reordering as onAddItem.
    */
   @Override
   public void onUpdateItem(String keyWord, DictionaryObject object, boolean isEditState) {
      ((DictionaryItemModel)this.model).updateItem(object, keyWord, isEditState);
   }
}
