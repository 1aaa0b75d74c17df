package unnamed;

import com.cyretro.finance.model.event.Event;

import java.util.List;

/**
 * What EventTripListPresenter shows on the trip/event list screens.
 */
public interface EventTripView {
    void showLoading();

    void hideLoading();

    void showEvents(List<Event> events);

    void showEmpty();

    void showSaveSuccess();

    void showSaveError();
}
