// Stand-in for WorldEdit's ClipboardFormats: knows the Sponge schematic (.schem) only.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;
import java.util.Locale;

public final class ClipboardFormats {
    public static ClipboardFormat findByFile(File file) {
        return file.getName().toLowerCase(Locale.ROOT).endsWith(".schem") ? SpongeSchematicReader::new : null;
    }
}
