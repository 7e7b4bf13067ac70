/*
 * Shows a two-column grid of people for the screen id passed in the launching intent, titled with
 * the passed screen name, and pages more in as the user scrolls. Page 1 is requested with the last
 * known location as "longitude,latitude" (or "0"), and its answer either builds the adapter or
 * replaces the adapter's data. Each load-more raises currentPager and, two seconds later, asks for
 * that page and appends it; a failed page lowers the counter again so the same page is asked for
 * next time. Pull-to-refresh resets to page 1 and repeats the first request. Tapping a person
 * stores the id in PersonManager and opens RentPeopleInfoActivity.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetScreenPeople;
import com.dorralin.nnnight.Parse.Rent.NP_GetScreenPeople;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.ScreenPeopleAdapter;
import com.dorralin.nnnight.Utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkillScreenActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * While true, load-more asks for the next page; when false, one load-more reports a failure
     * instead and sets it back to true.
     */
    private boolean isErr = true;
    /**
     * Once the adapter holds this many items or more, load-more ends without asking for another
     * page.
     */
    private static final int TOTAL_COUNTER = 100;
    private int currentCounter;
    /**
     * Page number last asked for: 1 for the first request, raised before each later request,
     * lowered when that request fails, and reset to 1 by refresh.
     */
    private int currentPager = 1;
    private String screenId,screenName;
    /**
     * Holds the most recently appended page and is replaced by each successful page.
     */
    private List<GetScreenPeople.DataBean> new_mData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private ScreenPeopleAdapter mScreenPeopleAdapter;
    private GridLayoutManager mLayoutManager;
    private ImageView mIv_back;
    private TextView mTv_title;
    /**
     * Location text sent with the page-1 request; "0" means no usable fix was known.
     */
    private String latlng = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_screen);
        // The launching intent must carry extras, because getExtras() gives null when it has none;
        // screenId and screenName are both read from them.
        Bundle bundle = this.getIntent().getExtras();
        screenId = bundle.getString("screenId");
        screenName = bundle.getString("screenName");
        // Set before initData, because initData reads this field rather than taking the location
        // as an argument.
        latlng=getLatlng();
        // setAdapter, reached from this request's answer, uses recyclerview and
        // swipeRefreshLayout, which initView sets up.
        initData(screenId);
        initView();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only while the activity is visible; getLatlng reads whatever fix
        // LocationManager last kept.
        LocationManager.getInstance().startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    @NonNull
    private String getLatlng() {
        // Longitude comes first: a fix at latitude 31.2, longitude 121.5 gives "121.5,31.2", while
        // a null fix or a latitude of exactly 0 gives "0".
        AMapLocation location = LocationManager.getInstance().getLastLatlag();
        String latlng = "0";
        if(location!=null){
            if(location.getLatitude() != 0) {
                latlng = location.getLongitude() + "," + location.getLatitude();
            }
        }
        return latlng;
    }

    private void initData(String screenId) {
        // Always asks for page "1" with the current latlng; refresh reuses this method.
        new NP_GetScreenPeople (screenId,latlng,"1").doHttp(new Callback<GetScreenPeople>() {
            @Override
            public void onResponse(Call<GetScreenPeople> call, Response<GetScreenPeople> response) {
                GetScreenPeople getScreenPeople = response.body();
                // An empty body (Retrofit gives null for unsuccessful responses) leaves the list
                // as it is, and so does a network failure, whose handler is empty.
                if (getScreenPeople == null) {
                    return;
                }
                getScreenPeople.checkState();
                // Only state "200" shows data; any other state changes nothing on screen.
                if (getScreenPeople.state.equals("200")){
                    setAdapter (getScreenPeople.getData () );

                }
            }

            @Override
            public void onFailure(Call<GetScreenPeople> call, Throwable t) {
            }
        });
    }
    private void initView() {
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(screenName);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById (R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources( R.color.colorBg, R.color.c_e1b971, R.color.c_666666);
        recyclerview = (RecyclerView) findViewById (R.id.rv_list);
        // The two-column vertical manager is created here but attached only when the first data
        // arrives in setAdapter.
        mLayoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data, so after appends or a refresh
                // the position matches what is on screen.
                GetScreenPeople.DataBean dataBean = (GetScreenPeople.DataBean) adapter.getData().get(position);
                // The chosen person is handed over through PersonManager's shared person info, not
                // through the intent.
                PersonManager.getInstance().getPersonInfo().user_showid = dataBean.getId();
                Intent intent = new Intent();
                intent.setClass(SkillScreenActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * The first call builds the adapter and attaches the layout manager, an 8 dp spacing
     * decoration, the load-more listener and the refresh listener; later calls only replace the
     * data, which keeps all of those.
     */
    public void setAdapter(final List<GetScreenPeople.DataBean> mData){
        if (mScreenPeopleAdapter == null) {
            mScreenPeopleAdapter = new ScreenPeopleAdapter(R.layout.adapter_item_square,mData);
            recyclerview.setLayoutManager(mLayoutManager);
            recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this,8f)));
            recyclerview.setHasFixedSize(true);
            mScreenPeopleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter=getCurrentAdapterDataSize();
                    // Example: 7 items means page 1 was short, so loading ends at once; 40 items
                    // leads to a page request; 100 items reaches TOTAL_COUNTER and ends.
                    if (getCurrentAdapterDataSize ()<10){
                        mScreenPeopleAdapter.loadMoreEnd(true);
                    }else {
                        currentCounter=getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER){
//                数据全部加载完毕
                            mScreenPeopleAdapter.loadMoreEnd(false);
                        }else {
                            if (isErr) {
                                currentCounter=getCurrentAdapterDataSize();
                                // The page number goes up now, and the page is asked for 2
                                // seconds later; getNewData appends it when it arrives.
                                currentPager++;
                                // The Handler is made on the main thread, so getNewData runs there
                                // after the 2000 ms delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                        } else {
                            isErr = true;
                            mScreenPeopleAdapter.loadMoreFail();
                        }
                    }
                }
                }
            },recyclerview);
            recyclerview.setAdapter(mScreenPeopleAdapter);
