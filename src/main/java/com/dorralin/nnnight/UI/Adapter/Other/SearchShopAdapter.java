/*
 * Feeds a list widget with shop search results, one row per shop showing only its name. The count,
 * the items and the row text are all read live from shopSearchInfo.data.shop_list, so changes to
 * that list appear only after the caller calls notifyDataSetChanged.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Shop.ShopSearchInfo;
import com.dorralin.nnnight.R;

public class SearchShopAdapter extends BaseAdapter{

    private Context context;
    /**
     * Root of the search response; data and shop_list are dereferenced on every call, so both must
     * be non-null while the adapter is attached.
     */
    private ShopSearchInfo shopSearchInfo;
    private LayoutInflater layoutInflater;


    public SearchShopAdapter(Context context, ShopSearchInfo shopSearchInfo) {
        this.context=context;
        this.shopSearchInfo=shopSearchInfo;
        this.layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shopSearchInfo.data.shop_list.size();
    }

    @Override
    public Object getItem(int position) {
        return shopSearchInfo.data.shop_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view has its TextView looked up once and cached in the tag, and
        // a recycled view reuses that cached holder instead of searching again.
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.adapter_item_shop_search,null);
            holder.con= (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The name is rebound on every call because a recycled row still shows the name of
        // whatever position it held before.
        holder.con.setText(shopSearchInfo.data.shop_list.get(position).getName());
        return convertView;
    }

    class ViewHolder{
        private TextView con;
    }
}
