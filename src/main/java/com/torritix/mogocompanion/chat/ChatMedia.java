package com.torritix.mogocompanion.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images travel inside the message document itself, as a compressed Base64
 * string.
 *
 * What this class owns:
 *   - encode: gallery Uri -> downscaled, re-encoded JPEG -> Base64.
 *   - decode: Base64 -> Bitmap with an LRU cache, because the adapter binds the
 *     same image on every scroll pass.
 */
public final class ChatMedia {

    /** Longest edge. */
    private static final int MAX_SIDE = 1080;

    /** Largest Base64 payload that is accepted. */
    private static final int MAX_CHARS = 380000;

    /** Keyed by the caller's id for the image. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>(12 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private ChatMedia() {
    }

    /** @return the Base64 payload, or null if the image could not be produced / is too large. */
    public static String encode(Context context, Uri uri) {
        try {
            Bitmap bitmap = decode(context, uri);

            // Step the quality down until the result fits.
            int quality = 75;
            // The qualities tried are 75, 60, 45 and 30. After 30 the next step would be 15, so
            // the method gives up and returns null.
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // NO_WRAP leaves out line breaks, so the length check counts only payload
                // characters.
                String base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

                if (base64.length() <= MAX_CHARS) {
                    return base64;
                }
                quality -= 15;
                if (quality < 30) {
                    return null;
                }
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The key must identify the payload: a cache hit returns without looking at base64. A failed
     * decode is not cached, so it is attempted again on each call.
     */
    public static Bitmap bitmap(String key, String base64) {
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (decoded != null) {
                CACHE.put(key, decoded);
            }
            return decoded;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static int sampleSize(int width, int height) {
        // Integer division: a long edge under 4320 gives sample 1, and 4320 gives sample 2
        // (2160), which the final scale then halves.
        return Math.max(1, Math.max(width, height) / (MAX_SIDE * 2));
    }

    /**
     * Decode with a sample size based on twice MAX_SIDE, so a large photo is
     * not fully decoded into memory just to be shrunk again.
     */
    private static Bitmap decode(Context context, Uri uri) throws IOException {
        Bitmap decoded;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), uri);
            decoded = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
                decoder.setTargetSampleSize(
                        sampleSize(info.getSize().getWidth(), info.getSize().getHeight()));
                // A software bitmap keeps its pixels in ordinary memory, so it can be scaled and
                // compressed below.
                decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
            });
        } else {
            // The bounds are read first so the same sample size applies here.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(input, null, options);
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(input, null, options);
            }
            if (decoded == null) {
                throw new IOException("Unreadable image");
            }
        }

        int longest = Math.max(decoded.getWidth(), decoded.getHeight());
        if (longest <= MAX_SIDE) {
            return decoded;
        }
        // For example, 2160x1620 gives a scale of 0.5 and a 1080x810 result. The aspect ratio is
        // kept within rounding.
        float scale = MAX_SIDE / (float) longest;
        return Bitmap.createScaledBitmap(decoded,
                Math.round(decoded.getWidth() * scale),
                Math.round(decoded.getHeight() * scale),
                true);
    }
}
