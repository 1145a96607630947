// Stand-in for the host (Minecraft): the block tags the mod asks about (members are added by Blocks).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FIRE = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", "fire"));
}
