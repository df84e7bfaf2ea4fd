/*
 * Defines two bucket reward kinds; getAllTypes returns a new array holding both, in declaration
 * order.
 */
package com.game.paint.activity;

public enum BucketRewardType {
    MAX_PROGRESS,
    DOUBLE_MAX_PROGRESS;

    BucketRewardType() {
    }

    public final static BucketRewardType[] getAllTypes() {
        return new BucketRewardType[]{MAX_PROGRESS, DOUBLE_MAX_PROGRESS};
    }
}
