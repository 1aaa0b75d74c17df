/*
 * Builds one line of text runs, tracking the width still free in currentX, which starts at
 * lineWidth and shrinks as runs are added, so lineWidth - currentX is the width used. appendRun
 * splits each run to fit and returns what is left for the next line. It handles two kinds of tab:
 * stops carrying TABSETTINGS, whose position may wait until later text is known (applyPendingTab
 * resolves it), and fixed-position tabs. maxHeight follows the tallest run. Once the line is full,
 * the measure, extent, alignment and count methods give its metrics and its starting x.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class LineBuilder {
    public float marginLeft;
    public float lineWidth;
    /**
     * Free width left on the line. For example, with marginLeft 10 and right edge 110, lineWidth
     * is 100 and currentX starts at 100; after a 30-wide run it is 70.
     */
    public float currentX;
    public int alignment;
    public ArrayList<TextRun> runs;
    /**
     * Reset on every appendRun: true when the run had a line break or split returned no remainder.
     */
    public boolean wrapped = false;
    public boolean rightToLeft = false;
    public Context2 container = null;
    public float maxHeight;
    /**
     * A tab stop whose final position still depends on the text after it; cleared by
     * applyPendingTab or at once for a left stop.
     */
    public SamplePoint tabStop = null;
    /**
     * NaN until the anchor text of an ANCHOR tab stop is found in a run.
     */
    public float anchorPosition = Float.NaN;
    /**
     * Width already used when the pending tab began; NaN when no tab is pending.
     */
    public float tabOffset = Float.NaN;

    public LineBuilder(float marginLeft, float rightEdge, int alignment, float maxHeight) {
        this.marginLeft = marginLeft;
        this.lineWidth = rightEdge - marginLeft;
        this.currentX = lineWidth;
        this.alignment = alignment;
        this.maxHeight = maxHeight;
        this.runs = new ArrayList<TextRun>();
    }

    /**
     * This constructor leaves maxHeight at 0 and container at null.
     */
    public LineBuilder(float marginLeft, float lineWidth, float currentX, int alignment,
                       boolean wrapped, ArrayList<TextRun> runs, boolean rightToLeft) {
        this.marginLeft = marginLeft;
        this.lineWidth = lineWidth;
        this.currentX = currentX;
        this.alignment = alignment;
        this.runs = runs;
        this.wrapped = wrapped;
        this.rightToLeft = rightToLeft;
    }

    /**
     * Moves the left edge right by dx, shrinking both the width and the free space, so the used
     * width is unchanged. With dx 5: marginLeft 10 becomes 15, lineWidth 100 becomes 95, currentX
     * 70 becomes 65, and 30 is still used.
     */
    public void shiftBy(float dx) {
        this.marginLeft += dx;
        this.currentX -= dx;
        this.lineWidth -= dx;
    }

    public TextRun appendRun(TextRun run) {
        // A null run or a run with empty text adds nothing and leaves nothing over.
        if (run == null || run.toString().equals("")) {
            return null;
        }

        // The run is split at the free width; unless a case below replaces it, the remainder is
        // what this method returns for the next line.
        TextRun remainder = run.split(this.currentX);
        this.wrapped = run.hasLineBreak() || remainder == null;

        if (run.isTab()) {
            // The TAB attribute array is read by position: attr[1] is a Boolean force-wrap flag
            // for TABSETTINGS tabs, or a Float stop position, with attr[2] a Boolean new-line
            // flag, for the other kind.
            Object[] attr = (Object[]) run.getAttribute("TAB");
            if (run.hasAttribute("TABSETTINGS")) {
                boolean forceWrap = (Boolean) attr[1];

                // A force-wrap tab at the start of an empty line is dropped and nothing is
                // returned.
                if (forceWrap && runs.isEmpty())
                    return null;

                // Any earlier pending tab is resolved first, so only one tab is pending at a time.
                applyPendingTab();
                anchorPosition = Float.NaN;

                // The stop is looked up from the used width.
                tabStop = TextRun.findTabStop(run, lineWidth - currentX);

                if (tabStop.getPosition() > lineWidth) {
                    // The tab stop lies beyond the line: keep the run only when the line is still empty
                    if (!forceWrap) {
                        // The line counts as empty when the used width is within 0.001 of zero.
                        if (Math.abs(lineWidth - currentX) < 0.001) {
                            addRunToLine(run);
                            run = null;
                        }
                    } else {
                        run = null;
                    }
                    // With currentX set to 0 the line is full; the run, or null if it was added or
                    // dropped, is returned for the next line.
                    currentX = 0f;
                    remainder = run;
                } else {
                    run.setTabStop(tabStop);
                    if (!rightToLeft && tabStop.getAlignment() == SamplePoint.TabAlignment.LEFT) {
                        // A left-aligned stop in left-to-right text is placed at once: lineWidth
                        // 100 and stop 40 give currentX 60. Other alignments stay pending, with
                        // tabOffset holding the used width.
                        currentX = lineWidth - tabStop.getPosition();
                        tabStop = null;
                        tabOffset = Float.NaN;
                    } else {
                        tabOffset = lineWidth - currentX;
                    }
                    addRunToLine(run);
                }
            } else {
                float tabStopPos = (Float) attr[1];
                boolean newLineTab = (Boolean) attr[2];

                // A new-line tab whose stop lies left of the used width is returned whole, to
                // start the next line.
                if (newLineTab && (tabStopPos < (lineWidth - currentX))) {
                    return run;
                }

                run.adjustLeft(marginLeft);

                // The text after the tab starts at the stop: lineWidth 100 and stop position 40
                // leave currentX at 60.
                float offset = lineWidth - tabStopPos;
                currentX = offset;
                addRunToLine(run);
            }
        } else if (run.length() > 0 || run.isImage()) {
            if (remainder != null)
                run.trimLastSpace();

            currentX -= run.getWidth();
            addRunToLine(run);
        } else {
            // A zero-length run on an empty line places as much of the remainder as fits and
            // returns the truncated part. On a line that already has runs, it trims the last run's
            // trailing space and adds the value trimLastSpace returns back to currentX.
            if (runs.size() < 1) {
                TextRun truncated = remainder.truncate(currentX);
                currentX -= remainder.getWidth();

                if (remainder.length() > 0) {
                    addRunToLine(remainder);
                    return truncated;
                }
                if (truncated != null) {
                    addRunToLine(truncated);
                }
                return null;
            } else {
                currentX += runs.get(runs.size() - 1).trimLastSpace();
            }
        }

        return remainder;
    }

    public TextRun appendRunWithHeight(TextRun run, float height) {
        // Empty or single-space runs leave maxHeight alone; otherwise the first run on an empty
        // line sets maxHeight outright, and later runs can only raise it.
        if (run == null || run.toString().equals("") || run.toString().equals(" ")) {
            // Skip empty runs
        } else {
            if ((maxHeight < height) || runs.isEmpty()) {
                maxHeight = height;
            }
        }
        return appendRun(run);
    }

    public final void addRunToLine(TextRun run) {
        // Only runs marked changesLeading can raise maxHeight; for images the height includes the
        // offset and the spacing above and below.
        if (run.changesLeading) {
            float height;
            if (run.isImage()) {
                FontMetrics fm = run.getImageMetrics();
                height = run.getImageHeight() + run.getImageOffsetY()
                        + fm.getSpacingAbove() + fm.getSpacingBelow();
            } else {
                height = run.getLineHeight();
            }
            if (height > maxHeight)
                maxHeight = height;
        }

        // For an ANCHOR stop, the first run containing the anchor text fixes anchorPosition as the
        // used width minus the width from the anchor to the end of the run; with 80 used and 12
        // for that substring, it is 68.
        if ((tabStop != null) &&
                (tabStop.getAlignment() == SamplePoint.TabAlignment.ANCHOR) &&
                Float.isNaN(anchorPosition)) {
            String text = run.toString();
            String anchor = tabStop.getAnchor();
            int idx = text.indexOf(anchor);
            if (idx != -1) {
                String sub = text.substring(idx, text.length());
                float w = run.widthOf(sub);
                anchorPosition = lineWidth - currentX - w;
            }
        }

        runs.add(run);
    }

    public void applyPendingTab() {
        if (tabStop != null) {
            // delta is the width of the text placed since the tab, and the tab goes where
            // computePosition says, with that text following it. With lineWidth 100, tabOffset 20
            // and 50 used, delta is 30; a tabX of 60 gives currentX 10. A tabX of 80 gives
            // currentX -10, which pulls tabX back to 70, and currentX stays negative.
            float tabX = tabStop.computePosition(tabOffset, lineWidth - currentX, anchorPosition);
            float delta = lineWidth - currentX - tabOffset;
            currentX = lineWidth - tabX - delta;

            if (currentX < 0) {
                tabX += currentX;
            }

            if (!rightToLeft) {
                tabStop.setPosition(tabX);
            } else {
                tabStop.setPosition(lineWidth - currentX - tabOffset);
            }

            tabStop = null;
            tabOffset = Float.NaN;
        }
    }

    /**
     * Largest value over all runs, starting at 0. An image counts its height plus its y offset;
     * text counts any positive rise plus its font's getMetric(1, size).
     */
    public float measureAscent() {
        float maxAscent = 0f;
        for (int i = 0; i < runs.size(); i++) {
            TextRun tr = runs.get(i);
            float ascent;
            if (tr.isImage()) {
                ascent = tr.getImageHeight() + tr.getImageOffsetY();
            } else {
                FontSpec fs = tr.getFontSpec();
                float rise = tr.getTextRise();
                if (!(rise > 0)) rise = 0;
                ascent = rise + fs.getFont().getMetric(1, fs.getSize());
            }
            maxAscent = Math.max(maxAscent, ascent);
        }
        return maxAscent;
    }

    /**
     * Smallest value over all runs, starting at 0. An image counts its y offset; text counts any
     * negative rise plus its font's getMetric(3, size).
     */
    public float measureDescent() {
        float minDesc = 0f;
        for (int i = 0; i < runs.size(); i++) {
            TextRun tr = runs.get(i);
            float desc;
            if (tr.isImage()) {
                desc = tr.getImageOffsetY();
            } else {
                FontSpec fs = tr.getFontSpec();
                float rise = tr.getTextRise();
                if (!(rise < 0)) rise = 0;
                desc = rise + fs.getFont().getMetric(3, fs.getSize());
            }
            minDesc = Math.min(minDesc, desc);
        }
        return minDesc;
    }

    /**
     * Returns {height, imageOffset}. The height is the largest line height among runs that affect
     * it, or size * scaleFactor + baseHeight for text runs that don't; for example, size 10, scale
     * 1.2 and base 2 give 14. It falls back to baseHeight when it is 0. imageOffset stays -10000
     * when no image affects the line height.
     */
    public float[] computeExtents(float baseHeight, float scaleFactor) {
        float maxHeight = 0;
        float imageOffset = -10000;

        for (int i = 0; i < runs.size(); ++i) {
            TextRun run = runs.get(i);
            if (run.isImage()) {
                FontMetrics fm = run.getImageMetrics();
                if (run.affectsLineHeight()) {
                    imageOffset = Math.max(run.getImageHeight() + run.getImageOffsetY() + fm.getSpacingBelow(),
                            imageOffset);
                }
            } else {
                if (run.affectsLineHeight()) {
                    maxHeight = Math.max(run.getLineHeight(), maxHeight);
                } else {
                    FontSpec fontSpec = run.getFontSpec();
                    maxHeight = Math.max(fontSpec.getSize() * scaleFactor
                            + baseHeight, maxHeight);
                }
            }
        }

        return new float[] { maxHeight > 0 ? maxHeight : baseHeight,
                imageOffset };
    }

    /**
     * Returns -1 when no run is visible.
     */
    public int lastVisibleIndex() {
        int idx;
        for (idx = runs.size() - 1; idx >= 0; --idx) {
            TextRun tr = runs.get(idx);
            if (tr.isVisible())
                break;
        }
        return idx;
    }

    public int totalCharCount() {
        int count = 0;
        for (TextRun tr : runs) {
            count += tr.charCount();
        }
        return count;
    }

    /**
     * Returns -1 as soon as a tab without TABSETTINGS appears; tabs that have TABSETTINGS are
     * skipped.
     */
    public int countSpacers() {
        int count = 0;
        for (TextRun tr : runs) {
            if (tr.isTab()) {
                if (tr.hasAttribute("TABSETTINGS"))
                    continue;
                return -1;
            }
            if (tr.isSpacer())
                count++;
        }
        return count;
    }

    /**
     * Counts ' ' characters in the text of all runs.
     */
    public int countSpaces() {
        int count = 0;
        for (TextRun tr : runs) {
            String text = tr.toString();
            int len = text.length();
            for (int k = 0; k < len; ++k) {
                if (text.charAt(k) == ' ')
                    count++;
            }
        }
        return count;
    }

    /**
     * Gives the x where drawing starts, spending the leftover currentX on the left as the
     * alignment code directs. With marginLeft 10 and currentX 20, code 1 gives 20 and code 2 gives
     * 30. Right-to-left text mirrors this, and a left-to-right line with spacers always starts at
     * marginLeft.
     */
    public float getAlignedX() {
        if (rightToLeft) {
            switch (alignment) {
                case 2:
                    return marginLeft;
                case 1:
                    return marginLeft + (currentX / 2.0f);
                case 3:
                    return isJustified() ? marginLeft : marginLeft + currentX;
                default:
                    return marginLeft + currentX;
            }
        }

        if (countSpacers() > 0) {
            return marginLeft;
        }

        if (alignment == 1) {
            return marginLeft + (currentX / 2.0f);
        }
        if (alignment == 2) {
            return marginLeft + currentX;
        }
        return marginLeft;
    }

    public boolean isJustified() {
        // Justified means code 3 on a line that did not wrap, or code 8 on any line, with leftover
        // space not zero.
        return ((alignment == 3 && !wrapped)
                || alignment == 8)
                && currentX != 0.0f;
    }

    public void clearJustifyMode() {
        // Only code 3 is cleared to 0; code 8 stays as it is.
        if (alignment == 3)
            alignment = 0;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public float getContainerOffset() {
        LineSpacing ls = container;
        // Offset is 0 when no container is set.
        return ls != null ? ls.getOffset() : 0f;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public float getCurrentX() {
        return currentX;
    }

    public Iterator<TextRun> runIterator() {
        return runs.iterator();
    }

    public int getRunCount() {
        return runs.size();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isWrapped() {
        // A line with alignment code 8 never reports itself as wrapped.
        return wrapped && alignment != 8;
    }

    public TextRun getRunAt(int index) {
        // Returns null for an index out of range instead of throwing.
        if (index < 0 || index >= runs.size())
            return null;
        return runs.get(index);
    }

    public Context2 getContainer() {
        return container;
    }

    public void setContainer(Context2 container) {
        this.container = container;
    }

    public RenderTarget getRenderTarget() {
        return container != null ? container.getRenderTarget() : null;
    }

    @Override
    public String toString() {
        // Joins the text of all runs in order.
        StringBuffer sb = new StringBuffer();
        for (TextRun run : runs) {
            sb.append(run.toString());
        }
        return sb.toString();
    }
}
