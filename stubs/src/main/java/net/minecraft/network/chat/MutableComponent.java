// Stand-in for the host (Minecraft): a component whose style can be set.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent extends Component {
    MutableComponent(String text, String key, Object[] args) {
        super(text, key, args);
    }

    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }
}
