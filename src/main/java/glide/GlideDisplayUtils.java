/*
 * Static helpers that load an image URL into an ImageView with Glide, each applying one shared
 * RequestOptions preset from GlideConfig: plain, rounded-corner, circular head or blurred.
 */
package glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvador.R;
import com.zalvador.app.BookApp;

import glide.config.GlideConfig;

public class GlideDisplayUtils {

    /**
     * Requests use the application context, so they follow the app's lifecycle rather than that of
     * the screen holding the view.
     */
    public static void display(ImageView imageView, String url) {
        //Glide 请求  display image
        Glide.with(BookApp.getInstance()).load(url).apply(GlideConfig.commonOptions).into(imageView);
    }

    public static void displayCorner(ImageView imageView, String url) {
        //Glide 请求  display image
        Glide.with(BookApp.getInstance()).load(url).apply(GlideConfig.cornerOptions).into(imageView);
    }

    /**
     * Runtime load failures show roundOptions' error drawable; the catch only covers exceptions
     * thrown while the request is built, retrying with the bundled default head image.
     */
    public static void displayHead(ImageView imageView, String url) {
        //Glide 请求  display image
        try {
            Glide.with(BookApp.getInstance()).load(url).apply(GlideConfig.roundOptions).into(imageView);
        } catch (Exception ex) {
            Glide.with(BookApp.getInstance()).load(Integer.valueOf(R.drawable.default_head))
                    .apply(GlideConfig.roundOptions).into(imageView);
        }
    }

    public static void displayBlur(ImageView imageView, String url) {
        //Glide 请求  display image
        Glide.with(BookApp.getInstance()).load(url).apply(GlideConfig.blurOptions).into(imageView);
    }
}
