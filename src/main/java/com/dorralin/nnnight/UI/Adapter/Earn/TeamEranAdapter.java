/*
 * Shows team cash entries in a ListView: each row gets a member's name, phone and formatted amount
 * from the data list inside the GetTeamCashInfo given at construction. addMoreData appends a later
 * page to that same list, and the view methods read it directly, so the added entries show up
 * after the refresh.
 */
package com.dorralin.nnnight.UI.Adapter.Earn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Earn.GetTeamCashInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.SP.TextUtils;

public class TeamEranAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private GetTeamCashInfo teamCashInfo;
    public TeamEranAdapter(Context context, GetTeamCashInfo teamCashInfo) {
        this.teamCashInfo = teamCashInfo;
        this.context =context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Appends every entry of the new page to the held list, then refreshes once after the loop. An
     * empty page still calls notifyDataSetChanged.
     */
    public void addMoreData(GetTeamCashInfo moreinfo){
        for(int i = 0; i < moreinfo.data.size(); i++){
            this.teamCashInfo.data.add(moreinfo.data.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teamCashInfo.data.size();
    }

    @Override
    public Object getItem(int i) {
        return teamCashInfo.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates the row and caches its three TextViews only when no recycled view is given.
     * Otherwise it reuses the holder stored in the view's tag and only rebinds the text.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View teamEarnView;
        if(view==null){
            viewHolder = new ViewHolder();
            teamEarnView = inflater.inflate(R.layout.adapter_item_team_earn, viewGroup, false);
            viewHolder.tv_name = (TextView) teamEarnView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) teamEarnView.findViewById(R.id.tv_phone);
            viewHolder.tv_money=(TextView) teamEarnView.findViewById(R.id.tv_money);
            teamEarnView.setTag(viewHolder);
        }else{
            teamEarnView = view;
            viewHolder = (TeamEranAdapter.ViewHolder) teamEarnView.getTag();
        }
        viewHolder.tv_name.setText(teamCashInfo.data.get(i).name);
        viewHolder.tv_phone.setText(teamCashInfo.data.get(i).phone);
        // The amount goes through TextUtils.getMoneyString rather than being shown raw.
        viewHolder.tv_money.setText(TextUtils.getMoneyString(teamCashInfo.data.get(i).price));
        return teamEarnView;
    }
    public class ViewHolder{
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_money;
    }
}
