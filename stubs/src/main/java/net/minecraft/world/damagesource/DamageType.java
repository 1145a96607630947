// Stand-in for the host (Minecraft): a kind of damage; only its registry keys (DamageTypes) are used.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
