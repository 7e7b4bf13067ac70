/*
 * Runs a search screen with two sources of suggested terms: hot keywords fetched from the server,
 * and past queries kept in a local SQLite "records" table. Both are shown as tag layouts, and
 * tapping a tag or pressing Enter starts a search. A dialog sets the shared fields isSelect and
 * flag, which decide the request. With isSelect "1", a shop, item or manager search fills a
 * ListView. With isSelect "2", a nickname or skill search, sent with the "longitude,latitude"
 * string captured in onStart, fills a two-column grid. Each result or failure toggles which of the
 * list, the grid and the hot and history panels are visible.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.RentSearchInfo;
import com.dorralin.nnnight.Parse.Data.Shop.HotKeyWordInfo;
import com.dorralin.nnnight.Parse.Data.Shop.ShopSearchInfo;
import com.dorralin.nnnight.Parse.Shop.NP_HotKeyWord;
import com.dorralin.nnnight.Parse.Shop.NP_RentSearchNew;
import com.dorralin.nnnight.Parse.Shop.NP_ShopSearch;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Other.SearchShopAdapter;
import com.dorralin.nnnight.UI.Adapter.Rent.RentSearchAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.RecordSQLiteOpenHelper;
import com.dorralin.nnnight.Utils.spinner.NiceSpinner;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private EditText mEt_search;
    private TextView back;
    private TagFlowLayout flowLayout;
    private TagFlowLayout hflowLayout;
    /**
     * Search history shown as tags; filled by queryData, which only appends names not already
     * present.
     */
    private ArrayList<String> Hstring = new ArrayList<>();
    /**
     * Hot keywords from the server, appended once by inithotdata and shown by initFlowLayout.
     */
    private ArrayList<String> strings = new ArrayList<>();
    /**
     * Opened only for a single write in insertData or deleteData and closed right after.
     */
    private SQLiteDatabase db;
    private RecordSQLiteOpenHelper helper;
    private ImageView delete;
    private ListView mLv_search_shop;
    /**
     * Kept after a shop search so a list tap can look up the tapped row in the same object the
     * adapter was built from.
     */
    private ShopSearchInfo shopSearchInfo;
    private RelativeLayout mRl_history;
    private RelativeLayout mRl_hotSearch;
    /**
     * Search mode picked in the dialog: "0" shop, "1" item, "2" apply_name, "3" nick, "4" skill;
     * the default "0" with isSelect "1" means shop search.
     */
    private String flag = "0";
    private SearchShopAdapter shopAdapter;
    /**
     * Selects the request path: "1" goes to search() and the list, "2" goes to rentSearch() and
     * the grid.
     */
    private String isSelect = "1";
    private TextView mTv_select;
    private RelativeLayout mRl_select;
    private NiceSpinner niceSpinner;
    private RecyclerView mRv_search_result;
    private GridLayoutManager mGridManager;
    private RentSearchAdapter mRentSearchAdapter;
    /**
     * Set in onStart as longitude then latitude joined by a comma, and sent with every rent
     * search.
     */
    private String lanlng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        // Views must be bound before any listener below is attached or any tag layout is built, or
        // those calls would hit null fields.
        initview();
        // The helper must exist before queryData, which reads history through it for the initial
        // tag list.
        helper = new RecordSQLiteOpenHelper(this);
        queryData("");
        inithotdata();
        delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Hstring is cleared as well because queryData only adds names it lacks; without the
            // clear, deleted entries would remain as tags.
            deleteData();
            Hstring.clear();
            queryData("");
          }
        });
        mRl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NiceDialog.init()
                        .setLayoutId(R.layout.search_dialog)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                holder.getView(R.id.tv_goods).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each option sets isSelect together with flag, so the two
                                        // stay consistent: options 0 to 2 use the shop endpoint,
                                        // options 3 and 4 use the rent endpoint.
                                        isSelect = "1";
                                        flag = "1";
                                        dialog.dismiss();
                                        mTv_select.setText("商品");
                                    }
                                });
                                holder.getView(R.id.tv_shop).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isSelect = "1";
                                        flag = "0";
                                        dialog.dismiss();
                                        mTv_select.setText("商铺");

                                    }
                                });
                                holder.getView(R.id.tv_manager).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isSelect = "1";
                                        flag = "2";
                                        dialog.dismiss();
                                        mTv_select.setText("经理");
                                    }
                                });
                                holder.getView(R.id.tv_nick).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isSelect = "2";
                                        flag = "3";
                                        dialog.dismiss();
                                        mTv_select.setText("昵称");
                                    }
                                });
                                holder.getView(R.id.tv_skill).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isSelect = "2";
                                        flag = "4";
                                        dialog.dismiss();
                                        mTv_select.setText("技能");
                                    }
                                });
                                // Closing the dialog leaves the current mode and the label
                                // unchanged.
                                holder.getView(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setDimAmount(0.85f)
                        .setShowBottom(false)
                        .setWidth(274)
                        .setOutCancel(true)
                        .show(getSupportFragmentManager());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              SearchActivity.this.finish();
          }
        });

        mLv_search_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the tapped shop_list entry into a Shop and stores it on NewGoodsManager,
                // which is how ShopActivity receives it; the intent carries no extras. Index i
                // matches shop_list because the adapter was built from this same shopSearchInfo.
                Shop shop = new Shop();
                shop.name = shopSearchInfo.data.shop_list.get(i).name;
                shop.id = shopSearchInfo.data.shop_list.get(i).shop_id;
                shop.apply_phone =shopSearchInfo.data.shop_list.get(i).apply_phone;
                shop.myself_image =shopSearchInfo.data.shop_list.get(i).myself_image;
                shop.apply_name = shopSearchInfo.data.shop_list.get(i).apply_name;
                NewGoodsManager.getInstance().current_Shop = shop;
                Intent intent = new Intent(getBaseContext(), ShopActivity.class);
                startActivity(intent);
            }
        });
        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only when the field becomes empty, so s is always "" and the like pattern
                // "%%" reloads all history, then the start panels return in place of the shop
                // list.
                if(mEt_search.getText().length()==0){
                    String s = mEt_search.getText().toString();
                    queryData(s);
                    mLv_search_shop.setVisibility(View.GONE);
                    mRl_hotSearch.setVisibility(View.VISIBLE);
                    mRl_history.setVisibility(View.VISIBLE);
                }

            }
        });
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
              // Only ACTION_DOWN is handled, so one Enter press runs one search even though the
              // key-up also reaches here.
              if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The trimmed query is recorded only when no identical name exists. Because
                // queryData skips names it already holds, the new entry is appended after the
                // existing tags.
                if (!hasData(mEt_search.getText().toString().trim())) {
                  insertData(mEt_search.getText().toString().trim());
                  queryData("");
                }
                mRl_history.setVisibility(View.VISIBLE);
                if(isSelect.equals("1")){
                    search();
                }else{
                    rentSearch();
                }
              }
              // Returning false leaves the key event unconsumed, so the EditText still gets
              // default handling.
              return false;
            }
          });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only between onStart and onStop; the last known fix is read right
        // away to build lanlng.
        LocationManager.getInstance().startLocation();
        AMapLocation aMapLocation = LocationManager.getInstance().getLastLatlag();
        lanlng = aMapLocation.getLongitude()+","+aMapLocation.getLatitude();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    /**
     * Fetches hot keywords once per onCreate. A null body returns early, and onFailure does
     * nothing, so the hot-search tags stay empty in both cases.
     */
    private void inithotdata(){
        new NP_HotKeyWord().doHttp(new Callback<HotKeyWordInfo>() {
            @Override
            public void onResponse(Call<HotKeyWordInfo> call, Response<HotKeyWordInfo> response) {
                HotKeyWordInfo body = response.body();
                if (body == null) {
                    return;
                }
                for(int i =0;i < body.data.keyword_list.size();i++){
                    strings.add(body.data.keyword_list.get(i).name);
                }
                initFlowLayout();
            }

            @Override
            public void onFailure(Call<HotKeyWordInfo> call, Throwable t) {

            }
        });
    }

  /**
   * Reads history rows whose name contains value, newest id first, and adds each unseen name to
   * Hstring, then rebuilds the history tags. Existing entries keep their positions, so the order
   * matches the query only on the first load or after a clear.
   */
  private void queryData(String value) {
    //查询name字段的值
    Cursor cursor = helper.getReadableDatabase()
        .rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + value + "%"});
    while (cursor.moveToNext()) {
      String string = cursor.getString(cursor.getColumnIndex("name"));
      if (!Hstring.contains(string)) {
        Hstring.add(string);
      }
    }
    cursor.close();
    historyFlowLayout();


  }

  /**
   * Exact, case-sensitive match on name; true if at least one row exists. The cursor is closed
   * before returning.
   */
  private boolean hasData(String tempName) {
    Cursor cursor = helper.getReadableDatabase()
        .rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
    //判断是否有下一个
    boolean has = cursor.moveToNext();
    cursor.close();
    return has;
  }

  /**
   * The value is bound as a parameter, so quotes in a query cannot alter the SQL; the id column is
   * filled by the table.
   */
  private void insertData(String value) {
    db = helper.getWritableDatabase();
    db.execSQL("insert into records(name) values(?)", new Object[]{value});
    db.close();
  }

  /**
   * Removes every history row; the in-memory list is handled by the caller.
   */
  private void deleteData() {
    db = helper.getWritableDatabase();
    db.execSQL("delete from records");
    db.close();
  }

    /**
     * Reads the city from the launching intent on each call. Does nothing for an empty trimmed
     * query or for flags "3" and "4". Item and manager searches hide the start panels before the
     * request; shop search hides them only when the response arrives.
     */
    private void search() {
        String city = getIntent().getStringExtra("city");
        String string = mEt_search.getText().toString().trim();
        if(string.length()>0){
            if(flag.equals("0")){
                search(string,"shop",city);
            }else if(flag.equals("1")){
                mRl_hotSearch.setVisibility(View.GONE);
                mRl_history.setVisibility(View.GONE);
                search(string,"item",city);
            }else if(flag.equals("2")){
                mRl_hotSearch.setVisibility(View.GONE);
                mRl_history.setVisibility(View.GONE);
                search(string,"apply_name",city);
            }

        }
    }
    private void search(String value,String type,String city){
        new NP_ShopSearch(value, type, city).doHttp(new Callback<ShopSearchInfo>() {
            @Override
            public void onResponse(Call<ShopSearchInfo> call, Response<ShopSearchInfo> response) {
                // A null body is routed into onFailure with a null Throwable, so both cases show
                // the same toast and restore the start panels.
                shopSearchInfo = response.body();
                if (shopSearchInfo == null) {
                    onFailure(call, null);
                    return;
                }
                // A new adapter is built for each response, so the list always shows the latest
                // shopSearchInfo, which the item click reads.
                shopAdapter = new SearchShopAdapter(getBaseContext(), shopSearchInfo);
                mLv_search_shop.setAdapter(shopAdapter);
                mLv_search_shop.setVisibility(View.VISIBLE);
                mRv_search_result.setVisibility(View.GONE);
                mRl_hotSearch.setVisibility(View.GONE);
                mRl_history.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ShopSearchInfo> call, Throwable t) {
                App.getInstance().tos("木有搜到~");
                // Only the list is hidden here; a grid left from an earlier rent search keeps its
                // visibility.
                mLv_search_shop.setVisibility(View.GONE);
                mRl_hotSearch.setVisibility(View.VISIBLE);
                mRl_history.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * key starts as "nick", so any flag other than "4" searches by nickname; the first branch only
     * makes that explicit. Unlike search(), an empty query is still sent.
     */
    private void rentSearch() {
        String string = mEt_search.getText().toString().trim();
        String key = "nick";
        if (flag.equals("3")) {
            key = "nick";
        } else if (flag.equals("4")) {
            key = "skill";
        }
        new NP_RentSearchNew(string, key, lanlng, "1").doHttp(new Callback<RentSearchInfo>() {
            @Override
            public void onResponse(Call<RentSearchInfo> call, Response<RentSearchInfo> response) {
                RentSearchInfo searchInfo = response.body();
                if (searchInfo == null) {
                    onFailure(call, null);
                    return;
                }
                // After checkState, only state "200" updates the views; any other state leaves the
                // screen as it was, with no toast.
                searchInfo.checkState();
                if (searchInfo.state.equals("200")) {
                    // setAdapte reuses the existing adapter after the first result, so grid
                    // spacing and the layout manager are set up only once.
                    setAdapte(searchInfo.getData());
                    mRv_search_result.setVisibility(View.VISIBLE);
                    mLv_search_shop.setVisibility(View.GONE);
                    mRl_hotSearch.setVisibility(View.GONE);
                    mRl_history.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<RentSearchInfo> call, Throwable t) {
                App.getInstance().tos("木有搜到~");
                mRv_search_result.setVisibility(View.GONE);
                mRl_hotSearch.setVisibility(View.VISIBLE);
                mRl_history.setVisibility(View.VISIBLE);
            }
        });
    }

  //搜索过的热词
  private void historyFlowLayout() {
    // Called again after every history change; each call sets a fresh adapter over Hstring, so the
    // layout redraws from the list's current contents.
    hflowLayout = (TagFlowLayout) findViewById(R.id.ht_tag);
    hflowLayout.setAdapter(new TagAdapter<String>(Hstring) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        TextView inflate = (TextView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_tag_flow, hflowLayout, false);
        inflate.setText(s);
        return inflate;
      }
    });
    hflowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Setting a non-empty text does not trigger the empty-field branch in afterTextChanged. A
        // tag search is not written to history, because only the Enter handler calls insertData.
        mEt_search.setText(Hstring.get(position));
        if(isSelect.equals("1")){
            search();
        }else{
            rentSearch();
        }
        return true;
      }
    });
  }
    /**
     * Called from the hot-keyword response after strings has been filled, so the tags appear only
     * once data has arrived.
     */
    private void initFlowLayout() {
        flowLayout = (TagFlowLayout) findViewById(R.id.tfl_tag);
        flowLayout.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView inflate = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tag_flow, flowLayout, false);
                inflate.setText(s);
                return inflate;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mEt_search.setText(strings.get(position));
                if(isSelect.equals("1")){
                    search();
                }else{
                    rentSearch();
                }
                return true;
            }
        });
    }


    private void initview() {
        // The whole layout must already be inflated by setContentView, because every view here is
        // looked up by id.
        niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        mRl_history = (RelativeLayout) findViewById(R.id.rl_history);
        mRl_hotSearch = (RelativeLayout) findViewById(R.id.rl_hot_search);
        mEt_search = (EditText) findViewById(R.id.tv_search);
        mLv_search_shop = (ListView) findViewById(R.id.lv_search_result);
        back = (TextView) findViewById(R.id.tv_back);
        delete = (ImageView) findViewById(R.id.im_history);
        mTv_select = (TextView) findViewById(R.id.tv_select);
        mRl_select = (RelativeLayout) findViewById(R.id.rl_select);
        mRv_search_result = (RecyclerView) findViewById(R.id.rv_search_result);
        // Two columns, vertical scroll; SpaceItemDecoration relies on this count to tell left
        // items from right items by position parity.
        mGridManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        mRv_search_result.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter data is cast to RentSearchInfo.DataBean, which matches what setAdapte
                // supplies. The chosen id is stored on the shared PersonManager record for
                // RentPeopleInfoActivity, and the search screen finishes, so Back does not return
                // to it.
                RentSearchInfo.DataBean data = (RentSearchInfo.DataBean) adapter.getData().get(position);
                PersonManager.getInstance().getPersonInfo().user_showid = data.getU();
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent);
                SearchActivity.this.finish();
            }
        });

    }

    /**
     * The first call builds the adapter, adds the spacing decoration and attaches the grid
     * manager. Later calls only swap in new data, so the decoration is not added again and spacing
     * does not stack.
     */
    public void setAdapte(List<RentSearchInfo.DataBean> data) {
        if (mRentSearchAdapter == null) {
            mRentSearchAdapter = new RentSearchAdapter(R.layout.adapter_item_square, data);
            mRv_search_result.addItemDecoration(new SearchActivity.SpaceItemDecoration(DensityUtils.dp2px(SearchActivity.this, 8)));
            mRv_search_result.setLayoutManager(mGridManager);
            mRv_search_result.setAdapter(mRentSearchAdapter);
        } else {
            mRentSearchAdapter.setNewData(data);
        }
    }

    /**
     * Spaces a two-column grid so the outer margins equal the gap between columns, with the same
     * space above each item.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Even positions are in the left column. For example, if dp2px(8) returns 16, a left
            // item gets left 16 and right 8 and a right item gets left 8 and right 16, so the two
            // halves meet to form a 16 px gap between columns and the outer edges also get 16.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else {
                outRect.right = mSpace;
                outRect.left = mSpace / 2;
            }
            outRect.top = mSpace;
        }
    }
}
