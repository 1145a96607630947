// Stand-in for the host (Minecraft): a structure placed in a chunk, with its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public record StructureStart(List<StructurePiece> pieces) {
    public boolean isValid() { return !pieces.isEmpty(); }

    public List<StructurePiece> getPieces() { return pieces; }
}
