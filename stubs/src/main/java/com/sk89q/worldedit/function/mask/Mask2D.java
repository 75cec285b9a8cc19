/** Stand-in for WorldEdit's Mask2D: the column form of a mask (only named by callers, never used). */
package com.sk89q.worldedit.function.mask;

public interface Mask2D {
}
