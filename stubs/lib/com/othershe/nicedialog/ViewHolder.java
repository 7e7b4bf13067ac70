// Stand-in for NiceDialog's ViewHolder: looks up views in the dialog's layout.
package com.othershe.nicedialog;

import android.view.View;

public class ViewHolder {
    private final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int viewId) {
        return convertView.findViewById(viewId);
    }
}
