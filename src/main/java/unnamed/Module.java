/*
 * Describes a named, prioritised unit that creates a ModuleInstance from the full module list.
 * Creation can fail with reflection exceptions.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface Module {
    String getName();

    int getPriority();

    ModuleInstance createInstance(List<? extends Module> modules)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
