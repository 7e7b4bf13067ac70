package com.dorralin.nnnight.UI;

import android.app.Application;
import android.os.Environment;
import android.widget.Toast;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Utils.SP.SpHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: sets up what the rest of the code relies on (the SharedPreferences helper,
 * the image loader and the signed-in person) and shows the app's short messages.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpHelper.getInstance().init(this);
        // Images are kept on disk where GeneralActivity measures and clears the cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory(), "littleNight/imageDiskCache")))
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisk(true).build()).build());
        PersonManager.getInstance().init();
    }

    public void tos(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
