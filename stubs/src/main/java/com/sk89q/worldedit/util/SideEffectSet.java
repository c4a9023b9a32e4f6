// Stand-in for WorldEdit's SideEffectSet: which side effects (lighting, neighbours) an edit applies.
package com.sk89q.worldedit.util;

public final class SideEffectSet {
    private static final SideEffectSet DEFAULTS = new SideEffectSet();

    public static SideEffectSet defaults() { return DEFAULTS; }
}
