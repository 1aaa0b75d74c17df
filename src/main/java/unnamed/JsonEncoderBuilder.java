/*
 * Collects per-class encoders for a JSON formatter in two maps, one for object encoders and one
 * for value encoders. Registering a class in one map removes it from the other, so the latest
 * registration decides how that class is written. The constructor preinstalls value encoders for
 * String, Boolean and Date. The fallback encoder throws EncodingException for any type that has no
 * encoder. createFormatter returns a formatter that builds a new JsonDataWriter on each write from
 * the builder's current maps and settings.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Builder for a {@link ObjectFormatter} configured to encode as JSON. */
public final class JsonEncoderBuilder implements ConfigBuilder<JsonEncoderBuilder> {
    /**
     * Default fallback; the exception message uses the value's canonical class name, which is null
     * for anonymous and local classes.
     */
    public static final TypedStepContract<Object> OBJECT_ENCODER =
            ((o, dataWriter) -> throwUnknownEncoder(o, dataWriter));

    public static final ValueEncoder<String> STRING_ENCODER =
            ((s, valueWriter) -> valueWriter.name(s));

    public static final ValueEncoder<Boolean> BOOLEAN_ENCODER =
            ((value, valueWriter) -> valueWriter.value(value));

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    public static void throwUnknownEncoder(Object o, DataWriter dataWriter) {
        throw new EncodingException(
                String.format("Couldn't find encoder for type %s", o.getClass().getCanonicalName()));
    }

    public final Map<Class<?>, TypedStepContract<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();

    public TypedStepContract<Object> fallbackEncoder = OBJECT_ENCODER;
    public boolean ignoreNullValues = false;

    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    @Override
    public <T> JsonEncoderBuilder registerEncoder(
            Class<T> clazz, TypedStepContract<? super T> encoder) {
        // Removing the class from valueEncoders keeps each class in exactly one map, e.g. an
        // object encoder registered for String replaces STRING_ENCODER.
        objectEncoders.put(clazz, encoder);
        valueEncoders.remove(clazz);
        return this;
    }

    /**
     * Registers a function for encoding a primitive-like value of the given class.
     *
     * @param clazz       The class to register the encoder for.
     * @param valueEncoder Encoder for the value.
     * @param <U>         Value to base the encoding on.
     */
    public <U> JsonEncoderBuilder registerValueEncoder(
            Class<U> clazz, ValueEncoder<? super U> valueEncoder) {
        valueEncoders.put(clazz, valueEncoder);
        objectEncoders.remove(clazz);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    public JsonEncoderBuilder configure(ConfigRegistrar registrar) {
        registrar.configure(this);
        return this;
    }

    public ObjectFormatter createFormatter() {
        return new ObjectFormatter() {
            @Override
            public void write(Object o, Writer writer) throws IOException {
                // A new writer is built on each call from the builder's current maps and fields,
                // so registrations and setIgnoreNullValues made after createFormatter still affect
                // later writes.
                JsonDataWriter jsonWriter =
                        new JsonDataWriter(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                jsonWriter.encode(o, false);
                jsonWriter.flush();

            }

            @Override
            public String format(Object o) {
                StringWriter writer = new StringWriter();
                try {
                    // An IOException is dropped, and whatever text reached the StringWriter before
                    // it is returned.
                    write(o, writer);
                } catch (IOException ignored) {
                }
                return writer.toString();
            }
        };
    }

    public static final class DateEncoder implements ValueEncoder<Date> {

        /**
         * The pattern gives millisecond precision with a literal Z suffix, and the UTC zone makes
         * that suffix true. Locale.US keeps the digits independent of the device locale.
         */
        public static final DateFormat ISO_DATE_FORMAT;

        static {
            ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder() {
        }

        @Override
        public void encode(Date date, ValueWriter valueWriter) throws IOException {
            valueWriter.name(ISO_DATE_FORMAT.format(date));
        }
    }
}
