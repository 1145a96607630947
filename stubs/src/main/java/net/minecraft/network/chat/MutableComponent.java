// Stand-in for the host (Minecraft): a component that takes a style (kept as plain text).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent extends Component {
    MutableComponent(String text, String key, Object[] args) {
        super(text, key, args);
    }

    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }
}
