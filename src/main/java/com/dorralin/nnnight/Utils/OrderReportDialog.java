package com.dorralin.nnnight.Utils;

import android.content.Context;

/**
 * Asks for the reason to report the other party of an order; works as OrderPayDialog.
 */
public class OrderReportDialog extends OrderPayDialog {

    public OrderReportDialog(Context context) {
        super(context, "请填写举报原因");
    }
}
