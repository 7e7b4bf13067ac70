/*
 * Settings screen that shows the size of the image disk cache folder on external storage and
 * empties it on tap. Clearing uses both ImageLoader's own disk cache clear and a direct cleanup of
 * that folder.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.DataCleanManager;
import com.dorralin.nnnight.Utils.FileSizeUtil;
import com.dorralin.nnnight.Utils.ToastUtil;

public class GeneralActivity extends Activity {

	private ImageView back;
	private TextView fileSize;
	/**
	 * The same folder is measured and cleaned, so the size shown matches what is removed.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/littleNight/imageDiskCache/";
	private RelativeLayout rl_clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general);
		initView();
	}

	private void initView() {
		fileSize = (TextView) findViewById(R.id.tv_fileSize);
		back = (ImageView) findViewById(R.id.iv_back);
		rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// size type 3: megabytes
		fileSize.setText(FileSizeUtil.getFileOrFilesSize(filePath,
				3) + "MB");
		rl_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().clearDiskCache();
				DataCleanManager.cleanCustomCache(filePath);
				ToastUtil.show(getApplicationContext(), "清除成功");
				// The label is set to zero directly rather than measuring the folder again after
				// cleaning.
				fileSize.setText("0.0MB");
			}
		});

	}

}
