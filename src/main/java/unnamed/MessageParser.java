/*
 * Parses a MessageType from an input stream, from a protobuf CodedInputStream with an extension
 * registry, or from a ByteString. Every method except parsePartialFromCodedStream declares
 * InvalidProtocolBufferException; that one declares no checked exception.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

public interface MessageParser<MessageType> {
    MessageType parseFromStream(InputStream inputStream) throws InvalidProtocolBufferException;

    MessageType parteFromCodedStream(CodedInputStream codedStream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException;

    MessageType parsePartialFromCodedStream(CodedInputStream codedStream, ExtensionRegistryLite registry);

    MessageType parseFromByteString(ByteString codedStream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException;
}
