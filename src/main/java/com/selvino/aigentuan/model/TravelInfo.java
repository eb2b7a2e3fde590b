/*
 * One page of a travel note being written: its module ("1" to "7"), its photo URLs joined by
 * commas, and its text. Kept in memory only; TravelNoteAddActivity sends the three values as
 * travel_model, travel_photo and travel_intro. Serializable, because TravelNoteAddAdapter hands
 * rows out as Serializable.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;

public class TravelInfo implements Serializable {

    private final String module;
    private final String imgUrls;
    private final String content;

    public TravelInfo(String module, String imgUrls, String content) {
        this.module = module;
        this.imgUrls = imgUrls;
        this.content = content;
    }

    public String getModule() {
        return module;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public String getContent() {
        return content;
    }
}
