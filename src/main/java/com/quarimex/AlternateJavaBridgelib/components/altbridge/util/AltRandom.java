package com.quarimex.AlternateJavaBridgelib.components.altbridge.util;

import java.util.Random;

public final class AltRandom {

    private static final Random random = new Random();

    private AltRandom() {
    }

    /**
     * A whole number from from to to, both ends included.
     */
    public static int RndInt(int from, int to) {
        return from + random.nextInt(to - from + 1);
    }
}
