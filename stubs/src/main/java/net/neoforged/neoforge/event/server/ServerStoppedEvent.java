// Stand-in for the host (NeoForge): posted on the game bus once the server has stopped and its world is left.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {}
