/*
 * Holds one process-wide list of notification content entries in a static field; setInstance
 * builds a fresh bean around the given list, and getInstance returns null until setInstance has
 * run.
 */
package com.dalsarix.q8x.zqv.bean;

import java.util.List;

public class NotifyContentDataBean {

    public static NotifyContentDataBean instance;

    public static NotifyContentDataBean getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance; the list is kept by reference.
     */
    public static void setInstance(List<NotifyContentData> data) {
        instance = new NotifyContentDataBean();
        instance.setNotifyContentDataList(data);
    }

    public List<NotifyContentData> notifyContentDataList;

    public List<NotifyContentData> getNotifyContentDataList() {
        return notifyContentDataList;
    }

    public void setNotifyContentDataList(List<NotifyContentData> notifyContentDataList) {
        this.notifyContentDataList = notifyContentDataList;
    }
}
