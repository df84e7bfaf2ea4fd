package com.elrotix.app.model;

import java.util.List;

/**
 * Content of a push message as the push server sends it (Gson): the notification and the apps it
 * promotes.
 */
public class PushMsgContent {
    public PushMsgNotification pushMsgNotification;
    public List<PushMsgContentElroTixList> elroTixList;

    public PushMsgNotification getPushMsgNotification() {
        return pushMsgNotification;
    }

    public List<PushMsgContentElroTixList> getElroTixList() {
        return elroTixList;
    }
}
