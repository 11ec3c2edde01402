package com.calnelor.store.utils.display

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

object ProgressDialog {

    /**
     * A dialog that only shows a spinner and cannot be dismissed by the user.
     */
    fun progressDialog(context: Context): Dialog =
        Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
}
