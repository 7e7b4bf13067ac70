package com.dorralin.nnnight.UI.Adapter.Rent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.R;

import java.util.ArrayList;

/**
 * Shows a list of saved address strings, one per row, in the item_search_history layout. The
 * adapter reads the caller's list directly for the count, the items and the row text, so edits to
 * that list show after notifyDataSetChanged.
 */
public class RentHistoryAdapter extends BaseAdapter{

    /**
     * Address strings in display order; a position is used as a direct index.
     */
    private ArrayList<String> adress;
    private LayoutInflater inflater;
    private Context context;

    public RentHistoryAdapter(Context context, ArrayList<String> adress) {
        this.adress=adress;
        this.context=context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return adress.size();
    }

    @Override
    public Object getItem(int position) {
        return adress.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Only a null convertView is inflated, with its address TextView cached in a holder tag;
        // recycled rows reuse that holder.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_search_history,parent,false);
            holder.mTtv_adress= (TextView) convertView.findViewById(R.id.tv_adress);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The text is always rebound, since a reused row still shows the address it held before.
        holder.mTtv_adress.setText(adress.get(position));


        return convertView;
    }

    public class ViewHolder{
        public TextView mTtv_adress;

    }
}
