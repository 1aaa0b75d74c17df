package unnamed;

public class MemberReference extends CallableReference{
    /**
     * This constructor makes an unbound reference by using NO_RECEIVER. The other one binds the
     * given receiver.
     */
    public MemberReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableReferenceBase.NO_RECEIVER, owner, name, signature, flags);
    }

    public MemberReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
