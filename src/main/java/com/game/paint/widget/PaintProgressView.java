package com.game.paint.widget;

import android.view.View;

/**
 * A view that shows the painting progress (painted regions of all regions); the screen places
 * icons along its content view.
 */
public interface PaintProgressView {
    View getContentView();

    int getPaintProgress();

    void setPaintMax(int max);

    void setPaintProgress(int progress);
}
