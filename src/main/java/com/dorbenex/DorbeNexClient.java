/*
 * Client-side entry point for the dorbenex mod id: its constructor registers NeoForge's generic
 * ConfigurationScreen as the factory that builds this mod's config screen.
 */
package com.dorbenex;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "dorbenex", dist = Dist.CLIENT)
public class DorbeNexClient {
    public DorbeNexClient(ModContainer container) {
        // The in-game config screen, reached from the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
