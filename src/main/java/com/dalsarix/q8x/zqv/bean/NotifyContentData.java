package com.dalsarix.q8x.zqv.bean;

/**
 * One notification text: its title, content and the address a tap opens.
 */
public class NotifyContentData {
    public String title;
    public String content;
    public String url;

    public NotifyContentData(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
