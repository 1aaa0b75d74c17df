/*
 * Pastes received clip content into a TextView's editable text. onReceiveContent returns content
 * from source 2 untouched; otherwise it turns each clip item into text, plain when flag bit 1 is
 * set and styled when it is not. The first non-null item replaces the current selection, and each
 * later one is appended after a newline at the selection end. It then returns null to report that
 * all content was consumed.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ContentReceiver implements OnReceiveContentListener {

  public static void replaceSelection(Editable text, CharSequence replacement) {
    int selectionStart = Selection.getSelectionStart(text);
    int selectionEnd = Selection.getSelectionEnd(text);
    // If there was no selection, the values here will be -1.
    int start = Math.max(0, Math.min(selectionStart, selectionEnd));
    int end = Math.max(0, Math.max(selectionStart, selectionEnd));
    // Move the cursor to the end of the range being replaced.
    Selection.setSelection(text, end);
    // Replace the selection, or, if nothing was selected, insert.
    text.replace(start, end, replacement);
  }

  @Override
  public ContentInfo onReceiveContent(View view, ContentInfo payload) {
    if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
      StringBuilder sb = new StringBuilder();
      sb.append("onReceive: ").append(payload);
    }
    // Content from source 2 is returned unhandled.
    if (payload.getSource() == 2) {
      return payload;
    }
    ClipData clip = payload.getClip();
    int flags = payload.getFlags();
    TextView textView = (TextView) view;
    Editable editable = (Editable) textView.getText();
    Context context = textView.getContext();
    boolean didFirst = false;
    // Items whose text coerces to null are skipped and do not count as the first item, so the
    // first non-null item is the one that replaces the selection.
    for (int i = 0; i < clip.getItemCount(); i++) {
      CharSequence itemText = coerceItemText(context, clip.getItemAt(i), flags);
      if (itemText != null) {
        if (!didFirst) {
          replaceSelection(editable, itemText);
          didFirst = true;
        } else {
          editable.insert(Selection.getSelectionEnd(editable), "\n");
          editable.insert(Selection.getSelectionEnd(editable), itemText);
        }
      }
    }
    return null;
  }

  public static CharSequence coerceItemText(Context context, ClipData.Item item, int flags) {
    return ClipTextCoercer.coerce(context, item, flags);
  }

  public static final class ClipTextCoercer {
    public static CharSequence coerce(Context context, ClipData.Item item, int flags) {
      // Flag bit 1 requests plain text.
      if ((flags & 1) != 0) {
        CharSequence text = item.coerceToText(context);
        // Spanned results are flattened to a String so no styling spans survive plain-text
        // coercion.
        return text instanceof Spanned ? text.toString() : text;
      } else {
        return item.coerceToStyledText(context);
      }
    }
  }
}
