// Stand-in for the host (NeoForge): the generic config screen, listing every option of a mod's configs as `path = value`.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Read-only here: NeoForge's screen shows a widget to edit each option and saves the changes,
 * while this one only draws the options as scrollable path = value text.
 */
public class ConfigurationScreen extends Screen {
    private static final int TOP = 24, ROW = 10;
    private final ModContainer container;
    private final Screen parent;
    private int scroll;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    private List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ModConfigSpec spec : container.configs().values()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.values()) lines.add(value.path() + " = " + value.get());
        }
        return lines;
    }

    private int rows() {
        return (height - TOP - 4) / ROW;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.text(font, title, (width - font.width(title)) / 2, 8, 0xFFFFFFFF, true);
        List<String> lines = lines();
        for (int i = 0; i < rows() && scroll + i < lines.size(); i++) {
            g.text(font, lines.get(scroll + i), 8, TOP + i * ROW, 0xFFE0E0E0, false);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scroll = Math.max(0, Math.min(scroll - (int) scrollY, lines().size() - rows()));
        return true;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
