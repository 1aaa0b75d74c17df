/*
 * Keeps two listener lists, observers for whole-data changes and chipListeners for single chip
 * select and delete events, and loops over them to dispatch. Each notify method does nothing while
 * its list is null. Dispatch loops hold the subject's lock.
 */
package app.mvp.ui.transaction.withperson.chips;

import com.cyretro.finance.model.Chip;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Chips subject, can attach observers and notify them
 * for chip data and item changes
 */
public abstract class ChipsSubject implements DatePickerDialogFragment {

  public List<DatePickerDialogFragment.ChipsObserver> observers;

  public List<ChipsSelectionListener> chipListeners;

  @Override
  public final void addObserver(DatePickerDialogFragment.ChipsObserver observer) {
    // A null observer throws NullPointerException with this message.
    Objects.requireNonNull(observer, "Observer cannot be null!");
    if (observers == null) {
      // The list is created on first add; it allows duplicates, so an observer added twice is
      // notified twice.
      observers = new LinkedList<>();
    }
    observers.add(observer);
  }

  public final void notifyChipDeleted(Chip chip) {
    if (chipListeners != null) {
      synchronized (this) {
        for (ChipsSelectionListener listener : chipListeners) {
          listener.onChipDeleted(chip);
        }
      }
    }
  }

  public final void notifyChipSelected(Chip chip) {
    if (chipListeners != null) {
      synchronized (this) {
        for (ChipsSelectionListener listener : chipListeners) {
          listener.onChipSelected(chip);
        }
      }
    }
  }

  public final void notifyObservers() {
    if (observers != null) {
      synchronized (this) {
        for (ChipsObserver observer : observers) {
          observer.onSubjectChanged();
        }
      }
    }

  }

}
