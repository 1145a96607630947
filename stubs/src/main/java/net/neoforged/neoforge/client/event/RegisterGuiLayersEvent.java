// Stand-in for the host (NeoForge): the mod-bus event that adds and wraps HUD layers (in Minecraft's gui).
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.function.UnaryOperator;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, GuiLayer> layers = Minecraft.getInstance().gui.layers;

    /**
     * Placement is ignored here: the layer is only put into the gui's map, while NeoForge draws it
     * above every other layer.
     */
    public void registerAboveAll(Identifier id, GuiLayer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalStateException("GUI layer already registered: " + id);
    }

    public void wrapLayer(Identifier id, UnaryOperator<GuiLayer> wrapper) {
        GuiLayer layer = layers.get(id);
        if (layer == null) throw new IllegalStateException("No GUI layer " + id);
        layers.put(id, wrapper.apply(layer));
    }
}
