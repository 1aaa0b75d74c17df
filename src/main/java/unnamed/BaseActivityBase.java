package unnamed;

public abstract class BaseActivityBase {

  public abstract <RequestT,ResponseT> ye0<RequestT,ResponseT> newCall(hb4<RequestT,ResponseT> methodDescriptor, io.grpc.CallOptions callOptions);

  public abstract String getAuthority();
}
