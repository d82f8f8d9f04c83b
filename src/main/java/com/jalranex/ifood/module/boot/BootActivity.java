/*
 * Shows three boot pages in a ViewPager, and the button on the last page leaves for the main
 * screen or the market choice. initView inflates all pages once into pageViews, and the pager
 * adapter only attaches and detaches those views. onCreate must therefore call findViewById before
 * initView, because initView sets the adapter on bootPages. The exit reads the saved cabinetId to
 * pick the next screen, then finishes this activity.
 */
package com.jalranex.ifood.module.boot;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：第一次进入时由SplashActivity打开，左右滑动三张引导图，最后一页的按钮进入主页面。
 */
public class BootActivity extends BaseActivity {

    private ViewPager bootPages;
    private Button bootOpen;
    private List<View> pageViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        bootPages = (ViewPager) findViewById(R.id.boot_pages);
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated with bootPages as parent for their layout params but are not
        // attached; the adapter attaches them.
        pageViews.add(inflater.inflate(R.layout.boot01, bootPages, false));
        pageViews.add(inflater.inflate(R.layout.boot02, bootPages, false));
        View lastPage = inflater.inflate(R.layout.boot03, bootPages, false);
        pageViews.add(lastPage);

        // 最后一页的“立即体验”按钮进入主页面
        bootOpen = (Button) lastPage.findViewById(R.id.boot_open);
        bootOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToMainActivity();
            }
        });

        bootPages.setAdapter(new BootPagerAdapter());
    }

    /**
     * 跳转主页面：与SplashActivity相同，已保存便利站时进入主页面，否则先选择便利站
     */
    private void skipToMainActivity() {
        // A stored cabinetId in the "RecordCabinetInfor" preferences means a market was chosen
        // before; without one the user goes to LocationActivity first.
        if (SharedPreferencesUtil.getInstance().read(this, "RecordCabinetInfor", new String[] { "cabinetId" })
                .get("cabinetId") != null) {
            openActivity(MainActivity.class);
            // Set only on this branch, as CabinetDetailActivity also sets it when it opens the
            // main screen.
            Constants.mainUpdate = 1;
        } else {
            openActivity(LocationActivity.class);
        }
        BootActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Finishing removes the boot pages from the back stack, so back from the next screen does
        // not return here.
        finish();
    }

    /**
     * 引导页适配器：每页一张引导图
     */
    private class BootPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so object identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View objects come back each time a page is shown again, because they were
            // inflated once and are never re-inflated.
            View page = pageViews.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
