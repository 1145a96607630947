// Stand-in for the host (Minecraft): a thing in a level: id, position, size, tags, name and data attachments.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.jspecify.annotations.Nullable;

public class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    public int tickCount;
    public int remainingFireTicks;
    private boolean removed, shiftKeyDown;
    private final Set<String> tags = new LinkedHashSet<>();
    private @Nullable Component customName;
    protected final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }

    public EntityType<?> getType() { return type; }

    public boolean is(TagKey<EntityType<?>> tag) { return tag.contains(type); }

    public Level level() { return level; }

    /** Host-internal: the level it was added to. */
    public void setLevel(Level level) { this.level = level; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    protected float getScale() { return 1.0F; }

    public float getBbWidth() { return type.width() * getScale(); }

    public float getBbHeight() { return type.height() * getScale(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    /**
     * Only the fluid in the block at the feet counts here; Minecraft checks the fluid the whole
     * bounding box touches and updates the flag each tick.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).equals(FluidState.WATER); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean sneaking) { shiftKeyDown = sneaking; }

    public void clearFire() { remainingFireTicks = 0; }

    /** Nothing falls in the stand-in, so there is no fall distance to reset. */
    public void resetFallDistance() { }

    /** Counts the tick, runs the entity's own work, then tells the game bus. */
    public void tick() {
        // Only the Post event fires here, from inside tick; NeoForge posts a Pre event before the
        // entity ticks and the Post event after.
        tickCount++;
        baseTick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(this));
    }

    protected void baseTick() {
    }

    public Set<String> entityTags() { return tags; }

    public boolean addTag(String tag) { return tags.add(tag); }

    public boolean removeTag(String tag) { return tags.remove(tag); }

    public boolean hasCustomName() { return customName != null; }

    public @Nullable Component getCustomName() { return customName; }

    public void setCustomName(@Nullable Component name) { customName = name; }

    /** Nothing draws names above heads in the stand-in. */
    public void setCustomNameVisible(boolean visible) { }

    public Component getName() { return customName != null ? customName : type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    public boolean isRemoved() { return removed; }

    /**
     * Only sets the flag, so the entity stays in its level's entity list, unlike Minecraft, where
     * discard also takes it out of the level.
     */
    public void discard() { removed = true; }

    public boolean isAlive() { return !removed; }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    /** The attached value; a missing one is created from the type's default and kept. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> t.createDefault()); }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }

    public <T> @Nullable T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    /** Host-internal: the entity as a plain tree (type, position, tags, name, serializable attachments). */
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("id", type.id().toString());
        tree.put("pos", List.of(x, y, z));
        tree.put("rotation", List.of(yRot, xRot));
        tree.put("tags", List.copyOf(tags));
        if (customName != null) tree.put("custom_name", customName.getString());
        Map<String, Object> data = new LinkedHashMap<>();
        attachments.forEach((t, value) -> {
            if (t.isSerializable() && t.id() != null) data.put(t.id().toString(), t.write(value));
        });
        tree.put("attachments", data);
        return tree;
    }

    /** Host-internal: takes back what saveTree wrote. */
    @SuppressWarnings("unchecked")
    public void loadTree(Map<String, Object> tree) {
        List<Number> pos = (List<Number>) tree.get("pos"), rotation = (List<Number>) tree.get("rotation");
        snapTo(pos.get(0).doubleValue(), pos.get(1).doubleValue(), pos.get(2).doubleValue(),
                rotation.get(0).floatValue(), rotation.get(1).floatValue());
        tags.addAll((List<String>) tree.get("tags"));
        if (tree.containsKey("custom_name")) customName = Component.literal((String) tree.get("custom_name"));
        ((Map<String, Map<String, Object>>) tree.get("attachments")).forEach((key, value) -> {
            AttachmentType<?> t = AttachmentType.byId(Identifier.parse(key));
            if (t != null) attachments.put(t, t.read(value));
        });
    }
}
