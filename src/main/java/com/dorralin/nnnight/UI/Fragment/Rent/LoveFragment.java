/*
 * Shows a ranked list of people in a two-column grid: the first server page fills a header with
 * three top entries and the grid below, and further pages are appended as the user scrolls.
 * initData sends the first page request, and its callback calls setAdapte, which on first use
 * builds the adapter together with the header and footer views, so the header fields exist before
 * the callback fills them. Reaching the end of the grid triggers the load-more listener, which
 * advances currentPager and calls getNewData after a delay; getNewData rolls the page back on a
 * failed load. Tapping a header slot or a grid item stores that person's u in the PersonManager
 * singleton and opens RentPeopleInfoActivity, with nothing passed in the intent.
 */
package com.dorralin.nnnight.UI.Fragment.Rent;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Rent.Square;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetLoveInfo;
import com.dorralin.nnnight.Parse.Rent.NP_LoveInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.LoveAdapter;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 甜心榜
 */

public class LoveFragment extends Fragment {
    private View mView;
    private RecyclerView recyclerView;
    private GridLayoutManager mGridManager;
    private List<Square> mData = new ArrayList<>();
    private View view;
    private ImageView love_iv_photo1, love_iv_photo2, love_iv_photo3;
    private TextView tv_love_name1, tv_love_name2, tv_love_name3;
    private TextView tv_love_price1, tv_love_price2, tv_love_price3;
    private TextView tv_love_title1, tv_love_title2, tv_love_title3;
    private LoveAdapter mLoveAdapter;
    private boolean isErr = true;
    /**
     * Holds the adapter's data count as last read by the load-more listener; it is written only
     * there and compared against TOTAL_COUNTER.
     */
    private int currentCounter;
    /**
     * Cap on loaded items: once the adapter holds 100 or more, load-more stops and reports that
     * there is no more data.
     */
    private static final int TOTAL_COUNTER = 100;
    /**
     * Page number sent with each request, starting at 1. The load-more listener increments it
     * before asking for the next page, and getNewData decrements it again on a null body, a
     * non-200 state or a network failure, so the same page is asked for on the next attempt.
     */
    private int currentPager = 1;
    private int page = 1;
    /**
     * Last page of items appended by getNewData; on each success the field is replaced by the
     * response's own list.
     */
    private List<GetLoveInfo.DataBean.AccessBean> new_mData = new ArrayList<>();
    private List<GetLoveInfo.DataBean.HumanBean> human = new ArrayList<>();
    private RelativeLayout r1, r2, r3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_love, container, false);
        // The request is sent before initView runs, but its callback reaches recyclerView and
        // mGridManager through setAdapte, so it relies on initView having set them by the time the
        // response is handled.
        initData();
        initView();
        return mView;
    }


    private void initData() {
        new NP_LoveInfo("" + currentPager).doHttp(new Callback<GetLoveInfo>() {
            @Override
            public void onResponse(Call<GetLoveInfo> call, Response<GetLoveInfo> response) {
                GetLoveInfo getLoveInfo = response.body();
                // A missing body or a fragment no longer attached to an activity ends handling;
                // getHeaderView needs getActivity() to inflate the header.
                if (getLoveInfo == null || getActivity() == null) {
                    return;
                }
                getLoveInfo.checkState();
                // Only state "200" fills the list and header; any other state, and a failed
                // request, leave the screen empty with no retry.
                if (getLoveInfo.state.equals("200")) {
                    List<GetLoveInfo.DataBean.AccessBean> access = getLoveInfo.data.access;
                    // Must come before the header code below: on its first call setAdapte inflates
                    // the header and assigns love_iv_photo*, tv_love_name* and r1..r3, which would
                    // otherwise still be null here.
                    setAdapte(access);
                    // 头部展示前三名
                    if (getLoveInfo.data.human.size() >= 3) {
                        // The slots are not filled in list order: slot 1 takes human[1], slot 2
                        // human[0] and slot 3 human[2], and the click listeners below follow the
                        // same mapping. With fewer than three entries the header keeps its layout
                        // defaults and gets no click listeners.
                        ImageLoader.getInstance().displayImage(getLoveInfo.data.human.get(1).getHead_img(), love_iv_photo1);
                        ImageLoader.getInstance().displayImage(getLoveInfo.data.human.get(0).getHead_img(), love_iv_photo2);
                        ImageLoader.getInstance().displayImage(getLoveInfo.data.human.get(2).getHead_img(), love_iv_photo3);
                        tv_love_name1.setText(getLoveInfo.data.human.get(1).getNick());
                        tv_love_name2.setText(getLoveInfo.data.human.get(0).getNick());
                        tv_love_name3.setText(getLoveInfo.data.human.get(2).getNick());
                        r1.setOnClickListener(new View.OnClickListener() {//点击进入个人详情
                            @Override
                            public void onClick(View v) {
                                // The person's u reaches RentPeopleInfoActivity through shared
                                // PersonManager state rather than the intent, so it has to be set
                                // before startActivity.
                                PersonManager.getInstance().getPersonInfo().user_showid = getLoveInfo.data.human.get(1).u;
                                Intent intent = new Intent();
                                intent.setClass(mView.getContext(), RentPeopleInfoActivity.class);
                                startActivity(intent);
                            }
                        });
                        r2.setOnClickListener(new View.OnClickListener() {//点击进入个人详情
                            @Override
                            public void onClick(View v) {
                                PersonManager.getInstance().getPersonInfo().user_showid = getLoveInfo.data.human.get(0).u;
                                Intent intent = new Intent();
                                intent.setClass(mView.getContext(), RentPeopleInfoActivity.class);
                                startActivity(intent);
                            }
                        });
                        r3.setOnClickListener(new View.OnClickListener() {//点击进入个人详情
                            @Override
                            public void onClick(View v) {
                                PersonManager.getInstance().getPersonInfo().user_showid = getLoveInfo.data.human.get(2).u;
                                Intent intent = new Intent();
                                intent.setClass(mView.getContext(), RentPeopleInfoActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<GetLoveInfo> call, Throwable t) {

            }
        });
    }

    /**
     * On the first call it builds the adapter around the given list, attaches the grid manager,
     * spacing, header, footer and load-more listener, then sets it on recyclerView; later calls
     * only replace the adapter's data with the new list.
     */
    public void setAdapte(List<GetLoveInfo.DataBean.AccessBean> list) {
        if (mLoveAdapter == null) {
            mLoveAdapter = new LoveAdapter(R.layout.adapter_item_loves, list);
            recyclerView.setLayoutManager(mGridManager);
            // The gap is 7dp converted to pixels for the screen's density; SpaceItemDecoration
            // splits it between the two columns.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mView.getContext(), 7)));
            mLoveAdapter.addHeaderView(getHeaderView());//添加头布局
            mLoveAdapter.addFooterView(getFooterView());//添加尾布局
            mLoveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Each load-more trigger is decided on the adapter's data count: fewer than 10
                    // items means the first page was the whole list and loading ends; 100 or more
                    // stops with a toast; otherwise the next page is requested. Example: 20 items
                    // loaded with currentPager 2 → currentPager becomes 3 and page 3 is requested
                    // two seconds later.
                    currentCounter = getCurrentAdapterDataSize();
                    if (getCurrentAdapterDataSize() < 10) {
                        mLoveAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            mLoveAdapter.loadMoreEnd(false);
                            ToastUtil.show(mView.getContext(), "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                // Incremented before the delayed request so getNewData sends the
                                // new page number; getNewData undoes this if the request fails.
                                currentPager += 1;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The page is asked for when the 2000 ms delay ends;
                                        // getNewData appends it when it arrives.
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                isErr = true;
                                mLoveAdapter.loadMoreFail();
                            }
                        }
                    }

                }
            }, recyclerView);
            recyclerView.setAdapter(mLoveAdapter);
        } else {
            mLoveAdapter.setNewData(list);
        }
    }

    /**
     * Number of data items in the adapter, or 0 before the adapter exists.
     */
    private int getCurrentAdapterDataSize() {
        if (mLoveAdapter == null) {
            return 0;
        } else {
            return mLoveAdapter.getData().size();
        }
    }

    /**
     * Requests page currentPager and appends its items to the adapter when the response arrives.
     * The value returned is new_mData as it stands when the request is sent, before any response,
     * so it holds the previous page's list rather than this one's.
     */
    private List<GetLoveInfo.DataBean.AccessBean> getNewData() {
        new NP_LoveInfo("" + currentPager).doHttp(new Callback<GetLoveInfo>() {
            @Override
            public void onResponse(Call<GetLoveInfo> call, Response<GetLoveInfo> response) {
                GetLoveInfo getLoveInfo = response.body();
                // Each failure path decrements currentPager and calls loadMoreFail, so the adapter
                // shows a retry and the same page number is sent again.
                if (getLoveInfo == null) {
                    currentPager -= 1;
                    mLoveAdapter.loadMoreFail();
                    return;
                }
                getLoveInfo.checkState();
                if (getLoveInfo.state.equals("200")) {
                    // An empty page ends loading and leaves currentPager at the page that came
                    // back empty.
                    if (getLoveInfo.data.access.isEmpty()) {
                        mLoveAdapter.loadMoreEnd(false);
                        return;
                    }
                    // The old list object is emptied first, and then the field is pointed at the
                    // list from the response, which is appended.
                    new_mData.clear();
                    new_mData = getLoveInfo.data.access;
                    mLoveAdapter.addData(new_mData);
                    mLoveAdapter.loadMoreComplete();
                } else {
                    currentPager -= 1;
                    mLoveAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetLoveInfo> call, Throwable t) {
                currentPager -= 1;
                mLoveAdapter.loadMoreFail();
            }
        });

        return new_mData;
    }

    private void initView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.square_rv_list);
        // Two columns, vertical, not reversed; setAdapte attaches it to recyclerView once the
        // first page arrives.
        mGridManager = new GridLayoutManager(mView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        //item点击按钮
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is read from the adapter's data and must be an AccessBean; as
                // with the header, the person's u goes to RentPeopleInfoActivity through
                // PersonManager.
                GetLoveInfo.DataBean.AccessBean access = (GetLoveInfo.DataBean.AccessBean) adapter.getData().get(position);
                PersonManager.getInstance().getPersonInfo().user_showid = access.u;
                Intent intent = new Intent();
                intent.setClass(mView.getContext(), RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives every grid cell the full gap on top and splits the horizontal gap unevenly by adapter
     * position parity. Positions count the header view too, so with one header the first data item
     * sits at position 1 and is treated as odd.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Even positions get half the gap on the left and the full gap on the right, odd
            // positions the reverse. Example: mSpace 21 px → even item left 10, right 21; odd item
            // left 21, right 10, the half rounded down by integer division.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = mSpace / 2;
                outRect.right = mSpace;
            } else {
                outRect.right = mSpace / 2;
                outRect.left = mSpace;
            }
            outRect.top = mSpace;
        }
    }

    private View getHeaderView() {
        // Inflated with recyclerView's parent only to supply layout parameters and not attached;
        // the fields assigned here are filled later by initData's callback.
        view = getActivity().getLayoutInflater().inflate(R.layout.adapter_item_header_love, (ViewGroup) recyclerView.getParent(), false);
        love_iv_photo1 = (ImageView) view.findViewById(R.id.love_iv_photo1);
        love_iv_photo2 = (ImageView) view.findViewById(R.id.love_iv_photo2);
        love_iv_photo3 = (ImageView) view.findViewById(R.id.love_iv_photo3);
        tv_love_name1 = (TextView) view.findViewById(R.id.tv_love_name1);
        tv_love_name2 = (TextView) view.findViewById(R.id.tv_love_name2);
        tv_love_name3 = (TextView) view.findViewById(R.id.tv_love_name3);
        r1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        r2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        r3 = (RelativeLayout) view.findViewById(R.id.rl_3);


        return view;
    }

    //动态给View设置Drawable
    private void setbackgrounds(int shape, View view) {
        Drawable drawable = getResources().getDrawable(shape);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        view.setBackground(drawable);
    }

    /**
     * @return 尾布局
     */
    public View getFooterView() {
        // Inflated the same way as the header; setAdapte adds it once, below the grid.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_near_shop_footer, (ViewGroup) recyclerView.getParent(), false);
        return view;
    }

}
