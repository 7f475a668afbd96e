package com.quarimex.AlternateJavaBridgelib.components.util;

/**
 * A view that can take its size from widthMultiplier and heightMultiplier.
 */
public interface ABViewMult {
    ABMeasurer getMultipliers();
}
