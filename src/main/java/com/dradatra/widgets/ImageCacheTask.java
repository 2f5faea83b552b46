/*
 * Downloads one image on a background thread and saves it as a JPEG when it is not yet cached and
 * Wi-Fi is connected. ImageCache, built in the constructor, supplies the cache check, the URL and
 * the file name for the position. Picasso fetches the bitmap, which is written under a fixed
 * folder on external storage. Failures are printed and swallowed, so the caller gets no result.
 */
package com.dradatra.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int position;
    private ImageCache cache;

    public ImageCacheTask(Context context, int position) {
        this.context = context;
        this.position = position;
        cache = new ImageCache(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Download the image only when it is not cached yet and Wi-Fi is connected
        if (!cache.isCached(position) && wifi.isConnected()) {
            try {
                // Picasso's get() blocks until the image loads, which works here because
                // doInBackground runs off the main thread; the image is scaled to 1920 by 1080.
                Bitmap bitmap = Picasso.with(context)
                        .load(cache.getImageUrl(position)).resize(1920, 1080).get();

                File sdcard = Environment.getExternalStorageDirectory();
                File dir = new File(sdcard.toString() + "/JustReminder/image_cache");
                if (!dir.exists()) dir.mkdirs();
                File fil = new File(dir, cache.getFileName(position));
                try {
                    fil.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fil);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
