/*
 * Builds the app's home page. onCreateView inflates the layout and wires click listeners that open
 * other screens. onStart sets the city label from the last location fix, and onResume refreshes
 * that label and reloads home-page data through NewGoodsManager. When a load succeeds, the
 * callback reads the manager's shared fields (notice_flag, bannerImages, shoplist, love_list,
 * human_list) to pick the message icon, fill the image cycle view and the shop banner, and load
 * thumbnails with Glide. The fragment also registers itself as RongIM's user info provider,
 * answering id lookups from PersonManager's friend list.
 */
package com.dorralin.nnnight.UI.Fragment.MainPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.Parse.Data.Goods.NewMainPageGoodsInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.GoodShopActivity;
import com.dorralin.nnnight.UI.Activity.Goods.SearchActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Other.CityPickerActivity;
import com.dorralin.nnnight.UI.Activity.Other.MoveLoveActivity;
import com.dorralin.nnnight.UI.Activity.Other.WebActivity;
import com.dorralin.nnnight.UI.Activity.Rent.NeedHallActivity;
import com.dorralin.nnnight.UI.Activity.Rent.NewRentPeopleActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleActivity;
import com.dorralin.nnnight.UI.Activity.Rent.SkillClassActivity;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.ImageCycleView;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Acts as RongIM.UserInfoProvider so the chat library can ask this fragment for a user's name and
 * avatar by id. The registration is done in findId.
 */
public class MainFragmentNew extends Fragment implements RongIM.UserInfoProvider {


    private CardView cardView1;
    private CardView cardView2;
    private View mView;
    private ImageButton mIb_msg;
    private ImageView mTv_search;
    private ImageCycleView mIcv_cycleView;
    private RelativeLayout mRl_square;
    private RelativeLayout mRl_rent;
    private RelativeLayout mRl_skill_classes;
    private TextView mTv_city;
    private ImageView mIv_square;
    private ImageView mIv_skill;
    private ImageView mIv_rent;
    /**
     * Holds "longitude,latitude", longitude first, once initCity sees a fix, for example
     * "102.7,25.0". It is reset to "0" when there is no fix.
     */
    private String lanlng = "0";
    private LinearLayout mainshop;
    private Button mBt_needhall;
    private MZBannerView mMZBanner;
    private ScrollView scrollView;
    /**
     * The city name from the last location fix. It stays null until initCity sees a fix with a
     * nonzero latitude.
     */
    private String city;
    /**
     * Copied from NewGoodsManager.notice_flag after each successful load. A value of 1 selects the
     * main_massage1 icon; any other value selects main_massage.
     */
    private int flag = 0;

