/*
 * Routes Kotlin reflection requests to one factory chosen when the class loads: the full
 * kotlin-reflect implementation if it can be loaded and instantiated, otherwise a plain
 * BaseReflectionFactory. Each static method simply delegates to that factory.
 */
package unnamed;

public class ReflectionUtils {
    public static final BaseReflectionFactory factory;
    public static final ReflectedClass[] EMPTY = new ReflectedClass[0];

    static {
        BaseReflectionFactory impl;
        try {
            // Loading by name keeps kotlin-reflect optional. Any of the caught failures leaves
            // impl null, and the fallback factory is used.
            impl = (BaseReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            impl = null;
        }
        factory = impl != null ? impl : new BaseReflectionFactory();
    }

    public static ReflectedFunction createFunction(FunctionRef function) {
        return factory.createFunction(function);
    }

    public static ReflectedClass createKotlinClass(Class jClass) {
        return factory.createKotlinClass(jClass);
    }

    public static ReflectedPackage createKotlinPackage(Class jClass) {
        // The package is created with an empty module name.
        return factory.createKotlinPackage(jClass, "");
    }

    public static ReflectedMutableProperty0 createMutableProperty0(MutablePropertyRef0 property) {
        return factory.createMutableProperty0(property);
    }

    public static ReflectedMutableProperty1 createMutableProperty1(MutablePropertyRef1 property) {
        return factory.createMutableProperty1(property);
    }

    public static String renderLambda(LambdaBase lambda) {
        return factory.renderLambda(lambda);
    }

    public static String renderFunction(FunctionRefBase function) {
        return factory.renderFunction(function);
    }
}
