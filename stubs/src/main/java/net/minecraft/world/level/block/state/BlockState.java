// Stand-in for the host (Minecraft): a block with values for its declared properties; equal by block and values.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() { return block; }

    private BlockBehaviour.Properties props() { return ((BlockBehaviour) block).properties; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("block " + block + " has no property " + property);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("block " + block + " has no property " + property);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException(property + " cannot be " + value);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return tag.contains(block); }

    public boolean canBeReplaced() { return props().replaceable; }

    public FluidState getFluidState() { return props().fluid; }

    /** Host-internal: whether entities collide with it. */
    public boolean blocksMotion() { return props().collision; }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        // Every block that collides gets a full cube here, so stairs, fences and lanterns collide
        // as whole blocks, unlike their vanilla shapes.
        return blocksMotion() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /** Only full cubes have sturdy faces in the stand-in, and then all six. */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return props().fullBlock; }

    /** Host-internal: the use flow, handed to the block. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.blockPos(), player, hit);
    }

    @Override
    public boolean equals(Object o) {
        // Vanilla keeps one shared state per set of values and compares states by identity, but
        // here setValue builds a new state each time, so only equals finds two states alike.
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }

    @Override
    public String toString() {
        StringJoiner props = new StringJoiner(",", "[", "]").setEmptyValue("");
        values.forEach((p, v) -> props.add(p + "=" + v));
        return block + props.toString();
    }
}
