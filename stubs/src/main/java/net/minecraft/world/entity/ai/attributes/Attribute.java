// Stand-in for the host (Minecraft): an attribute kind with its default value and allowed range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue, min, max;

    public Attribute(double defaultValue, double min, double max) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    /** Host-internal: the value kept inside the allowed range. */
    public double clamp(double value) { return Math.max(min, Math.min(max, value)); }
}
