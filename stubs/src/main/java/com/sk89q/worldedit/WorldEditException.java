// Stand-in for WorldEdit's WorldEditException: the checked exception of its operations.
package com.sk89q.worldedit;

public abstract class WorldEditException extends Exception {
}
