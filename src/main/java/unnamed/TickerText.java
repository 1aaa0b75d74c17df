/*
 * Lays out a row of animated character columns, one TickerColumn per displayed character, drawn
 * side by side. setCharacterLists must run first, because it builds the CharacterList array handed
 * to every new column and the character set the differ uses. setText diffs the current characters
 * against the target and then inserts or retargets columns. setProgress pushes one animation
 * fraction to every column, while draw, getWidth and getHeight read each column's current size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import v2.mvp.customview.ticker.CharacterList;
import v2.mvp.customview.ticker.TickerColumn;
import v2.mvp.customview.ticker.TickerConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TickerText {
    public CharacterList[] characterLists;
    public Set<Character> characterSet;
    public final TickerConfig config;
    public final ArrayList<TickerColumn> tickers = new ArrayList<>();

    public TickerText(TickerConfig config) {
        this.config = config;
    }

    /**
     * Translate accumulates, so the canvas ends shifted right by the total width; callers that
     * draw more afterwards need to save and restore it.
     */
    public void draw(Canvas canvas, Paint textPaint) {
        int size = this.tickers.size();
        for (int i = 0; i < size; i++) {
            TickerColumn tickerColumn = this.tickers.get(i);
            tickerColumn.draw(canvas, textPaint);
            canvas.translate(tickerColumn.getCurrentWidth(), 0.0f);
        }
    }

    public char[] getCharacters() {
        int size = this.tickers.size();
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = this.tickers.get(i).getCurrentChar();
        }
        return chars;
    }

    public float getWidth() {
        int size = this.tickers.size();
        float w = 0.0f;
        for (int i = 0; i < size; i++) {
            w += this.tickers.get(i).getCurrentWidth();
        }
        return w;
    }

    /**
     * This takes the largest of the column heights.
     */
    public float getHeight() {
        int size = this.tickers.size();
        float h = 0.0f;
        for (int i = 0; i < size; i++) {
            h = Math.max(h, this.tickers.get(i).getHeight());
        }
        return h;
    }

    public void finishAnimation() {
        int size = this.tickers.size();
        for (int i = 0; i < size; i++) {
            this.tickers.get(i).finishAnimation();
        }
    }

    public void setProgress(float progress) {
        int size = this.tickers.size();
        for (int i = 0; i < size; i++) {
            this.tickers.get(i).setAnimationProgress(progress);
        }
    }

    public void setCharacterLists(String... newCharacterLists) {
        this.characterLists = new CharacterList[newCharacterLists.length];
        for (int i = 0; i < newCharacterLists.length; i++) {
            this.characterLists[i] = new CharacterList(newCharacterLists[i]);
        }
        // Union of the supported characters of all lists; a character found in several lists
        // appears once in the set.
        this.characterSet = new HashSet();
        for (int i = 0; i < newCharacterLists.length; i++) {
            this.characterSet.addAll(this.characterLists[i].getSupportedCharacters());
        }
    }

    public void setText(char[] targetText) {
        if (this.characterLists == null) {
            throw new IllegalStateException("Need to call #setCharacterLists first.");
        }
        // drop columns whose width has shrunk to zero
        int index = 0;
        // The index advances only when a column is kept, because remove shifts the next column
        // into the current slot.
        while (index < this.tickers.size()) {
            if (this.tickers.get(index).getCurrentWidth() > 0.0f) {
                index++;
            } else {
                this.tickers.remove(index);
            }
        }
        // Runs after the sweep so the diff sees only the columns still in the list.
        int[] actions = StringDiffer.computeActions(getCharacters(), targetText, this.characterSet);
        int oldCharIndex = 0;
        int newCharIndex = 0;
        // 0: change column, 1: insert column, 2: clear column
        for (int i = 0; i < actions.length; i++) {
            int action = actions[i];
            if (action != 0) {
                if (action == 1) {
                    this.tickers.add(oldCharIndex, new TickerColumn(this.characterLists, this.config));
                } else if (action != 2) {
                    throw new IllegalArgumentException("Unknown action: " + actions[i]);
                } else {
                    // A cleared column stays in the list until a later setText finds its width at
                    // zero.
                    this.tickers.get(oldCharIndex).setTargetChar((char) 0);
                    oldCharIndex++;
                    continue;
                }
            }
            this.tickers.get(oldCharIndex).setTargetChar(targetText[newCharIndex]);
            oldCharIndex++;
            newCharIndex++;
        }
    }

    public CharacterList[] getCharacterLists() {
        return this.characterLists;
    }
}
