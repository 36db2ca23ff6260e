/*
 * Keeps one process-wide instance holding a single request queue and an image loader with an
 * in-memory cache of up to 20 bitmaps keyed by address. getInstance builds the instance on the
 * first call and returns that same object afterwards, ignoring the context passed by later
 * callers. MsgErrorVoley turns a Volley failure into the Spanish text that screens show in a
 * toast.
 */
package com.dramevo.internetgratis.Volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, the image loader the lists show their pictures with, and the
 * text a user reads when a request fails.
 */
public class VolleyS {
    /**
     * Static, so it lives as long as the process, and every screen and test shares it.
     */
    private static VolleyS mVolleyS;
    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private VolleyS(Context context) {
        // Uses the application context, so the queue does not hold on to the activity that first
        // asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // sizeOf is not overridden, so the limit of 20 counts bitmaps rather than bytes. When the
        // cache is full, the least recently used bitmap is evicted.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized, so two threads calling this at the same time cannot build two instances.
     */
    public static synchronized VolleyS getInstance(Context context) {
        if (mVolleyS == null) {
            mVolleyS = new VolleyS(context);
        }
        return mVolleyS;
    }

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public String MsgErrorVoley(VolleyError error) {
        // No connection and timeout share one text. Any other VolleyError subtype not tested here,
        // such as a plain VolleyError, falls through to the generic text at the end.
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            return "No se pudo conectar con el servidor. Revisa tu conexión.";
        } else if (error instanceof ServerError) {
            return "El servidor tuvo un error. Inténtalo más tarde.";
        } else if (error instanceof ParseError) {
            return "La respuesta del servidor no es válida.";
        }
        return "Error de red. Inténtalo de nuevo.";
    }
}
