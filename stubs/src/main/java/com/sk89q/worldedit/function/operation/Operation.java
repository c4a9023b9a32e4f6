// Stand-in for WorldEdit's Operation: a step of work that gives the next step, or null when done.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public interface Operation {
    Operation resume() throws WorldEditException;
}
