/*
 * Frame-rate callback, with overloads for fractional and whole-number FPS values.
 */
package com.quarimex.AlternateJavaBridgelib.components.OpenGL;

public interface FPSListener {
    void FPSUpdate(float fps);

    void FPSUpdate(int fps);
}
