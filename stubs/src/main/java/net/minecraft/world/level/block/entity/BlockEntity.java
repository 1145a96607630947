// Stand-in for the host (Minecraft): data kept at a block; saved to and loaded from a map tree on reload.
package net.minecraft.world.level.block.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {
    private final BlockPos pos;
    protected Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.pos = pos.immutable();
    }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return pos; }

    /** Nothing to flag: the stand-in saves every block entity on reload, changed or not. */
    public void setChanged() {
    }

    /** Called before the block entity is removed with its block. */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    protected void loadAdditional(ValueInput input) {
    }

    /** Host-internal: the saved values as a map tree. */
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = new LinkedHashMap<>();
        saveAdditional(new ValueOutput(tree));
        return tree;
    }

    /** Host-internal: loads values saved by saveTree. */
    public void loadTree(Map<String, Object> tree) { loadAdditional(new ValueInput(tree)); }
}
