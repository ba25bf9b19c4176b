/*
 * Stand-in for AndroidVideoCache (not served): the first request of a URL plays it from the
 * network while a copy is saved to the cache folder; later requests play the saved copy.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;

public class HttpProxyCacheServer {

    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public String getProxyUrl(final String url) {
        final File file = new File(cacheDir, name(url));
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        new Thread(() -> {
            File part = new File(cacheDir, file.getName() + ".download");
            try (InputStream in = new URL(url).openStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (Exception e) {
                part.delete();
                return;
            }
            part.renameTo(file);
        }).start();
        return url;
    }

    private static String name(String url) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
