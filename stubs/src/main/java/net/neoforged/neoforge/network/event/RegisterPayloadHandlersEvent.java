// Stand-in for the host (NeoForge): posted on each mod bus so mods register their payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** The stand-in's client and server are one build, so the version has nothing to match. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
