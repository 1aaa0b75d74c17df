/*
 * Builds and fills the card-style in-app message view. createLayoutListener inflates the card
 * layout and looks up each child view into a field. Only when the base class's callbacks data
 * reports MessageType.CARD does it cast that data to CardMessageData and bind the title and body
 * text, image visibility, buttons, image size limits, dismiss handling and background colour. The
 * getters hand the card root, content root, image view and dismiss listener to the base class. The
 * returned layout listener detaches itself from the image view's tree observer on its first global
 * layout.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.inappmessaging.display.internal.layout.BaseModalLayout;
import com.google.firebase.inappmessaging.display.internal.layout.FiamCardView;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

public class CardViewBinder extends BaseViewBinder {
    public TextView titleText;
    public TextView bodyText;
    public ImageView imageView;
    public Button primaryButton;
    public Button secondaryButton;
    public View.OnClickListener dismissListener;
    public FiamCardView cardView;
    public android.widget.ScrollView scrollView;
    /**
     * Set only inside the CARD branch of createLayoutListener, and bindButtons reads it, so the
     * bind methods depend on that cast having run first.
     */
    public CardMessageData model2;

    //card
    public BaseModalLayout contentRoot;

    public CardViewBinder(MetricsHolder model,
                          LayoutInflater inflater,
                          ItemData data) {
        super(model, inflater, data);
    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final Map<ActionButton, View.OnClickListener> listeners,
                                                                        View.OnClickListener dismissListener) {
        // Inflated with no parent. Every view field below comes from this tree and must be found
        // before any bind method runs.
        View view = inflater.inflate(LayoutIds.card, null);
        scrollView = view.findViewById(ViewIds.body_scroll);
        primaryButton = view.findViewById(ViewIds.primary_button);
        secondaryButton = view.findViewById(ViewIds.secondary_button);
        imageView = view.findViewById(ViewIds.image_view);
        bodyText = view.findViewById(ViewIds.message_body);
        titleText = view.findViewById(ViewIds.message_title);
        cardView = view.findViewById(ViewIds.card_root);
        contentRoot = view.findViewById(ViewIds.card_content_root);
        if (callbacks.getMessageType().equals(MessageType.CARD)) {
            model2 = (CardMessageData) callbacks;
            bindText(model2);
            bindImage(model2);
            bindButtons(listeners);
            bindImageSize(model);
            setDismissListener(dismissListener);

            setViewColor(contentRoot, model2.getBackgroundHexColor());
        }
        // Returned even when the message is not a card, in which case no view was bound.
        return layoutListener;
    }

    @Override
    public ViewGroup getContainer() {
        return cardView;
    }

    @Override
    public View getRootView() {
        return contentRoot;
    }

    @Override
    public MetricsHolder getModel() {
        return model;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return dismissListener;
    }


    /**
     * Each button takes its click handler from the map, looked up by its action, so an action with
     * no entry passes null to bindClick. The primary button is always shown, so primaryAction must
     * not be null.
     */
    public final void bindButtons(Map<ActionButton, View.OnClickListener> listeners) {
        final ActionButton primaryAction = model2.getPrimaryAction();
        ActionButton secondaryAction = model2.getSecondaryAction();

        bindButton(primaryButton, primaryAction.getButton());
        bindClick(primaryButton, listeners.get(primaryAction));

        primaryButton.setVisibility(View.VISIBLE);

        // The secondary button is hidden when either the action or its button is absent, as for a
        // card with a single action.
        if (secondaryAction == null || secondaryAction.getButton() == null) {
            secondaryButton.setVisibility(View.GONE);
        } else {
            bindButton(secondaryButton, secondaryAction.getButton());
            bindClick(secondaryButton, listeners.get(secondaryAction));
            secondaryButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setDismissListener(final View.OnClickListener listener) {
        this.dismissListener = listener;
        cardView.setDismissListener(dismissListener);
    }

    /**
     * The image is shown if either orientation has image data; it is hidden only when both are
     * missing.
     */
    public final void bindImage(final CardMessageData message) {
        if (message.getPortraitImageData() == null &&
                message.getLandscapeImageData() == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindImageSize(final MetricsHolder model) {
        imageView.setMaxHeight(model.getMaxImageHeight());
        imageView.setMaxWidth(model.getMaxImageWidth());
    }

    public final void bindText(final CardMessageData message) {

        titleText.setText(message.getTitle().getText());
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, which
        // would stop the rest of the binding.
        titleText.setTextColor(Color.parseColor(message.getTitle().getHexColor()));

        // A missing body or missing body text hides both the scroll container and the text view,
        // so no empty scrolling area remains.
        if (message.getBody() == null || message.getBody().getText() == null) {
            scrollView.setVisibility(View.GONE);
            bodyText.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(message.getBody().getText());
            bodyText.setTextColor(Color.parseColor(message.getBody().getHexColor()));
        }
    }

    /**
     * Static accessor the inner listener uses to reach the image view of its enclosing binder.
     */
    public static ImageView getImageView(CardViewBinder binder) {
        return binder.imageView;
    }

    public class RemoveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removes itself on the first layout pass, so it runs once per inflated card.
            getImageView(CardViewBinder.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Created together with the binder, before createLayoutListener runs, so every call returns
     * this same instance.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new RemoveLayoutListener();
}
