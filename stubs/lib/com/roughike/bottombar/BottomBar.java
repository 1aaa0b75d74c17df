// Stand-in for com.roughike.bottombar.BottomBar (roughike BottomBar, not served): a row of tabs
// read from the XML resource named by app:bb_tabXmlResource
// (<tabs><tab id="@+id/.." icon="@drawable/.." title="@string/.."/></tabs>).
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only bb_tabXmlResource is read, so other bb_ attributes of the library, such as
        // bb_inActiveTabAlpha and bb_activeTabColor, have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int xmlRes = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (xmlRes != 0) {
            readTabs(xmlRes);
        }
    }

    private void readTabs(int xmlRes) {
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int e = parser.next(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlResourceParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                // Only id, icon and title are read; the library also reads colour and badge
                // attributes of each tab, which are ignored here.
                int id = parser.getAttributeResourceValue(null, "id", View.NO_ID);
                int icon = parser.getAttributeResourceValue(null, "icon", 0);
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                CharSequence title = titleRes != 0 ? getResources().getText(titleRes)
                        : parser.getAttributeValue(null, "title");
                final BottomBarTab tab = new BottomBarTab(getContext(), id, icon, title);
                tab.indexInContainer = tabs.size();
                tab.setSelectedState(tabs.isEmpty());
                tab.setOnClickListener(v -> selectTabAtPosition(tab.indexInContainer));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the tabs of the bottom bar", e);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public int getCurrentTabPosition() {
        return currentPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void selectTabAtPosition(int position) {
        selectTabAtPosition(position, false);
    }

    /**
     * The animate flag is ignored here; the library animates the change of tab when it is true.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has no items at that position.");
        }
        int id = tabs.get(position).getId();
        if (position == currentPosition) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(id);
            }
            return;
        }
        tabs.get(currentPosition).setSelectedState(false);
        tabs.get(position).setSelectedState(true);
        currentPosition = position;
        if (selectListener != null) {
            selectListener.onTabSelected(id);
        }
    }
}
