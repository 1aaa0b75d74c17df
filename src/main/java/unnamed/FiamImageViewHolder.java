/*
 * Builds the view for an image-only message: createLayoutListener inflates the image layout, keeps
 * its root, content root, image and collapse button for the getters, caps the image at the
 * metrics' maximum size, and wires click and dismiss handling. getRootView returns the content
 * root, while getContainer returns the outer root layout.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.google.firebase.inappmessaging.display.internal.layout.FiamFrameLayout;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

/** An image only view holder */
public class FiamImageViewHolder extends BaseViewBinder {

  public FiamFrameLayout rootLayout;
  public ViewGroup contentRoot;
  public ImageView imageView;
  public Button collapseButton;

  public FiamImageViewHolder(
      MetricsHolder metrics, LayoutInflater inflater, ItemData callbacks) {
    super(metrics, inflater, callbacks);
  }

  @Override
  public View getRootView() {
    return contentRoot;
  }

  @Override
  public ImageView getImageView() {
    return imageView;
  }

  @Override
  public ViewGroup getContainer() {
    return rootLayout;
  }

  @Override
  public ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(
      final Map<ActionButton, View.OnClickListener> clickListeners, final View.OnClickListener clickListener) {
    // Inflated with no parent, so the view is not attached here.
    View root = inflater.inflate(Layouts.image, null);
    rootLayout = root.findViewById(ViewIds.image_root);
    contentRoot = root.findViewById(ViewIds.image_content_root);
    imageView = root.findViewById(ViewIds.image_view);
    collapseButton = root.findViewById(ViewIds.collapse_button);

    imageView.setMaxHeight(metrics.getMaxImageHeight());
    imageView.setMaxWidth(metrics.getMaxImageWidth());

    // Only image-only messages are cast; other types skip image visibility and the image click
    // listener.
    if (this.callbacks.getMessageType().equals(MessageType.IMAGE_ONLY)) {
      ImageOnlyMessage imageOnlyMessage =
          (ImageOnlyMessage) this.callbacks;

      ImageData imageData = imageOnlyMessage.getImageData();
      // Hidden when there is no image data or its URL is empty.
      imageView.setVisibility(
          (imageData == null || TextUtils.isEmpty(imageData.getImageUrl()))
              ? View.GONE
              : View.VISIBLE);
      // Looked up by the message's action; a missing entry gives null, which leaves the image
      // without a click listener.
      imageView.setOnClickListener(clickListeners.get(imageOnlyMessage.getAction()));
    }

    // Dismissing the layout and pressing collapse both go to the same listener.
    rootLayout.setDismissListener(clickListener);
    collapseButton.setOnClickListener(clickListener);
    return null;
  }
}
