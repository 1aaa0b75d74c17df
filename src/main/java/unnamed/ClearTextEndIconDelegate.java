/*
 * Drives a clear-text end icon: clicking it empties the attached EditText, and the icon fades and
 * scales in or fades out as text and focus change. setUp must run before any visibility change,
 * because setIconVisible uses the animators that setUp builds. Text edits, focus moves on the
 * field or the icon, and visibility callbacks all lead to setIconVisible, which picks the show or
 * hide animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public class ClearTextEndIconDelegate extends EndIconDelegateBase {

  /**
   * Set by setEditText and null until then; while null, a click does nothing and shouldShowIcon
   * returns false.
   */
  public EditText editText;

  public final View.OnClickListener iconClickListener =
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (editText == null) {
                return;
              }
              Editable text = editText.getText();
              if (text != null) {
                text.clear();
              }
              refreshIconState();
            }
          };

  /**
   * The same listener serves the icon view and the edit text, so moving focus from the field onto
   * the icon keeps the icon shown, since shouldShowIcon accepts focus on either.
   */
  public final View.OnFocusChangeListener focusChangeListener =
          new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
              setIconVisible(shouldShowIcon());
            }
          };

  public AnimatorSet animatorSet;
  public ValueAnimator dismissAnimator;

  public final int shortDuration;

  public final int longDuration;

  public final TimeInterpolator linearInterpolator;

  public final TimeInterpolator emphasizedInterpolator;

  public ClearTextEndIconDelegate(com.google.android.material.textfield.a textInputLayout) {
    super(textInputLayout);
    // Both durations are resolved from the same motion attribute, with 100 and 150 passed
    // alongside it; they become ValueAnimator durations in milliseconds, the short one for fades
    // and the long one for the scale-in.
    shortDuration = MotionResolver.resolveDuration(textInputLayout.getContext(), AttrIds.motionDurationShort3, 100);
    longDuration = MotionResolver.resolveDuration(textInputLayout.getContext(), AttrIds.motionDurationShort3, 150);
    linearInterpolator =
            MotionResolver.resolveInterpolator(
                    textInputLayout.getContext(), AttrIds.motionEasingLinearInterpolator, AnimationInterpolators.LINEAR);
    emphasizedInterpolator =
            MotionResolver.resolveInterpolator(
                    textInputLayout.getContext(),
                    AttrIds.motionEasingEmphasizedInterpolator,
                    AnimationInterpolators.EMPHASIZED);
  }

  @Override
  public void setUp() {
    setupAnimators();
  }

  @Override
  public void afterEditTextChanged(Editable s) {
    // This acts only while endLayout.w() is null, and onVisibilityChanged acts only while it is
    // non-null, so exactly one of the two drives the icon.
    if (endLayout.w() != null) {
      return;
    }
    // Show the icon if necessary when the text is modified.
    setIconVisible(shouldShowIcon());
  }

  @Override
  public void onVisibilityChanged(boolean hasEnd) {
    if (endLayout.w() == null) {
      return;
    }
    setIconVisible(hasEnd);
  }

  @Override
  public void setEditText(final EditText editText) {
    // Keep a reference to the editText so that we can clear it when the end icon is clicked.
    this.editText = editText;

    // Sets visibility directly instead of through setIconVisible, so no animation runs here.
    textInputLayout.setEndIconVisible(shouldShowIcon());
  }

  @Override
  public void onEditTextReady() {
    // Show the icon once the edit text has handled the posted task.
    if (editText != null) {
      // Posting defers showing the icon until the edit text's queued tasks have run; the icon is
      // then shown regardless of text or focus.
      editText.post(new Runnable() {
        @Override
        public void run() {
          setIconVisible(true);
        }
      });
    }
  }

  @Override
  public int getIconDrawableResId() {
    return MaterialDrawableIds.mtrl_ic_cancel;
  }

  @Override
  public int getContentDescriptionResId() {
    return StringIds.clear_text_end_icon_content_description;
  }

  @Override
  public View.OnFocusChangeListener getOnIconViewFocusChangeListener() {
    return focusChangeListener;
  }

  @Override
  public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
    return focusChangeListener;
  }

  @Override
  public View.OnClickListener getOnIconClickListener() {
    return iconClickListener;
  }

  /**
   * For example, focus in the field with text "a" gives true, focus on the icon with empty text
   * gives false, and no attached edit text always gives false.
   */
  public final boolean shouldShowIcon() {
    return (editText != null)
            && (editText.hasFocus() || endIconView.hasFocus())
            && (editText.getText().length() > 0);
  }

  public final void setIconVisible(boolean visible) {
    // True when endLayout.E() already equals the requested state; the animator just started is
    // then ended at once, so the state is applied without a visible animation.
    boolean wasActivated = endLayout.E() == visible;
    // A show request while the show set is running is ignored, so repeated calls do not restart
    // it; a hide request always cancels the show set and starts the fade-out.
    if (visible && !animatorSet.isRunning()) {
      dismissAnimator.cancel();
      animatorSet.start();
      if (wasActivated) {
        animatorSet.end();
      }
    } else if (!visible) {
      animatorSet.cancel();
      dismissAnimator.start();
      if (wasActivated) {
        dismissAnimator.end();
      }
    }
  }

  /**
   * Builds an alpha animation on endIconView over the given values; for example, (0, 1) fades in
   * and (1, 0) fades out.
   */
  public final ValueAnimator createFadeAnimator(float... values) {
    ValueAnimator fadeAnim = ValueAnimator.ofFloat(values);
    fadeAnim.setInterpolator(linearInterpolator);
    fadeAnim.setDuration(shortDuration);
    fadeAnim.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                endIconView.setAlpha(alpha);
              }
            });
    return fadeAnim;
  }

  public final ValueAnimator createScaleAnimator() {
    // Scales both axes from 80% to full size, and setupAnimators plays this together with the
    // fade-in.
    ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
    scaleAnimator.setInterpolator(emphasizedInterpolator);
    scaleAnimator.setDuration(longDuration);
    scaleAnimator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {

              @Override
              public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                endIconView.setScaleX(scale);
                endIconView.setScaleY(scale);
              }
            });
    return scaleAnimator;
  }

  public final void setupAnimators() {
    ValueAnimator scaleAnimator = createScaleAnimator();
    ValueAnimator alphaAnimator = createFadeAnimator(0.0f, 1.0f);
    animatorSet = new AnimatorSet();
    animatorSet.playTogether(scaleAnimator, alphaAnimator);

    // endLayout.Z gets true as the show begins and false only once the fade-out ends; end() and
    // cancel() both still fire onAnimationEnd.
    animatorSet.addListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(Animator animation) {
                endLayout.Z(true);
              }
            });

    dismissAnimator = createFadeAnimator(1.0f, 0.0f);
    dismissAnimator.addListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                endLayout.Z(false);
              }
            });
  }
}
