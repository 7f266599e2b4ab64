/*
 * Serializable title and content pair with getters only, so instances can travel in a Bundle or
 * Intent.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;

/**
 * 描述: 历次考试
 */

public class LcShowBean implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

}
