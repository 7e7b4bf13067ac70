/*
 * Shows shop categories as logo-and-name rows through MesureItemAdapter, rebinding on every
 * getView call. The first nonzero measured row height is passed once to the OnGetHeight listener
 * set by setOnGetHeight. The listener is then cleared, so a later height report needs a new
 * registration.
 */
package com.dorralin.nnnight.UI.Adapter.Goods.MainPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Shop.ShopListInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;

import java.util.List;

public class ClassificatAdapter extends MesureItemAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShopListInfo.DataBean.ColumnListBean> classifications;

    public ClassificatAdapter(Context context, List<ShopListInfo.DataBean.ColumnListBean> classifications) {
        this.context = context;
        this.classifications = classifications;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return classifications.size();
    }

    @Override
    public Object getItem(int i) {
        return classifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates the row and caches its image and text views only when no recycled view is given.
     * Otherwise it takes the holder from the view's tag.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View classificatView = view;
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            classificatView = inflater.inflate(R.layout.adapter_item_mainpage_classificat, viewGroup, false);
            viewHolder.iv_image = (ImageView) classificatView.findViewById(R.id.iv_image);
            viewHolder.tv_info = (TextView) classificatView.findViewById(R.id.tv_info);
            classificatView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) classificatView.getTag();
        }
        // Newly inflated rows report 0 before layout, so the height comes only from a row that has
        // already been measured. Nulling the listener limits the report to once per registration.
        int h = classificatView.getMeasuredHeight();
        if (onGetHeight != null && h != 0) {
            onGetHeight.onGetHeight(h);
            onGetHeight = null;
        }
        ShopListInfo.DataBean.ColumnListBean info = classifications.get(i);
        // The logo is loaded asynchronously by the shared ImageLoader into the row's image view.
        ImageLoader.getInstance().displayImage(classifications.get(i).logo, viewHolder.iv_image);
        viewHolder.tv_info.setText(info.name);
        return classificatView;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView tv_info;
    }
    @Override
    public void setOnGetHeight(OnGetHeight onGetHeight) {
        this.onGetHeight = onGetHeight;
    }
}
