/*
 * Models a message of type IMAGE_ONLY: a required image plus an optional action, on top of the
 * metadata and app data passed to ItemData. The Builder collects image and action, and build
 * checks the image before passing metadata and app data to the constructor. Equality and hashing
 * here use only the image and the action.
 */
package unnamed;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

public class ImageOnlyMessage extends ItemData {

    public ImageData imageData;
    public ActionButton action;

    public ImageOnlyMessage(MessageMetadata messageMetadata, ImageData imageData, ActionButton action, Map<String, String> appData) {
        super(messageMetadata, MessageType.IMAGE_ONLY, appData);
        this.imageData = imageData;
        this.action = action;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The image associated with this message.
     *
     * @return The image associated with this message.
     */
    @Override
    public ImageData getImageData() {
        return imageData;
    }

    /**
     * The action associated with this message.
     *
     * <p>Null if no action was set.
     *
     * @return The action object for this message.
     */
    public ActionButton getAction() {
        return action;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof ImageOnlyMessage)) {
            return false;
        }

        ImageOnlyMessage object = (ImageOnlyMessage) other;
        // Equal objects have equal hash codes, so a hash mismatch rejects early; matching hashes
        // still need the field checks below.
        if (this.hashCode() != object.hashCode()) {
            return false;
        }

        // Two null actions pass; a null action here against a non-null one there fails, and a
        // non-null action decides through its own equals.
        if ((this.action == null && object.action != null)
                || this.action != null && !this.action.equals(object.action)) {
            return false;
        }

        // Relies on imageData being non-null, which build enforces.
        return imageData.equals(object.imageData);
    }

    @Override
    public int hashCode() {
        int actionHash = (action != null) ? action.hashCode() : 0;
        return imageData.hashCode() + actionHash;
    }

    public static class Builder {
        public ImageData imageData;
        public ActionButton action;

        public ImageOnlyMessage build(MessageMetadata messageMetadata, Map<String, String> appData) {
            // The action may stay null; only a missing image stops the build.
            if (imageData == null) {
                throw new IllegalArgumentException("ImageOnly model must have image data");
            }

            return new ImageOnlyMessage(messageMetadata, imageData, action, appData);
        }

        public Builder setAction(ActionButton action) {
            this.action = action;
            return this;
        }

        public Builder setImageData(ImageData imageData) {
            this.imageData = imageData;
            return this;
        }

    }
}
