package app.mvp.ui.transaction.withperson.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.model.Chip;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChipDelegate;

/**
 * Shows the chips chosen for a record, each as its avatar and title, followed by a text that opens
 * the chooser: tapping anywhere on the layout tells the OnClickTextViewListener.
 */
public class ChipsShowLayout extends LinearLayout {
    private final List<Chip> selectedChips = new ArrayList<>();
    private ChipDelegate imageRenderer;
    private OnClickTextViewListener onClickTextViewListener;
    private final TextView inputText;

    public ChipsShowLayout(Context context) {
        this(context, null);
    }

    public ChipsShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputText = new TextView(context);
        addView(inputText);
        setOnClickListener(v -> {
            if (onClickTextViewListener != null) {
                onClickTextViewListener.onClickTextView();
            }
        });
    }

    public void setOnClickTextViewListener(OnClickTextViewListener listener) {
        this.onClickTextViewListener = listener;
    }

    public void setImageRenderer(ChipDelegate imageRenderer) {
        this.imageRenderer = imageRenderer;
        showChips();
    }

    /**
     * The text after the chips that opens the chooser; callers set its hint.
     */
    public TextView getEditText() {
        return inputText;
    }

    public void setSelectedChipList(List<? extends Chip> chips) {
        selectedChips.clear();
        if (chips != null) {
            selectedChips.addAll(chips);
        }
        showChips();
    }

    /**
     * A copy of the chips shown, as the list of the chip type the caller gave.
     */
    @SuppressWarnings("rawtypes")
    public List getSelectedChips() {
        return new ArrayList<>(selectedChips);
    }

    private void showChips() {
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (Chip chip : selectedChips) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (imageRenderer != null) {
                ImageView avatar = new ImageView(getContext());
                imageRenderer.loadImage(avatar, chip);
                row.addView(avatar, new LayoutParams(size, size));
            }
            TextView title = new TextView(getContext());
            title.setText(chip.getTitle());
            title.setPadding(size / 3, 0, 0, 0);
            row.addView(title);
            addView(row);
        }
        addView(inputText);
    }

    /**
     * Told when the user taps the layout to choose chips.
     */
    public interface OnClickTextViewListener {
        void onClickTextView();
    }
}
