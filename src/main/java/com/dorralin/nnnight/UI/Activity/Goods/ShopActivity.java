/*
 * Shows one shop's page: header with its name, intro, contact name and portrait, a search button,
 * a share button, a follow toggle, a call button and two swipeable tabs for the shop's goods and
 * its details. Every shop field is read from the shared NewGoodsManager.current_Shop, which must
 * be set before this activity starts. onCreate installs the toolbar and then calls initData before
 * initView; both are protected hooks, and initView does all the view binding and listener setup.
 * The follow toggle and the call button each check login state through PersonManager before
 * acting.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.Fragment.Shop.NewGoodsListFragment;
import com.dorralin.nnnight.UI.Fragment.Shop.ShopsInfoFragment;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends AppCompatActivity {

    /**
     * Tab labels, matched by index to the fragments added to list in initView, so both must stay
     * the same length and order.
     */
    private String[] titles = new String[]{"商品", "商家"};
    private TabLayout mTabLayout;
    private List<Fragment> list;
    private MyAdapter adapter;

    protected ViewPager viewPager;
    /**
     * Public and static, so it is shared by every ShopActivity instance; onResume points it back
     * at the resumed instance's view.
     */
    public static ImageView like;
    private ImageView back;
    protected TextView tv_title;
    protected TextView tv_title_introduce;
    private TextView mTv_call;
    private ImageView mIv_call;
    protected String apply_phone;
    public ImageView ab;
    protected TextView tv_1;
    protected TextView tv_2;
    protected TextView phone;
    protected String apply_name;
    protected RoundedImageView iv_portrait;
    protected RelativeLayout rl_title;
    private ImageView share;
    private ImageView mIv_search;
    protected StringBuilder sb = new StringBuilder();
    /**
     * Share result callback: each outcome shows a short toast that starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShopActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // initData runs first so a subclass can prepare data before initView reads current_Shop
        // and binds the views.
        initData();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the shared static field to this activity's own like icon on every resume, since
        // another instance may have overwritten it.
        like = (ImageView) findViewById(R.id.iv_like);
    }

    /**
     * Empty hook here; subclasses may override it.
     */
    protected void initData() {

    }

    protected void initView() {
        tv_1 = ((TextView) findViewById(R.id.tv_1));
        tv_2 = ((TextView) findViewById(R.id.tv_2));
        phone = ((TextView) findViewById(R.id.tv_phone));
        tv_title = (TextView) findViewById(R.id.tv_title);
        mTv_call = (TextView) findViewById(R.id.tv_call);
        mIv_search = (ImageView) findViewById(R.id.iv_search);
        // current_Shop must already be set: if it is null, this dereference throws a
        // NullPointerException and the screen fails to open.
        tv_title.setText(NewGoodsManager.getInstance().current_Shop.name);
        back = (ImageView) findViewById(R.id.shop_iv_back);

        ab = (ImageView) findViewById(R.id.ab);

        //商家信息简介
        tv_title_introduce = (TextView) findViewById(R.id.tv_title_introduce);
        tv_title_introduce.setText(NewGoodsManager.getInstance().current_Shop.content);
        //商家电话
        mIv_call = (ImageView) findViewById(R.id.iv_call);
        apply_phone = NewGoodsManager.getInstance().current_Shop.apply_phone;
        apply_name = NewGoodsManager.getInstance().current_Shop.apply_name;

        mIv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ShopActivity.this, ShopSearchActivity.class);
                startActivity(intent);

            }
        });


        // Only the contact name is shown; the phone number in apply_phone is used only by the call
        // button.
        phone.setText("联系人：" + apply_name);


        //商家肖像
        iv_portrait = (com.makeramen.roundedimageview.RoundedImageView) findViewById(R.id.iv_portrait);
        ImageLoader.getInstance().displayImage(NewGoodsManager.getInstance().current_Shop.myself_image, iv_portrait);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.finish();
            }
        });

        share = (ImageView) findViewById(R.id.iv_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop portrait URL becomes the share image, and the shop id is appended to
                // the target link so each share points at this shop.
                UMImage iv = new UMImage(ShopActivity.this, NewGoodsManager.getInstance().current_Shop.myself_image);
                new ShareAction(ShopActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withTitle(NewGoodsManager.getInstance().current_Shop.name)
                        .withText("来我的店铺看看吧\r\n在应用商店中点击打开,搜索店铺名称即可进入店铺")
                        .withMedia(iv)
                        .withTargetUrl("http://www.shop.example/shop_php/Admin/User/shop_list?id="+NewGoodsManager.getInstance().current_Shop.id)
                        .setCallback(umShareListener)
                        .open();
            }
        });

        like = (ImageView) findViewById(R.id.iv_like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ImageView likeView = (ImageView) view;

                // Without login the tap is ignored; checkIsLogin decides, and any login prompt is
                // left to it.
                if (!PersonManager.getInstance().checkIsLogin()) return;
                // Disabled until the request answers, so repeated taps cannot send overlapping
                // follow or unfollow requests.
                likeView.setClickable(false);
                //访问网络
                if (NewGoodsManager.getInstance().current_Shop.isCollected) {
                    // Already followed, so this tap unfollows; on success the icon switches to
                    // collect_merchant_3, the not-followed image used below.
                    NewGoodsManager.getInstance().current_Shop.disCollectShop(new NotifyListener() {
                        @Override
                        public void onNotify(boolean isSuccess, int code, String msg, Object object) {
                            // On failure the icon and toast are skipped and only clickability is
                            // restored.
                            if (isSuccess) {
                                likeView.setImageResource(R.mipmap.collect_merchant_3);
                                ToastUtil.show(ShopActivity.this, "取消关注成功");
                            }
                            // Re-enabled whether or not the call succeeded, so the user can retry.
                            likeView.setClickable(true);
                        }

                        @Override
                        public void onNotify(boolean isSuccess, int code, String msg) {

                        }
                    });

                } else {
                    NewGoodsManager.getInstance().current_Shop.collectShop(new NotifyListener() {
                        @Override
                        public void onNotify(boolean isSuccess, int code, String msg, Object object) {
                            if (isSuccess) {
                                likeView.setImageResource(R.mipmap.collect_merchant_4);
                                ToastUtil.show(ShopActivity.this, "关注成功");
                            }
                            likeView.setClickable(true);
                        }

                        @Override
                        public void onNotify(boolean isSuccess, int code, String msg) {

                        }
                    });
                }


            }
        });

        // Initial icon reflects the current follow state: collect_merchant_4 means followed and
        // collect_merchant_3 means not followed, matching the images the toggle sets.
        if (NewGoodsManager.getInstance().current_Shop.isCollected) {
            like.setImageResource(R.mipmap.collect_merchant_4);
        } else {
            like.setImageResource(R.mipmap.collect_merchant_3);
        }

        // The shared listener checks the view id, so only iv_call reacts.
        mIv_call.setOnClickListener(clickListener);


        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        list = new ArrayList<>();
        list.clear();
        list.add(new NewGoodsListFragment());
        list.add(new ShopsInfoFragment());
        // Both fragments are built up front and handed out by index, so page 0 is the goods list
        // and page 1 is the shop info.
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewPager);
        // With two pages the limit is 1, so both fragments stay alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(list.size()-1);

    }

    /**
     * Serves the fragments held in list, paired by index with titles; setupWithViewPager takes the
     * tab labels from getPageTitle.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Calling needs saved personal info; without it the user is sent to LoginActivity
            // instead.
            if (view.getId() == R.id.iv_call) {
                Intent intent = new Intent();
                if (PersonManager.getInstance().isHavePersonInfo) {
                    // Runtime permissions exist only from API 23, so older devices go straight to
                    // the dialer.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int checkCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1000 is the value onRequestPermissionsResult checks to
                            // open the dialer after the prompt.
                            ActivityCompat.requestPermissions(ShopActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, 1000);
                            // Returns without dialing. onRequestPermissionsResult opens the dialer
                            // whatever the result, as dialing needs no permission.
                            return;
                        }
                    }
                    // ACTION_DIAL opens the dialer with the number filled in, and the user still
                    // has to press call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + apply_phone));
                    startActivity(intent);

                } else {
                    App.getInstance().tos("请先登录");
                    Intent intent1 = new Intent(ShopActivity.this, LoginActivity.class);
                    startActivity(intent1);
                }

            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are passed to super only and ignored here.
        if (requestCode == 1000) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + apply_phone)));
        }
    }
}
