/*
 * Makes a class's own declared methods, from getDeclaredMethods, the members MemberCollectorBase
 * works on.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class DeclaredMethodCollector<M> extends MemberCollectorBase<Method, M> {

    @Override
    public Method[] fetchMembers(Class targetClass) {
        return targetClass.getDeclaredMethods();
    }

}
