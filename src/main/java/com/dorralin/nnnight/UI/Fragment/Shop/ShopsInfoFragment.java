/*
 * Loads the current shop's details from the server, copies them into NewGoodsManager's current
 * shop, and fills the info page. The page shows the score and star bar, address, opening hours,
 * activity text, a photo grid and a static map image. The response handler also sets the collect
 * icon on ShopActivity.like and wires the taps: the address opens NavigationActivity, a photo
 * opens ImagePagerActivity at that photo, and the map opens a bottom popup. Each popup button
 * launches a navigation app at the stored lat and lon if that package is installed, or else opens
 * its market page, and then closes the popup.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopDetail;
import com.dorralin.nnnight.Parse.Shop.NP_GetShopDetail;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.NavigationActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Adapter.Shop.ActiveAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.ShopImgAdapter;
import com.dorralin.nnnight.UI.View.StarBar;
import com.dorralin.nnnight.Utils.photo.ImagePagerActivity;
import com.dorralin.nnnight.Utils.photo.NoScrollGridAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsInfoFragment extends Fragment {

	
	private TextView tv_score;
	private  StarBar starBar;
	private TextView tv_shop_address;
	private TextView tv_shop_opentime;
	private ListView lv_active;
	private GridView gv_fact;
	private ActiveAdapter activeAdapter;
	private ShopImgAdapter shopImgAdapter;
	private TextView tv_active;
	private ImageView shopmap;// 地图
	private PopupWindow popupWindow;
	/**
	 * Longitude and latitude as text, split from the shop's coordinate string and read later by
	 * the navigation buttons.
	 */
	private String lon;
	private String lat;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shopsinfo,container,false);
		this.initView(view);
		// initView must run first because the response handler writes into the views it looks up.
		this.initData();
		return view;
	}
	private void initView(View view){
		tv_score = (TextView) view.findViewById(R.id.tv_score);
		tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_address);
		tv_shop_opentime = (TextView) view.findViewById(R.id.tv_shop_opentime);
		lv_active = (ListView) view.findViewById(R.id.lv_active);
		gv_fact = (GridView) view.findViewById(R.id.gv_fact);
		starBar =(StarBar) view.findViewById(R.id.starbar);
		tv_active=(TextView)view.findViewById(R.id.tv_active);
		shopmap=view.findViewById(R.id.iv_static_map);//静态图展示页面
	}

	//初始化数据

	private void initData(){
		new NP_GetShopDetail(NewGoodsManager.getInstance().current_Shop.id).doHttp(new Callback<GetShopDetail>() {
			@Override
			public void onResponse(Call<GetShopDetail> call, Response<GetShopDetail> response) {
				GetShopDetail danew = response.body();
				// With no body the page stays empty and no message is shown; onFailure likewise
				// does nothing.
				if (danew == null) return;
				danew.checkState();
				if(danew.state.equals("200")) {

					NewGoodsManager.getInstance().current_Shop.score=danew.data.score;
					// The server's id replaces the one that was used for the request.
					NewGoodsManager.getInstance().current_Shop.id=danew.data.shop_list.id;
					NewGoodsManager.getInstance().current_Shop.name=danew.data.shop_list.name;
					NewGoodsManager.getInstance().current_Shop.shop_address=danew.data.shop_list.address;
					NewGoodsManager.getInstance().current_Shop.shop_work_time=danew.data.shop_list.shop_time;
					// A missing coordinate is replaced with a fixed default, so the split below
					// always has a string to work on.
					if(danew.data.shop_list.coordinate!=null){
						NewGoodsManager.getInstance().current_Shop.coordinate=danew.data.shop_list.coordinate;
					}else NewGoodsManager.getInstance().current_Shop.coordinate="120.567452,30.906866";

					// The coordinate is read as "longitude,latitude": "12.5,34.5" gives lon "12.5"
					// and lat "34.5".
					String [ ] zuobian =NewGoodsManager.getInstance().current_Shop.coordinate.split(",");
					lon=zuobian[0];//经度
					lat=zuobian[1];//纬度
					// AMap static map request with a marker at lon,lat, zoom 10 and a 330*220
					// image, loaded into shopmap by Universal Image Loader.
					String url="http://restapi.amap.com/v3/staticmap?zoom=10&size=330*220&markers=mid,0x990099,A:" + zuobian[0] + ","+zuobian[1] + "&key=YOUR_AMAP_KEY";
					ImageLoader.getInstance().displayImage(url,shopmap);
					shopmap.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopupWindow();//弹出选择导航
						}
					});
					// The score text is shown as sent and also parsed to a float for the star bar.
					tv_score.setText(danew.data.score);
					float floatStar=Float.parseFloat(danew.data.score);
					starBar.setStarMark(floatStar);
					tv_shop_address.setText("地址:"+danew.data.shop_list.address);
					tv_shop_address.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getContext(), NavigationActivity.class);
							startActivity(intent);
						}
					});
					tv_shop_opentime.setText("营业时间:"+danew.data.shop_list.shop_time);
					// Declared final so the grid's item click listener can pass the list on to
					// imageBrower.
					final ArrayList<String> imageUrls =danew.data.real_shot;
					if(imageUrls==null|| imageUrls.size()==0){
						gv_fact.setVisibility(View.GONE);
					}else
					gv_fact.setAdapter(new NoScrollGridAdapter(getContext(),danew.data.real_shot));
					gv_fact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							imageBrower(position,imageUrls);
						}
					});
					tv_active.setText(danew.data.shop_list.active);
					// Only collect equal to 1 counts as collected; the shop's flag and
					// ShopActivity's icon are both set to match.
					if(danew.data.collect==1){//判断是否收藏
						NewGoodsManager.getInstance().current_Shop.isCollected=true;
						ShopActivity.like.setImageResource(R.mipmap.collect_merchant_4);
					}else {
						NewGoodsManager.getInstance().current_Shop.isCollected=false;
						ShopActivity.like.setImageResource(R.mipmap.collect_merchant_3);
					}

				}
			}

			@Override
			public void onFailure(Call<GetShopDetail> call, Throwable t) {

			}
		});
	}
	/**
	 * Hands the whole URL list and the tapped index to the pager, so it opens on that photo.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls",
				urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	protected void initPopupWindow() {

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();// 加载布局文件
		// A new popup is built on each map tap: full width, as tall as its content, and focusable.
		// It is kept in popupWindow so the buttons can dismiss it.
		View popupView = layoutInflater.inflate(R.layout.pop, null);// 一个和popupwindow
																	// 绑在一起的view
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
		ColorDrawable dw = new ColorDrawable(getResources()	.getColor(R.color.c_222222));

		popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景

		// Shown at the bottom centre of the window that holds shopmap.
		popupWindow.showAtLocation(shopmap,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 监听界面隐藏则透明度变为1
		popupWindow.setOnDismissListener(new popupDismissListener());
		// Returning false consumes no touch, so touch handling goes on as if no listener were set.
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		Button bt_gaode = (Button) popupView.findViewById(R.id.bt_gaode);
		Button bt_baidu = (Button) popupView.findViewById(R.id.bt_baidu);

		// 高德
		bt_gaode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAvilible(getContext(), "com.autonavi.minimap")) {
					 try {
				                // Intent.getIntent parses the URI string and may throw
				                // URISyntaxException, which is only printed. The address is
				                // URI-encoded, and lat and lon come from the last successful
				                // detail response.
				                Intent intent = Intent.getIntent("androidamap://viewMap?&poiname="+Uri.encode(NewGoodsManager.getInstance().current_Shop.shop_address)+"&lat="+lat+"&lon="+lon+"&dev=0");
				                startActivity(intent); //启动调用

				            } catch (URISyntaxException e) {
				                e.printStackTrace();

				        }

				} else {
					  Toast.makeText(getContext(), "你尚未安装高德地图", Toast.LENGTH_LONG).show();
                      // Without the app installed, the user is sent to its market page instead.
                      Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                      Intent it = new Intent(Intent.ACTION_VIEW, uri);
                      startActivity(it);
				} 
				// The popup is dismissed in both branches.
				popupWindow.dismiss();
			}
		});
		// 百度
		bt_baidu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAvilible(getContext(),"com.baidu.BaiduMap") ) {
					Intent intent = new Intent();
				    // Here the location is given as lat,lon, the reverse of the order used in the
				    // static map URL.
				    intent.setData(Uri.parse("baidumap://map/geocoder?location="+lat+","+lon));
					startActivity(intent);
				} else {
					Toast.makeText(getContext(), "你尚未安装百度地图", Toast.LENGTH_LONG) .show();
					 Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                     Intent it = new Intent(Intent.ACTION_VIEW, uri);
                     startActivity(it);
				}
				popupWindow.dismiss();
			}
		});		
	}	
	/**
	 * 设置屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the host activity's whole window, from 0.0 (clear) to 1.0 (opaque).
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
	/**
	 * Restores full window opacity whenever the popup closes.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/* 检查手机上是否安装了指定的软件
	 * packageName：应用包名
	 */
	private boolean isAvilible(Context context, String packageName) {
		//获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		//获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		//用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		//将包名逐一取出，存入列表中
		if (packageInfos != null) {
			// Every installed package name is collected and the list is then searched for
			// packageName; a null package list counts as not installed.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}
}
