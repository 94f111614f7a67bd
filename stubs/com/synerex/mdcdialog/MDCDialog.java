// Stand-in for the maker's dialog library: hands on to android.app.AlertDialog.
package com.synerex.mdcdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MDCDialog {
    private final AlertDialog.Builder builder;

    public MDCDialog(Context context, int type) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    public void show() {
        builder.show();
    }
}
