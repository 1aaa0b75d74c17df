/*
 * Shows a date selector's text-input view inside a fragment, themed by a stored theme resource id.
 * newInstance packs the selector, theme id and calendar constraints into the argument bundle.
 * onCreate reads them back from the saved state when there is one, otherwise from the arguments,
 * and onSaveInstanceState writes the same three keys so they survive recreation. onCreateView
 * inflates through a themed copy of the inflater and gives the selector a listener that forwards
 * each clear or change to the inherited onSelectionChangedListeners.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;

public final class DatePickerFragment<S> extends DatePickerFragmentBase<S> {

    private static final String THEME_RES_ID_KEY = "THEME_RES_ID_KEY";
    private static final String DATE_SELECTOR_KEY = "DATE_SELECTOR_KEY";
    private static final String CALENDAR_CONSTRAINTS_KEY = "CALENDAR_CONSTRAINTS_KEY";

    public int themeResId;
    public DateSelector<S> dateSelector;
    public CalendarConstraints calendarConstraints;

    /**
     * The argument bundle holds these values until onCreate copies them into the fields, so the
     * fields are unset before then.
     */
    public static <S> DatePickerFragment<S> newInstance(
            DateSelector<S> dateSelector,
            int themeResId,
            CalendarConstraints calendarConstraints) {
        DatePickerFragment<S> datePickerFragment = new DatePickerFragment<>();
        Bundle args = new Bundle();
        args.putInt(THEME_RES_ID_KEY, themeResId);
        args.putParcelable(DATE_SELECTOR_KEY, dateSelector);
        args.putParcelable(CALENDAR_CONSTRAINTS_KEY, calendarConstraints);
        datePickerFragment.setArguments(args);
        return datePickerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation savedInstanceState is null, so the factory's arguments are read. After
        // recreation the bundle written by onSaveInstanceState is read instead, and it carries the
        // same three keys.
        Bundle savedActiveBundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        themeResId = savedActiveBundle.getInt(THEME_RES_ID_KEY);
        dateSelector = savedActiveBundle.getParcelable(DATE_SELECTOR_KEY);
        calendarConstraints = savedActiveBundle.getParcelable(CALENDAR_CONSTRAINTS_KEY);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Cloning the inflater with a ContextThemeWrapper applies themeResId only to the views
        // inflated from it, not to the host's own context.
        LayoutInflater calendarInflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        // Depends on onCreate having run first, because dateSelector and calendarConstraints are
        // only set there.
        return dateSelector.onCreateTextInputView(
                calendarInflater, container, savedInstanceState, calendarConstraints, new SelectionListener<S>() {
                    @Override
                    public void onSelectionCleared() {
                        // Each event goes to every registered listener, in the collection's
                        // iteration order.
                        for (SelectionListener<S> listener : onSelectionChangedListeners) {
                            listener.onSelectionCleared();
                        }
                    }

                    @Override
                    public void onSelectionChanged(S selection) {
                        for (SelectionListener<S> listener : onSelectionChangedListeners) {
                            listener.onSelectionChanged(selection);
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads, or a recreated fragment loses its theme,
        // selector and constraints.
        outState.putInt(THEME_RES_ID_KEY, themeResId);
        outState.putParcelable(DATE_SELECTOR_KEY, dateSelector);
        outState.putParcelable(CALENDAR_CONSTRAINTS_KEY, calendarConstraints);
    }
}
