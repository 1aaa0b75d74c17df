/*
 * Declares how to create a gRPC ClientCall from a method descriptor and call options, and how to
 * report an authority string.
 */
package unnamed;

public abstract class BaseActivityBase {

  public abstract <RequestT,ResponseT> io.grpc.ClientCall<RequestT,ResponseT> newCall(io.grpc.MethodDescriptor<RequestT,ResponseT> methodDescriptor, io.grpc.CallOptions callOptions);

  public abstract String getAuthority();
}
