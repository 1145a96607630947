package com.dorbenex.bonfire;

import com.dorbenex.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Holds a bonfire's name and its suggested name. */
public class BonfireBlockEntity extends BlockEntity {
    /**
     * Empty means unnamed. isNamed uses isBlank, so whitespace alone also counts as unnamed.
     */
    private String name = "";
    private String suggestedName = "";

    /**
     * Who broke this bonfire, if known; passed on in {@link #preRemoveSideEffects}.
     * null otherwise.
     */
    private @Nullable String breaker;

    public BonfireBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.BONFIRE_BLOCK_ENTITY.get(), pos, state);
    }

    public boolean isNamed() {
        return !name.isBlank();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // null is stored as "", and stripping keeps whitespace-only input unnamed.
        this.name = name == null ? "" : name.strip();
        setChanged();
    }

    public String getSuggestedName() {
        return suggestedName;
    }

    public void setSuggestedName(String suggestedName) {
        this.suggestedName = suggestedName == null ? "" : suggestedName.strip();
        setChanged();
    }

    /**
     * Records who is destroying this bonfire, so {@link #preRemoveSideEffects} can
     * pass it on.
     */
    void setBreaker(@Nullable String breaker) {
        // Neither saved nor marked changed, so the breaker is lost across a save and reload.
        this.breaker = breaker;
    }

    /**
     * Fires the named-bonfire destruction side-effect with the recorded breaker.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Only named bonfires on the server trigger the callback, and it runs after the superclass
        // side effects.
        if (this.level instanceof ServerLevel serverLevel && this.isNamed()) {
            BonfireLogic.onBonfireDestroyed(serverLevel, pos, this.name, this.breaker);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Unnamed bonfires write no key, and loading defaults a missing key to "".
        if (this.isNamed()) {
            output.putString("name", this.name);
        }
        if (!this.suggestedName.isBlank()) {
            output.putString("suggested_name", this.suggestedName);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.name = input.getString("name").orElse("");
        // Falls back to the older "bonfire_name" key when no suggestion is stored.
        this.suggestedName = input.getString("suggested_name").orElse(input.getString("bonfire_name").orElse(""));
    }

}