//            下拉刷新
            swipeRefreshLayout.setOnRefreshListener(this);
        }else{
            // Replaces rather than appends, so after a refresh the list starts again from page 1.
            mScreenPeopleAdapter.setNewData(mData);
        }
    }
    //        返回适配器得数据数量
    private int getCurrentAdapterDataSize(){
        // Gives 0 until the first successful response has created the adapter.
        if (mScreenPeopleAdapter ==null){
            return 0;
        }else{
            return mScreenPeopleAdapter.getData().size();
        }
    }

    /**
     * Returns new_mData as it stands when the request is sent; the new page only replaces it
     * later, in the callback.
     */
    private List<GetScreenPeople.DataBean> getNewData(){
        // Later pages are requested with location "0". new_mData is filled when the answer comes,
        // and the page is appended then.
        new NP_GetScreenPeople (screenId,"0",""+currentPager).doHttp(new Callback<GetScreenPeople>() {
            @Override
            public void onResponse(Call<GetScreenPeople> call, Response<GetScreenPeople> response) {
                GetScreenPeople bean = response.body();
                if (bean == null) {
                    // Example: if page 3 fails, the counter drops back to 2, and the next
                    // load-more raises it to 3 again and retries that page.
                    currentPager--;
                    mScreenPeopleAdapter.loadMoreFail();
                    return;
                }
                bean.checkState();
                if (bean.state.equals("200")){
                    // An empty page means no more data, so loading ends and no further page is
                    // requested.
                    if (bean.getData().isEmpty()) {
                        mScreenPeopleAdapter.loadMoreEnd(false);
                        return;
                    }
                    new_mData.clear();
                    new_mData = bean.getData();
                    // Appending and then marking loading complete lets the next scroll to the end
                    // trigger another request.
                    mScreenPeopleAdapter.addData(new_mData);
                    mScreenPeopleAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mScreenPeopleAdapter.loadMoreFail();
                }
            }
            @Override
            public void onFailure(Call<GetScreenPeople> call, Throwable t) {
                currentPager--;
                mScreenPeopleAdapter.loadMoreFail();
            }
        });
        return new_mData;
    }
    @Override
    public void onRefresh() {
        // After 2 s the page counter is reset and page 1 is asked for again; the spinner stops at
        // that moment, before the answer arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPager = 1;
                initData(screenId);
                mScreenPeopleAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);

    }

    //    列表项的间隔填充
    class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        /**
         * Gap in pixels, set from 8 dp in setAdapter.
         */
        int mSpace;
        public SpaceItemDecoration(int space){
            mSpace = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Even adapter positions form the left column: each outer edge gets the full gap and
            // each inner edge half of it, so two neighbours add up to one full gap. With 8 px, the
            // left item gets left 8 and right 4, the right item gets left 4 and right 8, and the
            // gap between them is 8.
            if (parent.getChildAdapterPosition(view)%2==0){
                outRect.left = mSpace;
                outRect.right = mSpace/2;
            }else{
                outRect.right = mSpace;
                outRect.left = mSpace/2;
            }
            outRect.top = mSpace;
        }
    }
}
