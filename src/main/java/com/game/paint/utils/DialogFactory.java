package com.game.paint.utils;

import android.app.Dialog;
import android.content.Context;

import com.paint.by.number.coloring.book.R;

/**
 * Plain centred dialogs in the app's common dialog style.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog create(Context context) {
        return new Dialog(context, R.style.CommonScreenDialog);
    }
}
