/*
 * Encodes any message through one shared serializer configured for a fixed content type, while
 * subclasses supply their RequestPayload via getBody.
 */
package unnamed;

/**
 * Serializes a request body.
 */
public abstract class BodySerializer {
    public static final SerializerBuilder serializer = SerializerBuilder.builder()
            .configure(ContentTypes.CONTENT_TYPE)
            .build();

    public static byte[] serialize(Object message) {
        return serializer.encode(message);
    }

    public abstract RequestPayload getBody();
}