    private LinearLayout mLl_loves;
    private ImageView mIv_love_1;
    private ImageView mIv_love_2;
    private ImageView mIv_love_3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. mView
        // must be assigned before initView, since findId looks up every child view on it.
        mView = inflater.inflate(R.layout.fragment_main_layout_new, container, false);
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before onResume on each start, so a selected city is already stored, when one is
        // available, by the time onResume reads it. In the no-fix branch, runOnUiThread runs its
        // Runnable immediately because onStart is already on the UI thread.
        initCity();
    }

    /**
     * The result arrives through the three-argument onNotify. The UI then reads NewGoodsManager's
     * fields rather than a passed object. Because onResume calls this method, the page reloads
     * every time it returns to the foreground.
     */
    public void initData() {
        NewGoodsManager.getInstance().initMainPageInfo(new NotifyListener() {
            @Override
            public void onNotify(boolean isSuccess, int code, String msg, Object obj) {

            }

            @Override
            public void onNotify(boolean isSuccess, int code, String msg) {
                // On failure the views keep whatever the previous successful load put in them.
                if (!isSuccess) {
                    return;
                }
                flag = NewGoodsManager.getInstance().notice_flag;
                if(flag==1){
                    mIb_msg.setImageResource(R.mipmap.main_massage1);
                }else{
                    mIb_msg.setImageResource(R.mipmap.main_massage);
                }
                // Each banner URL is drawn by Universal Image Loader through the displayImage
                // callback. Clicks on these images are ignored.
                mIcv_cycleView.setImageResources(NewGoodsManager.getInstance().bannerImages, true, new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void displayImage(String imageURL, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(imageURL, imageView);
                    }

                    @Override
                    public void onImageClick(int position, View imageView) {
                    }
                });
                // Pages are replaced only when the list is non-empty, so an empty shop list leaves
                // the previous pages showing. The page indicator is hidden either way.
                if (NewGoodsManager.getInstance().shoplist.size() > 0) {
                    mMZBanner.setPages(NewGoodsManager.getInstance().shoplist, new MZHolderCreator<ViewPagerHolder>() {
                        @Override
                        public ViewPagerHolder createViewHolder() {
                            return new ViewPagerHolder();
                        }
                    });
                    mMZBanner.setIndicatorVisible(false);
                }

                // Both lists need at least three entries because the code below reads indices 0 to
                // 2 of each. With, for example, five love items but two human items, none of the
                // thumbnails below are loaded.
                if (NewGoodsManager.getInstance().love_list.size() < 3 || NewGoodsManager.getInstance().human_list.size() < 3) {
                    return;
                }
//                love
                Glide.with(mView.getContext()).load(NewGoodsManager.getInstance().love_list.get(0).getImage()).into(mIv_love_1);
                Glide.with(mView.getContext()).load(NewGoodsManager.getInstance().love_list.get(1).getImage()).into(mIv_love_2);
                Glide.with(mView.getContext()).load(NewGoodsManager.getInstance().love_list.get(2).getImage()).into(mIv_love_3);

//                模特三个
                Glide.with(mView.getContext()).load(NewGoodsManager.getInstance().human_list.get(0).getPic_url()).into(mIv_square);
                Glide.with(mView.getContext()).load(NewGoodsManager.getInstance().human_list.get(1).getPic_url()).into(mIv_rent);
                Glide.with(mView.getContext()).load(NewGoodsManager.getInstance().human_list.get(2).getPic_url()).into(mIv_skill);

                Glide.with(mView.getContext())
                        .load(NewGoodsManager.getInstance().human_list.get(0).getPic_url())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                BitmapDrawable drawable = new BitmapDrawable(resource);

                            }
                        });

                Glide.with(mView.getContext())
                        .load(NewGoodsManager.getInstance().human_list.get(1).getPic_url())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                BitmapDrawable drawable = new BitmapDrawable(resource);

                            }
                        });

            }
        });
    }

    /**
     * findId must run first, because every listener set here is attached to a view field that
     * findId assigns.
     */
    private void initView() {
        findId();
        mTv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mView.getContext(), CityPickerActivity.class);
                startActivity(intent);
            }
        });

        mTv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mView.getContext(), SearchActivity.class);
                // The search screen receives the currently selected city under the extra key
                // "city".
                intent.putExtra("city", PersonManager.getInstance().getPersonSelectCity());
                startActivity(intent);
            }
        });
        mIb_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. With no stored person info, the user sees a toast and the
                // login screen. When logged in but not connected, only a toast is shown. Otherwise
                // isMainMessage is set to "1" and HomeActivity opens.
                if (PersonManager.getInstance().isHavePersonInfo) {
                    if (PersonManager.getInstance().isConnect) {
                        PersonManager.getInstance().isMainMessage = "1";
                        startActivity(new Intent(mView.getContext(), HomeActivity.class));
                    } else {
                        ToastUtil.show(mView.getContext(), "网络出错啦，请稍后再试");
                    }
                } else {
                    App.getInstance().tos("请先登录");
                    Intent intent = new Intent(mView.getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mainshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mView.getContext(), GoodShopActivity.class);
                startActivity(intent);
            }
        });
        mRl_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static currentP on RentPeopleActivity to 0 before opening
                // NewRentPeopleActivity.
                RentPeopleActivity.currentP = 0;
                Intent intent = new Intent(mView.getContext(), NewRentPeopleActivity.class);
                startActivity(intent);
            }
        });

        mRl_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mView.getContext(), NeedHallActivity.class);
                startActivity(intent);
            }
        });
        mRl_skill_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mView.getContext(), SkillClassActivity.class);
                startActivity(intent);
            }
        });

        mLl_loves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mView.getContext(), MoveLoveActivity.class);
                startActivity(intent);
            }
        });

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes shoplist, the same list handed to setPages. The clicked shop is
                // stored in the shared current_Shop field before ShopActivity starts.
                NewGoodsManager.getInstance().current_Shop = NewGoodsManager.getInstance().shoplist.get(position);
                Intent intent = new Intent(mView.getContext(), ShopActivity.class);
                startActivity(intent);
            }
        });

        mIv_love_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each love image checks its own index: the first needs at least one item, the
                // second two and the third three. The article title and URL go through
                // WebActivity's static fields, which are set before the activity starts.
                if (NewGoodsManager.getInstance().love_list.size() < 1) return;
                Intent intent = new Intent();
                intent.setClass(mView.getContext(),WebActivity.class);
                WebActivity.title=NewGoodsManager.getInstance().love_list.get(0).title;
                WebActivity.web_url=NewGoodsManager.getInstance().love_list.get(0).article_url;
                startActivity(intent);
            }
        });

        mIv_love_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewGoodsManager.getInstance().love_list.size() < 2) return;
                Intent intent = new Intent();
                intent.setClass(mView.getContext(),WebActivity.class);
                WebActivity.title=NewGoodsManager.getInstance().love_list.get(1).title;
                WebActivity.web_url=NewGoodsManager.getInstance().love_list.get(1).article_url;
                startActivity(intent);
            }
        });

        mIv_love_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewGoodsManager.getInstance().love_list.size() < 3) return;
                Intent intent = new Intent();
                intent.setClass(mView.getContext(),WebActivity.class);
                WebActivity.title=NewGoodsManager.getInstance().love_list.get(2).title;
                WebActivity.web_url=NewGoodsManager.getInstance().love_list.get(2).article_url;
                startActivity(intent);
            }
        });
    }

    /**
     * Walks PersonManager.userIdList and returns a UserInfo built from the first friend whose id
     * equals s, with the head image parsed as the portrait URI. For each non-matching friend
     * visited before that, it pushes the signed-in user's own id, name and face URL into RongIM's
     * cache. It returns null when no friend matches or the list is empty.
     */
    @Override
    public UserInfo getUserInfo(String s) {

        for (Friend allfriend : PersonManager.getInstance().userIdList) {
            if (allfriend.getId().equals(s)) {
                UserInfo userInfo = new UserInfo(allfriend.getId(), allfriend.getName(), Uri.parse(allfriend
                        .getHead_img()));
                return userInfo;
            } else {
                RongIM.getInstance().refreshUserInfoCache(
                        new UserInfo(
                                PersonManager.getInstance().getPersonInfo().user_id,
                                PersonManager.getInstance().getPersonInfo().user_name,
                                Uri.parse(PersonManager.getInstance().getPersonInfo().user_face_url)));
            }
        }
        return null;
    }


    /**
     * A static nested class, so it holds no reference to the fragment. MZBannerView gets one
     * instance per page from the creator passed in initData. createView inflates the banner item
     * and keeps its image view, and onBind loads the shop's logo into it with Glide.
     */
    public static final class ViewPagerHolder implements MZViewHolder<NewMainPageGoodsInfo.DataBean.ShopListBean> {
        private ImageView mImageView;
        private TextView mTitle;
        private TextView mDesc;

        @Override
        public View createView(Context context) {
            // Inflated without a parent because the banner view adds the returned page view
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.normal_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.normal_banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, NewMainPageGoodsInfo.DataBean.ShopListBean shopListBean) {

            Glide.with(context).load(shopListBean.logo).into(mImageView);
        }
    }

    /**
     * A location whose latitude is exactly 0 counts as having no fix. With a fix, the located city
     * becomes the selected city when none is selected yet.
     */
    private void initCity() {
        AMapLocation aMapLocation = LocationManager.getInstance().getLastLatlag();
        if (aMapLocation != null && aMapLocation.getLatitude() != 0) {
            Log.i("coyc", "定位成功");
            city = LocationManager.getInstance().getLastLatlag().getCity();
            // The selected city is overwritten only when it is empty, so an earlier selection
            // survives a new fix.
            if (PersonManager.getInstance().getPersonSelectCity().equals(""))
                PersonManager.getInstance().setPersonSelectCity(city);
            String city_name = PersonManager.getInstance().getPersonSelectCity();
            // After the previous step, the selected city can still be empty only if the located
            // city was itself empty. In that case the label falls back to the located city.
            if (city_name.equals("")) {
                mTv_city.setText(city);
            } else {
                mTv_city.setText(city_name);
            }
            lanlng = aMapLocation.getLongitude() + ","
                    + aMapLocation.getLatitude();
        } else {
            // No location fix yet: fall back to the default city
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lanlng = "0";
                    mTv_city.setText("昆明市");
                    if (PersonManager.getInstance().getPersonSelectCity().equals(""))
                        PersonManager.getInstance().setPersonSelectCity("昆明市");
                }
            });
        }
    }

    /**
     * Besides looking up views, this registers the fragment with RongIM as user info provider. The
     * true flag asks RongIM to cache the returned info. It also copies the signed-in user's id
     * into PersonManager.touserId.
     */
    private void findId() {
        RongIM.setUserInfoProvider(this, true);
        PersonManager.getInstance().touserId = PersonManager.getInstance().getPersonInfo().user_id;

        mRl_square = (RelativeLayout) mView.findViewById(R.id.rl_square);
        mRl_rent = (RelativeLayout)mView.findViewById(R.id.rl_rent);
        mRl_skill_classes = (RelativeLayout)mView.findViewById(R.id.rl_skill_classes);
        scrollView = (ScrollView) mView.findViewById(R.id.sv_sv);
        mTv_city = (TextView) mView.findViewById(R.id.tv_city);
        mTv_search = (ImageView) mView.findViewById(R.id.iv_search);
        mIb_msg = (ImageButton) mView.findViewById(R.id.ib_msg);
        mainshop = (LinearLayout) mView.findViewById(R.id.ll_main_shop);
        mIv_square = (ImageView) mView.findViewById(R.id.iv_square);
        mIv_rent = (ImageView) mView.findViewById(R.id.iv_rent);
        mIv_skill = (ImageView) mView.findViewById(R.id.iv_skill);
        mIcv_cycleView = (ImageCycleView) mView.findViewById(R.id.ivc_image_cycle_view);
        mMZBanner = (MZBannerView) mView.findViewById(R.id.banner);
        mBt_needhall = (Button) mView.findViewById(R.id.bt_needhall);
        mMZBanner = (MZBannerView) mView.findViewById(R.id.banner);
        mLl_loves = (LinearLayout) mView.findViewById(R.id.ll_loves);
        mIv_love_1 = (ImageView) mView.findViewById(R.id.iv_love_1);
        mIv_love_2 = (ImageView) mView.findViewById(R.id.iv_love_2);
        mIv_love_3 = (ImageView) mView.findViewById(R.id.iv_love_3);
    }

    /**
     * The label prefers the selected city and falls back to the located city. After that, the
     * home-page data is reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        String city_name = PersonManager.getInstance().getPersonSelectCity();
        if (city_name.equals("")) {
            mTv_city.setText(city);
        } else {
            mTv_city.setText(PersonManager.getInstance().getPersonSelectCity());
        }

        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops LocationManager's updates whenever the fragment leaves the screen. initCity only
        // reads the last stored fix.
        LocationManager.getInstance().stopLocation();
    }
}
