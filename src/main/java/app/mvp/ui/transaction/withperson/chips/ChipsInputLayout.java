/*
 * Lays out chosen chips, a single-line text field and the offered chips matching the typed text,
 * stacked in that order. Each change to the chip lists or the image renderer rebuilds the affected
 * rows from scratch, so the rows follow the two lists. Text typed into the field reaches
 * onInputChanged through the watcher, which either cuts a chip off at a separator or filters the
 * offered rows again. Offered chips whose title is already chosen are skipped while drawing, so
 * removing a chosen chip offers it again.
 */
package app.mvp.ui.transaction.withperson.chips;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Chip;
import com.cyretro.finance.model.Person;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChipDelegate;
import v2.mvp.customview.CustomEdittext;

/**
 * Chips input: the chosen chips, each with its avatar, title and a remove mark, then a text field.
 * Typing filters the offered chips shown below the field; tapping one chooses it. Text ended by a
 * comma or semicolon becomes a new person chip. Tapping a chosen chip tells the ChipEditListener,
 * removing it tells the ChipRemoveListener and offers it again.
 */
public class ChipsInputLayout extends LinearLayout {
    /**
     * Chosen chips in the order they were added; only the separator path checks for a title
     * already chosen, so addChip and setSelectedChipList can put in duplicates.
     */
    private final List<Chip> selectedChips = new ArrayList<>();
    /**
     * Kept as given: chosen chips stay here and are only skipped when rows are drawn.
     */
    private final List<Chip> filterableChips = new ArrayList<>();
    private final LinearLayout selectedContainer;
    private final LinearLayout filterContainer;
    private final CustomEdittext inputEditText;
    /**
     * While null, rows are drawn without an avatar.
     */
    private ChipDelegate imageRenderer;
    private ChipEditListener editListener;
    private ChipRemoveListener removeListener;

    public ChipsInputLayout(Context context) {
        this(context, null);
    }

