package com.elrotix.app.model;

/**
 * One promoted app of a push message.
 */
public class PushMsgContentElroTixList {
    public String app_name;

    public String getApp_name() {
        return app_name;
    }
}
