// Stand-in for the host (Minecraft): a block type, its states, its id and the host's hooks a block can override.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;
    /** Host-internal: every block by id, vanilla and registered. */
    public static final Map<Identifier, Block> REGISTRY = new LinkedHashMap<>();
    private BlockState defaultState;
    private Identifier id;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        builder.properties.forEach(p -> values.put(p, p.getPossibleValues().get(0)));
        defaultState = new BlockState(this, values);
    }

    /** Declares the block-state properties; each starts at its first possible value. */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected void registerDefaultState(BlockState state) { defaultState = state; }

    public BlockState defaultBlockState() { return defaultState; }

    /** The host's break flow calls this before the block is removed; returns the state to break. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    /** Where a player whose respawn point is this block wakes up; none for ordinary blocks. */
    public Optional<Vec3> getRespawnPosition(BlockState state, ServerLevel level, BlockPos pos) { return Optional.empty(); }

    public String getDescriptionId() { return "block." + id.getNamespace() + "." + id.getPath(); }

    /** Host-internal: set when the block is registered. */
    public void setId(Identifier id) { this.id = id; }

    @Override
    public String toString() { return String.valueOf(id); }
}
