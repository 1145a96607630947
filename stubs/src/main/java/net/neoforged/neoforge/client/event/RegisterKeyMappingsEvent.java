// Stand-in for the host (NeoForge): the mod-bus event that registers key mappings and their categories.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void registerCategory(KeyMapping.Category category) {
        if (!KeyMapping.CATEGORIES.contains(category)) KeyMapping.CATEGORIES.add(category);
    }

    public void register(KeyMapping mapping) {
        if (!KeyMapping.CATEGORIES.contains(mapping.getCategory()))
            throw new IllegalStateException("Key category not registered: " + mapping.getCategory().id());
        KeyMapping.ALL.add(mapping);
    }
}
