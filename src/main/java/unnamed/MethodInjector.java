package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Describes a method whose parameters are all supplied automatically.
 */
public class MethodInjector {

    /**
     * Supplies a value for a parameter type.
     */
    public interface ArgumentResolver {
        /**
         * Called once per parameter, in declaration order; the returned value is passed as is, so
         * it must be assignable to the requested type.
         */
        Object resolve(Class c);
    }

    public final Method method;
    public final List<Class> parameterTypes;

    /**
     * Creates a description of a method that can be invoked with its parameters
     * automatically injected.
     * @param method The method to invoke.
     * @param allowedArgs The parameter types that can be injected.
     */
    public MethodInjector(Method method, Set<Class> allowedArgs) {
        this.method = method;
        // Presized from allowedArgs, not the parameter count; capacity only, so the list still
        // holds exactly one entry per parameter.
        this.parameterTypes = new ArrayList<Class>(allowedArgs.size());
        for (Class c : method.getParameterTypes()) {
            if (allowedArgs.contains(c)) {
                this.parameterTypes.add(c);
            } else throw new IllegalArgumentException("Cannot auto inject type: " + c);
        }
    }

    /**
     * Resolves every argument afresh on each call; a method with no parameters is invoked with an
     * empty array.
     */
    public void invoke(Object target, ArgumentResolver resolver) throws IllegalAccessException, InvocationTargetException {
        Object args[] = new Object[method.getParameterTypes().length];
        for (int i = 0; i < args.length; ++i) {
            args[i] = resolver.resolve(parameterTypes.get(i));
        }
        // Exceptions thrown by the method itself arrive wrapped in InvocationTargetException.
        method.invoke(target, args);
    }
}
