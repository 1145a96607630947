// Stand-in for the host (Minecraft): a creative inventory tab.
package net.minecraft.world.item;

import java.util.function.Supplier;

public final class CreativeModeTab {
    private CreativeModeTab() {
    }

    public interface Output {
        void accept(Supplier<? extends Item> item);
    }
}
