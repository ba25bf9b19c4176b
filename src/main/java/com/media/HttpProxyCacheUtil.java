package com.media;

import com.danikula.videocache.HttpProxyCacheServer;
import com.zalvador.app.BookApp;

/**
 * 音频的边听边缓存
 */
public class HttpProxyCacheUtil {

    private static HttpProxyCacheServer audioProxy;

    public static synchronized HttpProxyCacheServer getAudioProxy() {
        if (audioProxy == null) {
            audioProxy = new HttpProxyCacheServer(BookApp.getInstance());
        }
        return audioProxy;
    }
}
