/*
 * Functional interface that maps a ComponentRegistrar to its component list; GET_COMPONENTS just
 * delegates to the registrar's own getComponents.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentsProvider {
  ComponentsProvider GET_COMPONENTS = ComponentRegistrar::getComponents;

  List<ij0<?>> getComponents(ComponentRegistrar registrar);
}
