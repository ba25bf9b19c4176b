/*
 * Shared Glide settings: a disk cache folder name and size of 20 MiB (20,971,520 bytes), a memory
 * budget of one eighth of the heap limit (a 256 MB limit gives 32 MB), and four RequestOptions
 * presets that GlideDisplayUtils applies per request.
 */
package glide.config;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvador.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideConfig {
    /**
     * 磁盘缓存地址
     */
    public static final String GLIDE_CACHE_DIR = "image_catch";

    /**
     * 磁盘缓存默认大小 20M
     */
    public static final int GLIDE_CACHE_SIZE = 1024 * 1024 * 20;

    /**
     * 默认为最大内存的八分之一
     */
    public static final int GLIDE_MEMORY_SIZE = (int) Runtime.getRuntime().maxMemory() / 8;

    /**
     * 错误时显示的图片
     */
    public static final RequestOptions commonOptions = RequestOptions.noTransformation()
            .error(R.drawable.default_icon);

    /**
     * CenterCrop runs before RoundedCorners, so the 30-pixel corner radius is cut on the already
     * cropped bitmap.
     */
    public static final RequestOptions cornerOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(30))
            .placeholder(R.drawable.default_icon).error(R.drawable.default_icon);

    public static final RequestOptions roundOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_head).error(R.drawable.default_head);

    /**
     * Blurs with radius 25 after downsampling by a factor of 3.
     */
    public static final RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(25, 3))
            .error(R.drawable.default_icon);
}
