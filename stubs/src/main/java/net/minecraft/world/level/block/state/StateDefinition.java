// Stand-in for the host (Minecraft): the block-state properties a block declares.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition {
    public static final class Builder<O, S> {
        /** Host-internal: the declared properties, in order. */
        public final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }
    }
}
