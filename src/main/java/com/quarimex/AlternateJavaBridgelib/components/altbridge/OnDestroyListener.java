/*
 * Receives a Form's onDestroy once registered with registerForOnDestroy.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

public interface OnDestroyListener {
    void onDestroy();
}
