// Stand-in for NiceDialog's NiceDialog: a BaseNiceDialog whose layout and view setup the caller gives.
package com.othershe.nicedialog;

public class NiceDialog extends BaseNiceDialog {
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    int layoutId() {
        return layoutId;
    }

    @Override
    void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) convertListener.convertView(holder, dialog);
    }
}
