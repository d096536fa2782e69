// Stand-in for CompressHelper (com.nanchen.compresshelper.CompressHelper): scales a picture file
// down to fit the maximum width and height (keeping its proportions, never enlarging) and writes
// it in the given format and quality to <destination directory>/<file name>.<jpg|png|webp>.
// A file that cannot be decoded or written is handed back as it is.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {

    private final Context mContext;
    private final float mMaxWidth;
    private final float mMaxHeight;
    private final int mQuality;
    private final String mFileName;
    private final Bitmap.CompressFormat mCompressFormat;
    private final String mDestinationDirectoryPath;

    private CompressHelper(Builder builder) {
        mContext = builder.mContext;
        mMaxWidth = builder.mMaxWidth;
        mMaxHeight = builder.mMaxHeight;
        mQuality = builder.mQuality;
        mFileName = builder.mFileName;
        mCompressFormat = builder.mCompressFormat;
        mDestinationDirectoryPath = builder.mDestinationDirectoryPath;
    }

    public File compressToFile(File file) {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            Log.w("CompressHelper", "not a picture: " + path);
            return file;
        }
        float scale = Math.min(1f, Math.min(mMaxWidth / width, mMaxHeight / height));
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        int sample = 1;
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Unlike the library, this stub does not read the picture's EXIF orientation. A photo that
        // is stored rotated is therefore scaled and written without being turned upright.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Log.w("CompressHelper", "cannot decode: " + path);
            return file;
        }
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File dir = mDestinationDirectoryPath != null ? new File(mDestinationDirectoryPath)
                : new File(mContext.getCacheDir(), "CompressHelper");
        String name = mFileName != null ? mFileName : stripExtension(file.getName());
        File out = new File(dir, name + extensionOf(mCompressFormat));
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(mCompressFormat, mQuality, stream);
            } finally {
                stream.close();
            }
            return out;
        } catch (IOException e) {
            Log.w("CompressHelper", "cannot write " + out, e);
            return file;
        } finally {
            bitmap.recycle();
        }
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String extensionOf(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return ".jpg";
        }
        return ".webp";
    }

    public static class Builder {

        private final Context mContext;
        private float mMaxWidth = 720;
        private float mMaxHeight = 960;
        private int mQuality = 80;
        private String mFileName;
        private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
        private String mDestinationDirectoryPath;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMaxWidth(float maxWidth) {
            mMaxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            mMaxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            mQuality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            mCompressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            mDestinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
