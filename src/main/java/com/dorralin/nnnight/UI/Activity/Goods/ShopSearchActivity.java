/*
 * Searches items by keyword and lists the results in a two-column grid. Pressing Enter in the
 * search field calls search, which sends the trimmed text through NP_ShopsSearch and passes a
 * successful result to setAdapte. The first result set creates the adapter, grid layout and
 * spacing, and later searches only swap the data. Tapping a result stores its id on the shared
 * NewGoodsManager.current_Goods, opens GoodsDetailsActivity and closes this screen.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Parse.Data.Rent.ShopsSearchInfo;
import com.dorralin.nnnight.Parse.Shop.NP_ShopsSearch;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Rent.ShopsSearchAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DensityUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ShopSearchActivity extends AppCompatActivity {
    private TextView mTv_back;
    private EditText mEt_search;
    private RecyclerView mRv_goods_list;
    private GridLayoutManager mGridManager;
    private ShopsSearchAdapter mShopsSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        initView();
    }

    private void initView() {
        mTv_back = (TextView) findViewById(R.id.tv_back);
        mEt_search = (EditText) findViewById(R.id.et_search);
        mRv_goods_list = (RecyclerView) findViewById(R.id.rv_goods_list);
        mRv_goods_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is written to the shared current_Goods object before GoodsDetailsActivity
                // starts, so that screen is opened on the tapped item.
                ShopsSearchInfo.DataBean dataBean = (ShopsSearchInfo.DataBean) adapter.getData().get(position);
                NewGoodsManager.getInstance().current_Goods.id = dataBean.getId();
                Intent intent = new Intent(ShopSearchActivity.this, GoodsDetailsActivity.class);
                startActivity(intent);
                // Finishing here removes the search screen from the back stack, so back from the
                // details screen skips it.
                finish();
            }
        });
        mTv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is matched, so one press sends one search rather
                // than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                // Returning false lets the EditText handle the key as usual.
                return false;
            }
        });
    }

    private void search() {
        String key = mEt_search.getText().toString().trim();
        mGridManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        // The trimmed keyword is sent as is, so an empty field still sends a request; the second
        // argument is fixed at "1".
        NP_ShopsSearch np = new NP_ShopsSearch(key, "1");
        np.doHttp(new retrofit2.Callback<ShopsSearchInfo>() {
            @Override
            public void onResponse(Call<ShopsSearchInfo> call, Response<ShopsSearchInfo> response) {
                ShopsSearchInfo shopsSearchInfo = response.body();
                // an unsuccessful HTTP response has no body
                if (shopsSearchInfo == null) {
                    return;
                }
                // Results are shown only when state equals "200"; any other state leaves the
                // current list unchanged without a message.
                shopsSearchInfo.checkState();
                if (shopsSearchInfo.state.equals("200")) {
                    setAdapte(shopsSearchInfo.getData());
                }
            }

            @Override
            public void onFailure(Call<ShopsSearchInfo> call, Throwable t) {
                // A network or parse failure only shows a toast, and the previous results stay on
                // screen.
                App.getInstance().tos("木有搜到~");
            }
        });

    }

    /**
     * Builds the list on the first call and only replaces the data afterwards, so the decoration
     * is added once and spacing does not stack up over repeated searches.
     */
    public void setAdapte(List<ShopsSearchInfo.DataBean> data) {
        if (mShopsSearchAdapter == null) {
            mShopsSearchAdapter = new ShopsSearchAdapter(R.layout.adapter_item_goods_new, data);
            mRv_goods_list.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 8)));
            // Only the manager from the first search is attached; search makes a new one each
            // time, but later calls take the else branch and leave the layout as it is.
            mRv_goods_list.setLayoutManager(mGridManager);
            mRv_goods_list.setAdapter(mShopsSearchAdapter);
        } else {
            mShopsSearchAdapter.setNewData(data);
        }
    }


    /**
     * Spaces a two-column grid so that outer edges and the gap between columns are the same width:
     * with mSpace 24px, left-column items get 24 on the left and 12 on the right, and right-column
     * items get 12 and 24, so the middle gap is 12 + 12 = 24.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Even adapter positions fall in the left column because every item spans one of the
            // two columns; an odd mSpace such as 21 rounds each half down to 10, leaving a middle
            // gap of 20.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else {
                outRect.right = mSpace;
                outRect.left = mSpace / 2;
            }
            // Each item gets a top gap and no bottom gap, so rows are separated by one mSpace.
            outRect.top = mSpace;
        }
    }
}
