/*
 * Lists cash-record entries in a ListView, reading each row straight from the costList inside the
 * GetCashListInfo passed to the constructor. addMoreData appends a later page into that same held
 * list, so getCount, getItem and getView see the grown list at the next refresh.
 */
package com.dorralin.nnnight.UI.Adapter.Earn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Earn.GetCashListInfo;
import com.dorralin.nnnight.R;

public class EarnManagerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private GetCashListInfo getCashListInfo;
    public EarnManagerAdapter(Context context, GetCashListInfo getCashListInfo){
        this.context = context;
        this.getCashListInfo = getCashListInfo;
        inflater = LayoutInflater.from(context);

    }


    /**
     * Copies each entry of the new page onto the end of the held costList and calls
     * notifyDataSetChanged after every single append. A page of n entries therefore triggers n
     * refreshes, and an empty page triggers none.
     */
    public void addMoreData(GetCashListInfo moreinfo){
        for(int i = 0; i < moreinfo.data.costList.size(); i++){
            this.getCashListInfo.data.costList.add(moreinfo.data.costList.get(i));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return getCashListInfo.data.costList.size();
    }

    @Override
    public Object getItem(int i) {
        return getCashListInfo.data.costList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row when the list passes one, taking its ViewHolder from the tag set when
     * the row was first inflated. Only a null view inflates the layout and looks up the three
     * TextViews.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View adapterView;
        if(view==null){
            viewHolder = new ViewHolder();
            adapterView = inflater.inflate(R.layout.adapter_item_earn_manager, viewGroup, false);
            viewHolder.tv_name = (TextView) adapterView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) adapterView.findViewById(R.id.tv_time);
            viewHolder.tv_money=(TextView) adapterView.findViewById(R.id.tv_money);
            adapterView.setTag(viewHolder);
        }else{
            adapterView = view;
            viewHolder = (ViewHolder) adapterView.getTag();
        }
        viewHolder.tv_name.setText(getCashListInfo.data.costList.get(i).fenxiao_level);
        viewHolder.tv_time.setText(getCashListInfo.data.costList.get(i).create_time);
        // price is shown exactly as received, with a ¥ prefix and no scaling.
        viewHolder.tv_money.setText("¥"+getCashListInfo.data.costList.get(i).price);
        return adapterView;
    }
    public class ViewHolder{
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_money;
    }
}
