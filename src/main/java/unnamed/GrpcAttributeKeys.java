/*
 * Declares two gRPC attribute keys, one for a ProtectionLevel and one for a nested Attributes set.
 */
package unnamed;

public final class GrpcAttributeKeys {
    public static final io.grpc.Attributes.Key<ProtectionLevel> SECURITY_LEVEL_KEY = io.grpc.Attributes.Key.create("io.grpc.internal.GrpcAttributes.securityLevel");
    public static final io.grpc.Attributes.Key<io.grpc.Attributes> CLIENT_EAG_ATTRS_KEY = io.grpc.Attributes.Key.create("io.grpc.internal.GrpcAttributes.clientEagAttrs");
}
