package com.dradatra.widgets;

import android.content.Context;
import android.os.Environment;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

import java.io.File;

/**
 * Month background images, one per month of the year (position = zero-based month). They are
 * fetched from the folder the "calendar_image_url" setting points at (default
 * calendar_image_url_default) and cached as JPEG under JustReminder/image_cache on external
 * storage.
 */
public class ImageCache {

    private Context context;

    public ImageCache(Context context) {
        this.context = context;
    }

    public String getFileName(int position) {
        return "month_" + (position + 1) + ".jpg";
    }

    public String getImageUrl(int position) {
        String url = new Preferences(context).loadString("calendar_image_url");
        if (url.matches("")) url = context.getString(R.string.calendar_image_url_default);
        if (!url.endsWith("/")) url += "/";
        return url + getFileName(position);
    }

    /**
     * The cache file, in the folder ImageCacheTask writes to.
     */
    public File getFile(int position) {
        File sdcard = Environment.getExternalStorageDirectory();
        return new File(sdcard.toString() + "/JustReminder/image_cache", getFileName(position));
    }

    public boolean isCached(int position) {
        return getFile(position).exists();
    }
}
