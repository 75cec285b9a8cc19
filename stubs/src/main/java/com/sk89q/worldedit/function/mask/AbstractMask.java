/** Stand-in for WorldEdit's AbstractMask: base class for masks. */
package com.sk89q.worldedit.function.mask;

public abstract class AbstractMask implements Mask {
}
