package com.zxy.tiny.callback;

/**
 * Stand-in for the zxy Tiny image compressor's batch callback, which no registry serves: told on
 * the main thread whether every image was compressed, with the output paths in the order of the
 * sources (null where the source was null).
 */
public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfile);
}
