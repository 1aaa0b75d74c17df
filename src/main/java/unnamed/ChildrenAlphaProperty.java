package unnamed;

import android.util.Property;
import android.view.ViewGroup;

/**
 * Property for setting alpha values on all the children of a container.
 *
 * <p>To be used for hiding/showing all the children of a container. Setting values on this property
 * will store the alpha value in the tag of the container and set it on each of its children,
 * overriding any alpha values already set to a view. When retrieving values in this property, the
 * last set value will be returned, the actual alpha values of the children will be ignored.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float value = (Float) object.getTag(MaterialIds.mtrl_internal_children_alpha_tag);
    return value != null ? value: 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    object.setTag(MaterialIds.mtrl_internal_children_alpha_tag, alpha);
    int childCount = object.getChildCount();
    for (int i = 0; i < childCount; i++) {
      object.getChildAt(i).setAlpha(alpha);
    }
  }
}
