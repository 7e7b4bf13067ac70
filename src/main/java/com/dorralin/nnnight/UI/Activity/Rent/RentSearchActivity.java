/*
 * Lets the user search people by nickname or skill, keeps a local history of entered terms in the
 * peoples SQLite table, and shows results in a two-column grid. Pressing Enter stores a new term
 * through hasData and insertData. search then hides the history and sends the term, the chosen
 * type and the lng,lat string built in onStart to the server, and setAdapte fills the grid from a
 * 200 response. Clearing the box brings back the four newest history entries, and the history
 * header toggles between showing up to ten entries and wiping the table. Tapping a result writes
 * its id into the shared PersonManager record before opening RentPeopleInfoActivity.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.dorralin.nnnight.Data.Rent.Square;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.RentSearchInfo;
import com.dorralin.nnnight.Parse.Shop.NP_RentSearchNew;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Rent.RentHistoryAdapter;
import com.dorralin.nnnight.UI.Adapter.Rent.RentSearchAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.RentPeopleSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:搜索
 */
public class RentSearchActivity extends AppCompatActivity {
    private TextView back;
    private EditText mEt_search;
    private ListView mLv_search_history;
    private TextView mTv_search_history;
    private LinearLayout mLl_search_history;
    /**
     * Assigned only while inserting or deleting; each of those opens a writable handle and closes
     * it before returning.
     */
    private SQLiteDatabase db;
    private RentPeopleSQLiteOpenHelper helper;
    /**
     * Deduplicated history terms, newest first, rebuilt by every queryData call; the history
     * list's click handler reads it by position.
     */
    private ArrayList<String> mPeople = new ArrayList<>();
    private RelativeLayout mRl_select;
    private TextView mTv_select;
    private RentHistoryAdapter mRentHistoryAdapter;
    /**
     * false means the short history and a "show all" label are showing; true means the full list
     * is open and the next header tap wipes the history.
     */
    private boolean isShow = false;
    private RecyclerView recyclerView;
    private RentSearchAdapter mRentSearchAdapter;
    private List<Square> mData = new ArrayList<>();
    private GridLayoutManager mGridManager;
    /**
     * Search field sent to the server, "nick" or "skill", set from the selection dialog; starts as
     * nickname.
     */
    private String type = "nick";
    /**
     * Longitude and latitude joined as "lng,lat", refreshed in each onStart and sent with every
     * search.
     */
    private String lanlng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_search);
        initview();
        // The helper must exist before queryData, which reads through it; this first query shows
        // the newest four terms.
        helper = new RentPeopleSQLiteOpenHelper(this);
        queryData("", 4);
        mTv_search_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second tap: wipe the table and reload, which leaves the list empty, then restore
                // the header label.
                if (isShow) {
                    isShow = false;
                    deleteData();
                    // Drops the cached terms of the table that was just wiped.
                    mPeople.clear();
                    queryData("", 10);
                    mTv_search_history.setText("全部搜索记录");
                } else {
                    // First tap: expand to at most ten entries and turn the header into a
                    // clear-all button.
                    isShow = true;
                    queryData("", 10);
                    mTv_search_history.setText("全部清除");
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Any edit reopens the history panel, so it shows again after a search hid it.
                mLl_search_history.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only an emptied box switches back from results to history; typing text runs no
                // query of its own.
                if (mEt_search.getText().length() == 0) {

                    // key_work is empty here, so the LIKE pattern matches every row and the newest
                    // four terms show.
                    String key_work = mEt_search.getText().toString();
                    queryData(key_work, 4);
                    mLl_search_history.setVisibility(View.VISIBLE);
                    mLv_search_history.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts, so one press runs one search; returning
                // false leaves the event to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // An exact-match check keeps repeats out of the table; a term that is already
                    // stored is searched without being stored again or moved up.
                    if (!hasData(mEt_search.getText().toString().trim())) {

                        insertData(mEt_search.getText().toString().trim());
                        // Reloads the short list so the new term appears at the top.
                        queryData("", 4);

                    }
                    search();

                }
                return false;
            }
        });
    }

    private void initview() {
        ////title
        back = (TextView) findViewById(R.id.tv_back);
        ///搜索栏
        mEt_search = (EditText) findViewById(R.id.et_search);
        ///搜索记录
        mLl_search_history = (LinearLayout) findViewById(R.id.ll_search_history);
        mTv_search_history = (TextView) findViewById(R.id.tv_search_history);
        mLv_search_history = (ListView) findViewById(R.id.lv_search_history);
        ///选择搜索对象
        mRl_select = (RelativeLayout) findViewById(R.id.rl_select);
        mTv_select = (TextView) findViewById(R.id.tv_select);

        // Opens a dialog that offers only nickname and skill; the goods, shop and owner options in
        // the shared layout are hidden.
        mRl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NiceDialog.init()
                        .setLayoutId(R.layout.search_dialog)     // 设置dialog布局文件
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                holder.getView(R.id.tv_goods).setVisibility(View.GONE);//商品
                                holder.getView(R.id.tv_shop).setVisibility(View.GONE);//店铺
                                holder.getView(R.id.tv_manager).setVisibility(View.GONE);//已经服务的店主
                                holder.getView(R.id.tv_nick).setOnClickListener(new View.OnClickListener() {//昵称
                                    @Override
                                    public void onClick(View v) {
                                        // The new type takes effect on the next search; current
                                        // results are not fetched again.
                                        type = "nick";
                                        dialog.dismiss();
                                        mTv_select.setText("昵称");

                                    }
                                });
                                holder.getView(R.id.tv_skill).setOnClickListener(new View.OnClickListener() {//技能
                                    @Override
                                    public void onClick(View v) {
                                        type = "skill";
                                        dialog.dismiss();
                                        mTv_select.setText("技能");
                                    }
                                });
                                holder.getView(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();

                                    }
                                });

                            }
                        })
                        .setDimAmount(0.85f) // 设置遮罩层透明度0-1f
                        .setShowBottom(false)     // 是否在底部显示dialog
                        .setWidth(274)        // dialog的宽度，单位dp
                        .setOutCancel(true)     // 点击空白是否能够取消
                        .show(getSupportFragmentManager());

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.square_rv_list);
        // The Intent carries no extras; the chosen user's id is passed only through the shared
        // PersonManager record.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come from the adapter's own list, the one last given to setAdapte.
                RentSearchInfo.DataBean bean = (RentSearchInfo.DataBean) adapter.getData().get(position);
                PersonManager.getInstance().getPersonInfo().user_showid = bean.getU();
                Intent intent = new Intent();
                intent.setClass(RentSearchActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fuzzy-matches stored terms, newest id first, and loads them into mPeople without
     * duplicates. Only the first num entries are shown: with num 4 and 6 matches 4 show, with 3
     * matches all 3 show.
     */
    private void queryData(String tempName, int num) {
        ///模糊查询数据，并倒序显示
        mPeople.clear();
        // The term is a bound argument wrapped in % for a substring match; order by id desc lists
        // the highest ids first.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,people from peoples where people like ? order by id desc ", new String[]{"%" + tempName + "%"});
        while (cursor.moveToNext()) {
            ///取出people列的值
            String people = cursor.getString(cursor.getColumnIndex("people"));
            // A repeated term keeps only its first, highest-id, position.
            if (!mPeople.contains(people)) {
                mPeople.add(people);
            }
        }
        //保持最新的搜索记录在最前面//
        cursor.close();
        ArrayList<String> date = new ArrayList<>();
        if (mPeople.size() >= num) {
            for (int i = 0; i < num; i++) {
                date.add(mPeople.get(i));
            }
            mRentHistoryAdapter = new RentHistoryAdapter(RentSearchActivity.this, date);
        } else {
            mRentHistoryAdapter = new RentHistoryAdapter(RentSearchActivity.this, mPeople);
        }
        mLv_search_history.setAdapter(mRentHistoryAdapter);
        // Reattached on every reload; a click fills the box with the term and searches it without
        // storing it again.
        mLv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLv_search_history.setVisibility(View.GONE);
                // Rows are the first entries of mPeople in the same order, so the tapped position
                // indexes mPeople correctly.
                mEt_search.setText(mPeople.get(position));
                search();
            }
        });
        mRentHistoryAdapter.notifyDataSetChanged();

    }


    /**
     * Returns true when at least one row equals name exactly; moveToNext returns false on an empty
     * cursor.
     */
    private boolean hasData(String name) {
        ///从Sqlite数据库中查询是否出现过该条搜素记录///
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,people from peoples where people =?", new String[]{name});
        //判断是否有下一个///
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;

    }

    ///数据插入数据库
    private void insertData(String tempName) {
        // Each insert opens and closes its own writable handle.
        db = helper.getWritableDatabase();
        db.execSQL("insert into peoples(people) values(?)", new Object[]{tempName});
        db.close();
    }

    ///删除搜索记录///

    private void deleteData() {
        // Removes every history row; the caller also clears mPeople and reloads the list.
        db = helper.getWritableDatabase();
        db.execSQL("delete from peoples");
        db.close();
    }

    /**
     * 搜索 搜索记录隐藏
     */
    private void search() {
        // Hides the history before sending; the grid shows at once and keeps the earlier results
        // until a response replaces them.
        mLl_search_history.setVisibility(View.GONE);
        search(mEt_search.getText().toString().trim());
        recyclerView.setVisibility(View.VISIBLE);
        // A new two-column vertical manager is built on each search, but setAdapte installs one
        // only when it creates the adapter.
        mGridManager = new GridLayoutManager(this, 2, OrientationHelper.VERTICAL, false);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only while the activity is started; onStop stops them.
        LocationManager.getInstance().startLocation();
        AMapLocation mapLocation = LocationManager.getInstance().getLastLatlag();
        // Longitude comes first, then latitude: 12.5 and 40.25 become "12.5,40.25".
        lanlng = mapLocation.getLongitude() + "," + mapLocation.getLatitude();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    private void search(String key_word) {
        // Always asks for page "1" with the current type and location; no further pages are
        // requested here.
        new NP_RentSearchNew(key_word, type, lanlng, "1").doHttp(new Callback<RentSearchInfo>() {
            @Override
            public void onResponse(Call<RentSearchInfo> call, Response<RentSearchInfo> response) {
                RentSearchInfo info = response.body();
                // An empty body and a network failure give the same "nothing found" toast.
                if (info == null) {
                    App.getInstance().tos("木有搜到~");
                    return;
                }
                info.checkState();
                // Other states leave the grid unchanged and show nothing.
                if (info.state.equals("200")) {
                    setAdapte(info.getData());
                }
            }

            @Override
            public void onFailure(Call<RentSearchInfo> call, Throwable t) {
                App.getInstance().tos("木有搜到~");
            }
        });
    }

    /**
     * 九宫格
     */
    public void setAdapte(List<RentSearchInfo.DataBean> mSquareInfo) {
        // The first result set builds the adapter and installs the spacing, layout manager and
        // adapter once; later sets only swap the data, so the decoration is never added twice.
        if (mRentSearchAdapter == null) {

            mRentSearchAdapter = new RentSearchAdapter(R.layout.adapter_item_square, mSquareInfo);
            // 8 dp converted to pixels, for example 16 px at density 2.
            recyclerView.addItemDecoration(new RentSearchActivity.SpaceItemDecoration(DensityUtils.dp2px(this, 8)));
            recyclerView.setLayoutManager(mGridManager);
            recyclerView.setAdapter(mRentSearchAdapter);

        } else {
            mRentSearchAdapter.setNewData(mSquareInfo);

        }
    }

    /**
     * 九宫格间隔
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            //左列与右列分别设置左右间隔
            int itemPosition = parent.getChildAdapterPosition(view);
            // Even positions are the left column. With mSpace 16, left items get 16 on the left
            // and 8 on the right, and right items get 8 on the left and 16 on the right, so the
            // middle gap (8+8) equals the outer margins.
            if (itemPosition % 2 == 0) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else {
                outRect.right = mSpace;
                outRect.left = mSpace / 2;
            }
            // Every item, including the first row, gets the full gap above it.
            outRect.top = mSpace;

        }

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }
    }
}
