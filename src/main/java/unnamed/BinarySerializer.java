/*
 * Shares one serializer built with the default option; serialize hands any object to it and
 * returns the bytes it produces.
 */
package unnamed;

public abstract class BinarySerializer {

    public static final SerializerBuilder SERIALIZER = SerializerBuilder.create()
            .addOption(SerializerOption.DEFAULT)
            .build();

    public abstract SerializerType getSerializerType();

    public static byte[] serialize(Object object) {
        return SERIALIZER.toBytes(object);
    }
}
