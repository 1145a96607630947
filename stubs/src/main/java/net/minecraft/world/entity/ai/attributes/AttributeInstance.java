// Stand-in for the host (Minecraft): one attribute of one entity: a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    /** Ids of the modifiers that are saved with the entity; the others are transient. */
    private final Set<Identifier> permanent = new HashSet<>();

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public @Nullable AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id())) throw new IllegalArgumentException("modifier " + modifier.id() + " is on this attribute already");
        modifiers.put(modifier.id(), modifier);
    }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
        permanent.add(modifier.id());
    }

    public boolean removeModifier(Identifier id) {
        permanent.remove(id);
        return modifiers.remove(id) != null;
    }

    /** (base + ADD_VALUE sum) x (1 + ADD_MULTIPLIED_BASE sum) x each (1 + ADD_MULTIPLIED_TOTAL), clamped to the range. */
    public double getValue() {
        double add = baseValue, multBase = 1, total = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.operation()) {
                case ADD_VALUE -> add += m.amount();
                case ADD_MULTIPLIED_BASE -> multBase += m.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1 + m.amount();
            }
        }
        return attribute.value().clamp(add * multBase * total);
    }

    /** Host-internal: the permanent modifiers as trees, for saving. */
    public List<Map<String, Object>> saveTree() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Identifier id : permanent) {
            AttributeModifier m = modifiers.get(id);
            list.add(Map.of("id", id.toString(), "amount", m.amount(), "operation", m.operation().name()));
        }
        return list;
    }

    /** Host-internal: puts back saved permanent modifiers. */
    public void loadTree(List<Map<String, Object>> list) {
        for (Map<String, Object> m : list) {
            addOrReplacePermanentModifier(new AttributeModifier(Identifier.parse((String) m.get("id")),
                    ((Number) m.get("amount")).doubleValue(), AttributeModifier.Operation.valueOf((String) m.get("operation"))));
        }
    }
}
