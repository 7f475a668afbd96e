package com.quarimex.AlternateJavaBridgelib.components;

/**
 * Anything that can raise events to a form: the form itself, its views and its non-visible parts.
 */
public interface Component {
    int COLOR_WHITE = 0xFFFFFFFF;
}
