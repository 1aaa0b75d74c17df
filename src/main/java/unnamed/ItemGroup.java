/*
 * Immutable pair of a name and a list of items, created through the nested Builder. Builder.build
 * wraps the item list as unmodifiable. The getters carry ProtoField tags 1 and 2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemGroup {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String name_ = "";
        public List<GroupItem> items_ = new ArrayList<>();

        public Builder setName(String value) {
            this.name_ = value;
            return this;
        }

        public Builder setItems(List<GroupItem> value) {
            this.items_ = value;
            return this;
        }

        public ItemGroup build() {
            // The unmodifiable wrapper is a view, so later changes to the list given to setItems
            // still show through.
            return new ItemGroup(name_,
                    Collections.unmodifiableList(items_));
        }
    }

    /**
     * Default instance with an empty name and an empty item list.
     */
    public static final ItemGroup DEFAULT = new Builder().build();
    public final String name;
    public final List<GroupItem> items;

    public ItemGroup(String name, List<GroupItem> items) {
        this.name = name;
        this.items = items;
    }

    @ProtoField(tag = 1)
    public String getName() {
        return name;
    }

    @ProtoField(tag = 2)
    public List<GroupItem> getItems() {
        return items;
    }
}
