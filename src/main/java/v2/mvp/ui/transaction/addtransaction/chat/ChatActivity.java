/*
 * Main chat screen. initViews makes the status bar translucent, then keeps the content view's
 * bottom padding equal to the covered bottom height (the keyboard), recomputed on each global
 * layout pass. It then reads an Assistant, stored as JSON in the GENITIVE_ITEM extra. If that
 * string is present it shows a ChatFragment, handing it the parsed assistant when parsing yields
 * one. With no such extra, no fragment is added.
 */
package v2.mvp.ui.transaction.addtransaction.chat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;

import unnamed.Assistant;
import unnamed.ChatFragment;
import unnamed.StatusBarCompat;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Giao diện tin nhắn chính
 */
public final class ChatActivity extends MISAFragmentActivity {

    /**
     * Intent extra key holding the Assistant serialized to JSON, parsed with Gson in initViews.
     */
    public static String keyGenitiveItem="GENITIVE_ITEM";
    /**
     * Single instance of the nested Companion class, which holds no state or methods.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Called from the layout listener; a null view is skipped, and left, top and right padding are
     * always reset to zero.
     */
    public static final void updateBottomPadding(ChatActivity outerInstance, ViewGroup rootView, View view) {
        int newBottomPadding = outerInstance.computeKeyboardHeight(rootView, outerInstance);
        if (view != null) {
            view.setPadding(0, 0, 0, newBottomPadding);
        }
    }

    @Override
    public void initViews() {
        StatusBarCompat.makeStatusBarTranslucent(this, true);
        final ViewGroup rootView = getWindow().findViewById(android.R.id.content);
        final View contentView = rootView.getChildAt(0);
        // The listener runs on every layout change, including the keyboard opening or closing, so
        // the padding follows it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> updateBottomPadding(ChatActivity.this, rootView, contentView)
        );

        String assistantJson = getIntent().getStringExtra(keyGenitiveItem);
        if (!CommonUtils.isNullOrEmpty(assistantJson)) {
                // Gson returns null for the JSON text null and throws JsonSyntaxException for
                // malformed text, which leaves initViews.
                Assistant item= new Gson().fromJson(assistantJson,Assistant.class);
                ChatFragment fragment = new ChatFragment();
                // Both branches add the fragment; they differ only in whether an assistant is set
                // on it first.
                if(item!=null) {
                    fragment.setAssistant(item);
                    putContentToFragment(fragment, true);
                }else {
                    putContentToFragment(fragment, true);
                }
        }
    }

    /**
     * Chiều cao phần bị che phía dưới vùng hiển thị (bàn phím), không tính thanh điều hướng
     */
    public final int computeKeyboardHeight(View rootView, Activity outerInstance) {
        // The same measure as the padding listener that StatusBarCompat adds: the navigation bar
        // counts only when something covers the bottom, so both set the same padding.
        return StatusBarCompat.calculateKeyboardHeight(rootView, outerInstance);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public int getContainerId() {
        return R.id.frContent;
    }

    @Override
    public String getScreenTag() {
        return "ChatActivity";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
