/*
 * Presenter for choosing a giver name. Rename, filter and load calls go straight to NameListModel,
 * and results return as EventBus events handled by the two subscribers below.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import org.greenrobot.eventbus.Subscribe;

public class SelectGiverPresenter extends BasePresenter<StringListView, NameListModel> implements GiverPresenter {
	public SelectGiverPresenter(StringListView view) {
		super(view);
	}

	@Override
	public NameListModel createModel() {
		return new NameListModel();
	}

	@Override
	public void selectGiver(String oldGiver, String currentGiver) {
		model.renameGiver(oldGiver, currentGiver);
	}

	@Override
	public void filterGivers(String search) {
		model.clearGiverName(search);
	}

	@Override
	public void loadListGiverDB() {
		try {
			model.loadGiverNames();
		} catch (Exception e) {
			CommonUtils.logException(e, "SelectGiverPresenter loadListGiverDB");
		}
	}

	@Subscribe
	public void onEvent(NameListModel.GiverRenamedEvent giverRenamedEvent) {
		// The base handler runs before the null check, so it also receives null events. A rename
		// only hides the loading indicator.
		super.onEvent(giverRenamedEvent);
		if (giverRenamedEvent == null) {
			return;
		}
		view.hideLoading();
	}

	@Subscribe
	public void onEvent(NameListModel.GiverNamesLoadedEvent giverNamesLoadedEvent) {
		super.onEvent(giverNamesLoadedEvent);
		if (giverNamesLoadedEvent == null) {
			return;
		}
		// The loaded names are passed to the view unchanged.
		view.showItems(giverNamesLoadedEvent.giverNames);
	}
}
