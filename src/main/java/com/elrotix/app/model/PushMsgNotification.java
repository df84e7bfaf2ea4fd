package com.elrotix.app.model;

import java.io.Serializable;

/**
 * The notification part of a push message: its style, what a tap opens (an activity named in the
 * message, or a target type with its value).
 */
public class PushMsgNotification {
    public String activityToLaunch;
    public String activityIntentKey;
    public String activityIntentValue;
    public int style;
    public TargetInfo targetInfo;

    public String getActivityToLaunch() {
        return activityToLaunch;
    }

    public String getActivityIntentKey() {
        return activityIntentKey;
    }

    public String getActivityIntentValue() {
        return activityIntentValue;
    }

    public int getStyle() {
        return style;
    }

    public TargetInfo getTargetInfo() {
        return targetInfo;
    }

    public static class TargetInfo {
        public int targetType;
        public String targetValue;
        public TargetThemeInfo targetThemeInfo;

        public int getTargetType() {
            return targetType;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public TargetThemeInfo getTargetThemeInfo() {
            return targetThemeInfo;
        }
    }

    public static class TargetThemeInfo implements Serializable {
        public String themeName;

        public String getThemeName() {
            return themeName;
        }
    }
}
