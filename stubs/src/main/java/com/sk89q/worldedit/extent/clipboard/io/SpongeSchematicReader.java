// Stand-in for WorldEdit's SpongeSchematicReader: reads a Sponge schematic (version 1 or 2: gzip NBT, root "Schematic").
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import org.bukkit.Material;

public class SpongeSchematicReader implements ClipboardReader {
    private final InputStream in;

    public SpongeSchematicReader(InputStream in) { this.in = in; }

    // The clipboard's origin is its first block (Offset does not move the paste), as WorldEdit does without its own metadata.
    @Override
    public Clipboard read() throws IOException {
        Map.Entry<String, CompoundBinaryTag> root = BinaryTagIO.reader().readNamed(in, BinaryTagIO.Compression.GZIP);
        if (!root.getKey().equals("Schematic")) throw new IOException("Not a Sponge schematic: root tag '" + root.getKey() + "'");
        CompoundBinaryTag schematic = root.getValue();
        int width = schematic.getShort("Width") & 0xFFFF;
        int height = schematic.getShort("Height") & 0xFFFF;
        int length = schematic.getShort("Length") & 0xFFFF;
        if (width == 0 || height == 0 || length == 0) throw new IOException("Schematic without Width, Height or Length");
        CompoundBinaryTag palette = schematic.getCompound("Palette");
        Map<Integer, Material> types = new HashMap<>();
        for (String state : palette.keySet()) {
            // Block state properties after "[" are dropped and only the material is kept, unlike
            // WorldEdit, which keeps each palette entry's full block state.
            Material type = Material.matchMaterial(state.replaceFirst("\\[.*", ""));
            if (type == null) throw new IOException("Unknown block in the schematic palette: " + state);
            types.put(palette.getInt(state), type);
        }
        byte[] data = schematic.getByteArray("BlockData");
        BlockArrayClipboard clipboard = new BlockArrayClipboard(
                new CuboidRegion(BlockVector3.at(0, 0, 0), BlockVector3.at(width - 1, height - 1, length - 1)));
        int pos = 0;
        // Only blocks are read; the file's block entities, biomes and entities are skipped, unlike
        // WorldEdit's reader.
        for (int i = 0; i < width * height * length; i++) {
            int id = 0;
            int shift = 0;
            byte b;
            do {
                if (pos >= data.length || shift > 28) throw new IOException("BlockData is cut or malformed at block " + i);
                b = data[pos++];
                id |= (b & 0x7F) << shift;
                shift += 7;
            } while (b < 0);
            Material type = types.get(id);
            if (type == null) throw new IOException("Block " + i + " has palette index " + id + ", not in the palette");
            clipboard.setBlock(i % width, i / (width * length), i / width % length, type);
        }
        return clipboard;
    }

    @Override
        public void close() throws IOException { in.close(); }
}
