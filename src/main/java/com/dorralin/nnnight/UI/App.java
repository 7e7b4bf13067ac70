package com.dorralin.nnnight.UI;

import android.app.Application;
import android.widget.Toast;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Utils.SP.SpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PersonManager.getInstance().init();
    }

    public void tos(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
