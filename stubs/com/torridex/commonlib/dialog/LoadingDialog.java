// Small working replacement for the maker's loading dialog (com.torridex.commonlib, which
// can't be had): a progress dialog with a message.
package com.torridex.commonlib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
    }
}
