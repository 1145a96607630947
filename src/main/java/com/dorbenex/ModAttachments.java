/*
 * Declares the mod's data attachment types on one deferred register keyed to the dorbenex
 * namespace: per-holder souls data, and the per-mob scaling roll whose default is MobScaling.NONE.
 */
package com.dorbenex;

import com.dorbenex.data.SoulsData;
import com.dorbenex.scaling.MobScaling;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "dorbenex");

    /**
     * New holders start from SoulsData.empty(); the codec saves the data with its holder, and
     * copyOnDeath carries it over to the player entity that replaces a dead one.
     */
    public static final Supplier<AttachmentType<SoulsData>> SOULS = ATTACHMENTS.register("souls",
            () -> AttachmentType.builder(SoulsData::empty)
                    .serialize(SoulsData.CODEC)
                    .copyOnDeath()
                    .build());

    /**
     * The difficulty multiplier a hostile mob rolls when it first appears. Saved with the mob.
     */
    public static final Supplier<AttachmentType<MobScaling>> MOB_SCALING = ATTACHMENTS.register("mob_scaling",
            () -> AttachmentType.builder(() -> MobScaling.NONE)
                    .serialize(MobScaling.CODEC)
                    .build());

    private ModAttachments() {
    }
}
