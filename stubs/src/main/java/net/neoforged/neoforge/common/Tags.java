// Stand-in for the host (NeoForge): the common ("c") tags the mod reads.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class Tags {
    private Tags() {
    }

    public static final class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("c", "bosses")).add(EntityType.ENDER_DRAGON, EntityType.WITHER);

        private EntityTypes() {
        }
    }
}
