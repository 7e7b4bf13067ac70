package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Rent.LargeImageAdapter;

import java.util.ArrayList;

/**
 * Full-screen viewer of a list of images, opened at the tapped one; a tap on an image closes it.
 * Callers set select before starting it: "2" OneselfRent(New)Activity, "3" PersonEditActivity,
 * "4" RentPeopleInfoActivity, "5" MyNeedInfoActivity, "6" NeedInfoNewActivity. The caller's keys
 * are its prefix + "currentIndex" / "imageList". Only the two editing screens ("2" and "3") get
 * a delete button; after each delete the shortened list is set as the result under the same list
 * key, with result code 1 for "2" (what OneselfRent* test) and RESULT_OK for "3".
 */
public class CommentLargeImageActivity extends BaseActivity {
    public static String select = "";

    private ViewPager mViewPager;
    private TextView mTv_index;
    private LargeImageAdapter adapter;
    private ArrayList<String> imageList;
    private String keyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_large_image);

        String prefix = "2".equals(select) ? "o" : "3".equals(select) ? "p" : "4".equals(select) ? "r"
                : "5".equals(select) ? "n" : "ni";
        keyList = prefix + "imageList";
        imageList = getIntent().getStringArrayListExtra(keyList);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(prefix + "currentIndex", 0);

        mTv_index = (TextView) findViewById(R.id.tv_index);
        mViewPager = (ViewPager) findViewById(R.id.vp_large_image);
        adapter = new LargeImageAdapter(this, imageList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        mViewPager.setCurrentItem(index);
        showIndex();

        TextView delete = (TextView) findViewById(R.id.tv_delete);
        if ("2".equals(select) || "3".equals(select)) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }
    }

    private void showIndex() {
        mTv_index.setText(imageList.isEmpty() ? "" : (mViewPager.getCurrentItem() + 1) + "/" + imageList.size());
    }

    private void deleteCurrent() {
        if (imageList.isEmpty()) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        imageList.remove(position);
        Intent data = new Intent();
        data.putStringArrayListExtra(keyList, imageList);
        setResult("2".equals(select) ? 1 : RESULT_OK, data);
        // The pager shares imageList with the adapter, so it is told at once, even when the last
        // image is gone and the screen closes.
        adapter.setData(imageList);
        if (imageList.isEmpty()) {
            finish();
            return;
        }
        mViewPager.setCurrentItem(Math.min(position, imageList.size() - 1));
        showIndex();
    }
}
