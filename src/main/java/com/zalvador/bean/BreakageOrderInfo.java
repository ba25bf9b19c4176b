/*
 * Keeps a list of locally picked media; setLocalMedia appends to it, and getLocalMedia hands back
 * that same list.
 */
package com.zalvador.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 破损工单
 */
public class BreakageOrderInfo {

    private List<LocalMedia> localMedia = new ArrayList<>();


    public List<LocalMedia> getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(List<LocalMedia> localMedia) {
        this.localMedia.addAll(localMedia);
    }



}
