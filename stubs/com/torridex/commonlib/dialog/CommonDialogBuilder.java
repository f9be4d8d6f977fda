// Small working replacement for the maker's dialog builder (com.torridex.commonlib, which
// can't be had): a plain AlertDialog with a message and up to three buttons.
package com.torridex.commonlib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialogBuilder {
    private final AlertDialog.Builder builder;

    public CommonDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /** The maker's library styles each type its own way; here every type looks the same. */
    public CommonDialogBuilder setDialogType(int type) {
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public CommonDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public CommonDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    public Dialog create() {
        return builder.create();
    }
}
