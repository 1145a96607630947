// Stand-in for the host (Minecraft): a named key binding that counts its clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Host-internal: the registered mappings and categories (RegisterKeyMappingsEvent fills them). */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    public static final List<Category> CATEGORIES = new ArrayList<>();

    private final int key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.key = defaultKey;
        this.category = category;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Host-internal: a press of this mapping's key while no screen is open. */
    public void click() {
        clicks++;
    }

    public Category getCategory() {
        return category;
    }

    public record Category(Identifier id) {}
}
