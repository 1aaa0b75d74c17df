/*
 * Writes exactly one value for the currently prepared proto field, passing it to the encoder
 * context along with that field and its inline flag. prepare must be called before each value to
 * set the field and re-arm the writer, and a second write before the next prepare throws
 * EncodingException.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public class FieldValueWriter implements ValueWriter {

    public final ProtoEncoderContext encoderContext;
    public FieldInfo fieldDescriptor;
    public boolean encoded = false; // Signals to this instance whether it can encode a second value.
    public boolean inline = false;

    public FieldValueWriter(ProtoEncoderContext encoderContext) {
        this.encoderContext = encoderContext;
    }

    public final void checkNotEncoded() {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }

        // Set before encoding, so the writer stays spent even if the encode call that follows
        // throws.
        encoded = true;
    }

    @Override
    public ValueWriter name(String name) throws IOException {
        checkNotEncoded();
        encoderContext.encodeValue(fieldDescriptor, name, inline);
        return this;
    }

    @Override
    public ValueWriter value(boolean value) throws IOException {
        checkNotEncoded();
        encoderContext.encodeBoolean(fieldDescriptor, value, inline);

        return this;
    }

    public void prepare(FieldInfo field, boolean inline) {
        this.encoded = false;
        this.fieldDescriptor = field;
        this.inline = inline;
    }
}
