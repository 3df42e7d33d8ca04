/*
 * Data for one display card: background and icon drawable resource ids plus a title and content
 * text, all set once by the constructor, which marks the two texts non-null.
 */
package com.dalsarix.q8x.zqv.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class ProBean {
    @DrawableRes
    public int cardBg;
    @DrawableRes
    public int cardIcon;
    public String title;
    public String content;

    public ProBean(@DrawableRes int cardBg,
                   @DrawableRes int cardIcon,
                   @NonNull String title,
                   @NonNull String content) {
        this.cardBg = cardBg;
        this.cardIcon = cardIcon;
        this.title = title;
        this.content = content;
    }
}
