/*
 * Asks the media scanner to index one saved file. setScanner must hand over the connection before
 * it connects, since the connect callback scans the path and the completion callback disconnects
 * it.
 */
package com.quarimex.sketchmate;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved file once the scanner connects, then disconnects.
 */
public class MyMediaConnectorClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private final String path;
    private MediaScannerConnection scanner;

    public MyMediaConnectorClient(String path) {
        this.path = path;
    }

    public void setScanner(MediaScannerConnection scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        scanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }
}
