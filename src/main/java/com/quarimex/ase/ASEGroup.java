package com.quarimex.ase;

/**
 * A named set of colours, written as one group of a swatch-exchange file.
 */
public class ASEGroup {

    private final String name;
    private final int[] colors;

    public ASEGroup(String name, int[] colors) {
        this.name = name;
        this.colors = colors;
    }

    public String getName() {
        return name;
    }

    public int[] getColors() {
        return colors;
    }
}
