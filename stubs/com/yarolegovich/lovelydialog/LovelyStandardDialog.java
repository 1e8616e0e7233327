// Stand-in for the lovely-dialog library's standard dialog, which no registry serves. Written from
// its one caller, acerca.showUpdateDialog, with the members called there; it hands on to the
// framework's AlertDialog: a coloured top with the title, a message and two coloured buttons.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

public class LovelyStandardDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView top;
    private int buttonColor = Color.BLACK;

    public LovelyStandardDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        top = new TextView(context);
        top.setTextColor(Color.WHITE);
        top.setPadding(48, 48, 48, 48);
        builder.setCustomTitle(top);
    }

    /** The colour resource of the top. */
    public LovelyStandardDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** The colour resource of the buttons' text. */
    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setTitle(String title) {
        top.setText(title);
        return this;
    }

    public LovelyStandardDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /** The positive button. */
    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, handOn(listener));
        return this;
    }

    /** The negative button. */
    public LovelyStandardDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, handOn(listener));
        return this;
    }

    /** Shows the dialog. */
    public Dialog show() {
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
        return dialog;
    }

    private static DialogInterface.OnClickListener handOn(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