    public ChipsInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedContainer = new LinearLayout(context);
        selectedContainer.setOrientation(VERTICAL);
        // The order of the addView calls fixes the order on screen: chosen rows, the field, then
        // offered rows.
        addView(selectedContainer);
        inputEditText = new CustomEdittext(context);
        inputEditText.setSingleLine(true);
        if (attrs != null) {
            // The layout's android:hint is the text field's.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            inputEditText.setHint(a.getText(0));
            a.recycle();
        }
        addView(inputEditText);
        filterContainer = new LinearLayout(context);
        filterContainer.setOrientation(VERTICAL);
        addView(filterContainer);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs on setText from code, so onInputChanged and chooseChip re-enter this
                // listener.
                onInputChanged(s.toString());
            }
        });
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void setImageRenderer(ChipDelegate imageRenderer) {
        this.imageRenderer = imageRenderer;
        // Rows built before a renderer was set have no avatar, so both lists are drawn again.
        showSelectedChips();
        showFilteredChips();
    }

    public void setListenerEdit(ChipEditListener listener) {
        this.editListener = listener;
    }

    public void setCallBacckRemove(ChipRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * The chips offered while typing; chosen chips are not offered.
     */
    public void setFilterableChipList(List<? extends Chip> chips) {
        filterableChips.clear();
        if (chips != null) {
            filterableChips.addAll(chips);
        }
        showFilteredChips();
    }

    public void setSelectedChipList(List<? extends Chip> chips) {
        selectedChips.clear();
        if (chips != null) {
            selectedChips.addAll(chips);
        }
        showSelectedChips();
        showFilteredChips();
    }

    /**
     * A copy of the chosen chips, as the list of the chip type the caller gave.
     */
    public List<? extends Chip> getSelectedChips() {
        return new ArrayList<>(selectedChips);
    }

    /**
     * The typed text not yet turned into a chip, trimmed.
     */
    public String getCurrentChipInEditText() {
        // getText can be null, so this gives "" in that case.
        return inputEditText.getText() == null ? "" : inputEditText.getText().toString().trim();
    }

    public void addChip(Chip chip) {
        if (chip == null) {
            return;
        }
        selectedChips.add(chip);
        showSelectedChips();
        showFilteredChips();
    }

    private void onInputChanged(String text) {
        int comma = text.indexOf(',');
        int semicolon = text.indexOf(';');
        // The earlier of the two separators wins. For "Anna;Bo,Cy", semicolon 4 and comma 7 give
        // end 4 and title "Anna". The rest "Bo,Cy" is handled by the nested call first, which adds
        // "Bo" and leaves "Cy" in the field, so "Bo" is added before "Anna".
        int end = comma < 0 ? semicolon : (semicolon < 0 ? comma : Math.min(comma, semicolon));
        if (end >= 0) {
            String title = text.substring(0, end).trim();
            // Setting the text runs this listener again with the rest of the text.
            inputEditText.setText(text.substring(end + 1));
            // An empty piece such as the one before ",," or a title already chosen is dropped, but
            // its text is still taken out of the field.
            if (!title.isEmpty() && !isSelected(title)) {
                addChip(new Person(title, false));
            }
            return;
        }
        showFilteredChips();
    }

    private boolean isSelected(String title) {
        for (Chip chip : selectedChips) {
            // Exact, case-sensitive match, unlike the filter, which ignores case and accents.
            if (TextUtils.equals(chip.getTitle(), title)) {
                return true;
            }
        }
        return false;
    }

    private void removeChip(Chip chip) {
        // Removes the first chip equal to this one.
        selectedChips.remove(chip);
        showSelectedChips();
        showFilteredChips();
        // The listener hears of the removal after both lists have been redrawn.
        if (removeListener != null) {
            removeListener.onChipRemoved(chip);
        }
    }

    private void chooseChip(Chip chip) {
        // Clearing first makes the watcher empty the offered rows; addChip then redraws them for
        // empty text, which shows none.
        inputEditText.setText("");
        addChip(chip);
    }

    private void showSelectedChips() {
        // All rows are rebuilt, and each click handler keeps its own chip.
        selectedContainer.removeAllViews();
        for (Chip chip : selectedChips) {
            LinearLayout row = createRow(chip);
            row.setOnClickListener(v -> {
                if (editListener != null) {
                    editListener.onChipEdit(chip);
                }
            });
            TextView removeView = new TextView(getContext());
            removeView.setText("\u00d7");
            removeView.setPadding(dp(12), 0, dp(12), 0);
            removeView.setOnClickListener(v -> removeChip(chip));
            row.addView(removeView);
            selectedContainer.addView(row);
        }
    }

    private void showFilteredChips() {
        filterContainer.removeAllViews();
        String text = getCurrentChipInEditText();
        // Nothing is offered until something other than spaces is typed.
        if (text.isEmpty()) {
            return;
        }
        // Accents and đ are stripped before lower-casing: typed "Đức" becomes "duc", which is
        // found in "nguyen duc" from the title "Nguyễn Đức".
        String keyword = CommonUtils.removeDiacritics(text).toLowerCase();
        for (Chip chip : filterableChips) {
            String title = chip.getTitle();
            // A chip whose title equals a chosen one is hidden even when it is a different object.
            if (title == null || isSelected(title)
                    || !CommonUtils.removeDiacritics(title.trim()).toLowerCase().contains(keyword)) {
                continue;
            }
            LinearLayout row = createRow(chip);
            row.setOnClickListener(v -> chooseChip(chip));
            filterContainer.addView(row);
        }
    }

    private LinearLayout createRow(Chip chip) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(4), 0, dp(4));
        if (imageRenderer != null) {
            ImageView avatar = new ImageView(getContext());
            imageRenderer.loadImage(avatar, chip);
            row.addView(avatar, new LayoutParams(dp(24), dp(24)));
        }
        TextView title = new TextView(getContext());
        title.setText(chip.getTitle());
        title.setPadding(dp(8), 0, 0, 0);
        // Width 0 with weight 1 lets the title take the space left, pushing the remove mark to the
        // row's end.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private int dp(int value) {
        // The cast drops the fraction, so 24 dp at density 1.5 gives 36 and at 1.33 gives 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Told when a chosen chip is tapped.
     */
    public interface ChipEditListener {
        void onChipEdit(Chip chip);
    }

    /**
     * Told when a chosen chip is removed.
     */
    public interface ChipRemoveListener {
        void onChipRemoved(Chip chip);
    }
}
