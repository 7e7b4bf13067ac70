// Stand-in for NiceDialog's ViewConvertListener: the caller's setup of the dialog's views.
package com.othershe.nicedialog;

public abstract class ViewConvertListener {
    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
