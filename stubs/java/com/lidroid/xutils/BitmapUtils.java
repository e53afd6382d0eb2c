// Stand-in for xUtils 2 (com.lidroid.xutils), not served: BitmapUtils.display hands the image on to
// universal-image-loader (into an ImageView, or as the background of any other view).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads through universal-image-loader, initialised with its defaults on first use, rather than
 * through xUtils' own bitmap cache; a view other than an ImageView gets the image as its
 * background.
 */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T extends View> void display(final T container, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        if (container instanceof ImageView) {
            loader.displayImage(uri, (ImageView) container);
            return;
        }
        loader.loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
            }
        });
    }
}
