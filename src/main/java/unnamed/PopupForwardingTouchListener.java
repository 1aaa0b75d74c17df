/*
 * Touch listener for an anchor view that, once a drag starts, sends the gesture to a popup list
 * instead. While not forwarding, processTouchEvent schedules delayed tasks on ACTION_DOWN and
 * returns true when the pointer moves beyond the view's bounds plus slop. onTouch then starts
 * forwarding if canShowPopup allows it, and sends the anchor view a cancel event. While
 * forwarding, each event is moved from the view's coordinates to the screen and into the popup
 * view's coordinates, then passed to onForwardedEvent. Forwarding ends, and the popup is
 * dismissed, when the popup does not handle the event or on up or cancel. Subclasses supply the
 * popup and the canShowPopup condition.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public abstract class PopupForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
  public final View view;
  public final int tapTimeout;
  /**
   * Set halfway between the tap and long-press timeouts; if these were 100 and 500 ms, this would
   * be 300 ms.
   */
  public final int longPressTimeout;   
  /**
   * Extra margin allowed outside the view before a move counts as leaving it.
   */
  public final float touchSlop;      
    
  /**
   * True while events are being sent to the popup instead of handled here.
   */
  public boolean forwarding;   
  /**
   * Recorded on ACTION_DOWN; move events track only this pointer, and detaching resets it to -1.
   */
  public int activePointerId;
    
  public Runnable disallowInterceptRunnable;
  public Runnable forwardCancelRunnable;
    
  public abstract PopupController getPopup();
  
  public abstract boolean canShowPopup();
    
  /**
   * Scratch buffer shared by offsetToScreen and offsetFromScreen; each call overwrites it.
   */
  public final int[] screenOffset = new int[2];
    
  public PopupForwardingTouchListener(View view) {
    this.view = view;
    view.setLongClickable(true);
    // Listening for attach state lets a detach clear the forwarding state.
    view.addOnAttachStateChangeListener(this);
        
    touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    tapTimeout = ViewConfiguration.getTapTimeout();       
    longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2; 
  }   
    
  public class DisallowInterceptTask implements Runnable {
    @Override
    public void run() {
      final ViewParent parent = view.getParent();
      if (parent != null) {
        parent.requestDisallowInterceptTouchEvent(true);
      }
    }
  }
    
  public class ForwardCancelTask implements Runnable {
    @Override
    public void run() {
      sendCancelTouchEvent();
    }
  }   
    
  @Override
  public void onViewAttachedToWindow(View v) {}
    
  @Override
  public void onViewDetachedFromWindow(View v) {
    // Detaching stops forwarding and removes the pending disallow-intercept task.
    forwarding = false;
    activePointerId = -1;
    if (disallowInterceptRunnable != null) {
      view.removeCallbacks(disallowInterceptRunnable);
    }
  }   
    
  public boolean dismissPopup() {
    final PopupController controller = getPopup();
    if (controller != null && controller.isShowing()) {
      controller.dismiss();
    }
    // Always returns true, so in onTouch "!dismissPopup()" is false: when forwarding fails, the
    // popup is dismissed and forwarding ends.
    return true;
  }   

  public static boolean isPointInView(View view, float localX, float localY, float slop) {
    // The slop widens the bounds on every side: for a width of 100 and slop 8, x is inside from -8
    // up to, but not including, 108.
    return localX >= -slop && localY >= -slop && localX < ((view.getRight() - view.getLeft()) + slop)
        && localY < ((view.getBottom() - view.getTop()) + slop);
  }   
  
  public final boolean forwardEventToPopup(MotionEvent event) {
    final View view = this.view;
    final PopupController controller = getPopup();
    if (controller == null || !controller.isShowing()) {
      return false;
    }

    // The popup's list view must be a PopupView, or the cast fails.
    final PopupView popupView = (PopupView) controller.getListView();
    if (popupView == null || !popupView.isShown()) {
      return false;
    }

    // A copy without history is moved and then recycled, so the caller's event keeps its original
    // coordinates.
    final MotionEvent popupEvent = MotionEvent.obtainNoHistory(event);
    offsetToScreen(view, popupEvent);
    offsetFromScreen(popupView, popupEvent);
        
    final boolean handled = popupView.onForwardedEvent(popupEvent, activePointerId);
    popupEvent.recycle();
    
    final int action = event.getActionMasked();
    // Up and cancel end forwarding even when the popup handled them.
    if (!handled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      return false;
    }

    return true;
  }   
  
  public final boolean processTouchEvent(MotionEvent event) {
    final View view = this.view;
    if (!view.isEnabled()) {
      return false;
    }
    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      activePointerId = event.getPointerId(0);
            
      if (disallowInterceptRunnable == null) {
        disallowInterceptRunnable = new DisallowInterceptTask();
      }
      // Both tasks start counting from the down event; up, cancel or leaving the view removes them
      // through cancelPendingCallbacks.
      view.postDelayed(disallowInterceptRunnable, tapTimeout);
            
      if (forwardCancelRunnable == null) {
        forwardCancelRunnable = new ForwardCancelTask();
      }
      view.postDelayed(forwardCancelRunnable, longPressTimeout);
      break;
        
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      cancelPendingCallbacks();
      break;
        
    case MotionEvent.ACTION_MOVE:
      final int activePointerIndex = event.findPointerIndex(activePointerId);
      if (activePointerIndex < 0) {
        return false;
      }

      final float x = event.getX(activePointerIndex);
      final float y = event.getY(activePointerIndex);
      // Leaving the bounds plus slop cancels the pending tasks, keeps the parent from
      // intercepting, and returns true so onTouch can begin forwarding.
      if (!isPointInView(view, x, y, touchSlop)) {
        cancelPendingCallbacks();
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      }
      break;
    }

    return false;
  }

  public final void cancelPendingCallbacks() {
    if (forwardCancelRunnable != null) {
      view.removeCallbacks(forwardCancelRunnable);
    }
    if (disallowInterceptRunnable != null) {
      view.removeCallbacks(disallowInterceptRunnable);
    }
  }
  
  public void sendCancelTouchEvent() {
    cancelPendingCallbacks();
    final View view = this.view;
    // Does nothing when the view is disabled, is long-clickable, or the popup cannot show.
    if (!view.isEnabled() || view.isLongClickable() || !canShowPopup()) {
      return;
    }
    view.getParent().requestDisallowInterceptTouchEvent(true);
    final long now = SystemClock.uptimeMillis();
    // A synthetic cancel at (0, 0) ends the view's own press handling before forwarding begins.
    final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
    view.onTouchEvent(cancelEvent);
    cancelEvent.recycle();
    forwarding = true;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final boolean wasForwarding = forwarding;
    // When already forwarding, the popup decides whether forwarding continues; otherwise it starts
    // only when processTouchEvent reports a drag out and canShowPopup agrees.
    forwarding = wasForwarding ?
        forwardEventToPopup(event) || !dismissPopup() :
        processTouchEvent(event) && canShowPopup();
    
    // Forwarding just started: cancel the touch sequence on the source view
    if (forwarding && !wasForwarding) {
      final long now = SystemClock.uptimeMillis();
      final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
      view.onTouchEvent(cancelEvent);
      cancelEvent.recycle();
    }
    
    // The event that ends forwarding is still consumed, so the anchor view never receives it.
    return forwarding || wasForwarding;
  }
  
  public final boolean offsetToScreen(View view, MotionEvent event) {
    final int[] screen = screenOffset;
    view.getLocationOnScreen(screen);
    event.offsetLocation(screen[0], screen[1]);
    return true;
  }

  public final boolean offsetFromScreen(View view, MotionEvent event) {
    final int[] screen = screenOffset;
    view.getLocationOnScreen(screen);
    event.offsetLocation(-screen[0], -screen[1]);
    return true;
  }
    
}
