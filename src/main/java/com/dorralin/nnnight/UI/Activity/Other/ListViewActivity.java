/*
 * Generic pull-to-refresh list screen whose content comes entirely from static fields that a
 * caller sets before starting it: the adapter, the title text and the refresh listener. Pulling
 * the header calls the listener's refreshHead, pulling the footer calls refreshBottom, and each
 * then ends its refresh animation at once.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.interfac.OnRefreshListListener;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.View.PullToRefreshView;

public class ListViewActivity extends Activity {

	public ListView listView;
	/**
	 * Static, so it must be assigned before the activity is created; initView attaches it once.
	 */
	public static BaseAdapter adapter;

	public PullToRefreshView pullToRefreshView;
	public ImageView back;

	public TextView title;

	public static String mTitle = "";

	/**
	 * Must be non-null before the user pulls, because both refresh handlers call it without a
	 * check.
	 */
	public static OnRefreshListListener onRefreshListListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initData();
		// initView must run before refresh, because refresh uses the pullToRefreshView that
		// initView finds.
		initView();
		refresh();

	}

	private void refresh() {
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				onRefreshListListener.refreshBottom();
				// Completion follows the listener call directly, so the indicator hides as soon as
				// refreshBottom returns, whether or not any work it started has finished.
				pullToRefreshView
						.onFooterRefreshComplete();

			}

		});
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						onRefreshListListener.refreshHead();
						pullToRefreshView.onHeaderRefreshComplete();

					}
				});

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_listView);
		listView.setAdapter(adapter);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(mTitle);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.prv);
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {

	}
}
