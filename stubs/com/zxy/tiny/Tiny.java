package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;

import com.zxy.tiny.core.FileBatchCompressor;

import java.io.File;

/**
 * Stand-in for the zxy Tiny image compressor, which no registry serves: it re-encodes image files
 * as smaller JPEG files in the app's cache, off the main thread.
 */
public class Tiny {

    private static final Tiny sInstance = new Tiny();

    private Application mApplication;
    private boolean mDebug;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return sInstance;
    }

    /**
     * With debug on, each compressed file is logged.
     */
    public Tiny debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public void init(Application application) {
        mApplication = application;
    }

    /**
     * Null entries are allowed; they give null output paths.
     */
    public BatchSource source(File[] files) {
        return new BatchSource(files);
    }

    /**
     * How the files are compressed.
     */
    public static class FileCompressOptions {

        /** The pixel format the images are decoded in before they are encoded again. */
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    /**
     * The images to compress.
     */
    public class BatchSource {

        private final File[] mFiles;

        BatchSource(File[] files) {
            mFiles = files;
        }

        /**
         * Compresses them to files.
         */
        public FileBatchCompressor batchAsFile() {
            return new FileBatchCompressor(mFiles, new File(mApplication.getCacheDir(), "tiny"), mDebug);
        }
    }
}
