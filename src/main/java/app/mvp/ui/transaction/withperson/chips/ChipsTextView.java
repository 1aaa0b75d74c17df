package app.mvp.ui.transaction.withperson.chips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field after the chosen chips of a chips input; ChipsShowAdapter sizes it to its text.
 */
public class ChipsTextView extends AppCompatEditText {

  public ChipsTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Width the field needs for its text, or for its hint while it is empty, with its paddings.
   */
  public float calculateTextWidth() {
    CharSequence shown = TextUtils.isEmpty(getText()) ? getHint() : getText();
    float textWidth = shown == null ? 0 : getPaint().measureText(shown.toString());
    return textWidth + getPaddingLeft() + getPaddingRight();
  }
}
