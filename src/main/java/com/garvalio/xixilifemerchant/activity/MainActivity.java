/*
 * Hosts the three bottom tabs (home, count, mine) in fl_main, switched through tab_group by
 * FragmentTabAdapter. It also caches amount values by key and pushes each change to the count tab.
 * Back must be pressed twice within one second to leave. A silent update check runs when the data
 * is set up.
 */
package com.garvalio.xixilifemerchant.activity;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garvalio.baseframe.adapter.FragmentTabAdapter;
import com.garvalio.baseframe.permission.PermissionsActivity;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.UpdateUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.fragment.CountFragment;
import com.garvalio.xixilifemerchant.fragment.HomeFragment;
import com.garvalio.xixilifemerchant.fragment.MineFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 主页
 */
public class MainActivity extends BaseActivity {

    private FrameLayout fl_main;
    private RadioGroup tab_group;

    private FragmentTabAdapter mFragmentAdapter;
    private ArrayList<Fragment> mFragments;

    /**
     * Created lazily by setAmount, so getAmount returns null until the first value is set.
     */
    private Map<Integer, String> mAmountMap;

    /**
     * Static, so the double-press window is shared by every MainActivity instance.
     */
    private static Boolean isExit = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        tab_group = (RadioGroup) findViewById(R.id.tab_group);
    }

    @Override
    protected void initData() {
        setSwipeBackEnable(false);

        mFragments = new ArrayList<>();

        // The order matters: setAmount reaches CountFragment by index 1.
        mFragments.add(new HomeFragment());
        mFragments.add(new CountFragment());
        mFragments.add(new MineFragment());
        mFragmentAdapter = new FragmentTabAdapter(this, mFragments, R.id.fl_main, tab_group);

        UpdateUtil.checkUpdateSilent(this, ResUtil.getColor(this, R.color.colorPrimary));
    }

    @Override
    protected void initEvent() {
        String tips = "请允许APP获取定位";
        String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (PermissionsActivity.checkPermission(this, tips, mPermission)) {

        }
    }

    public void setAmount(int key, String value) {
        if (null == mAmountMap) {
            mAmountMap = new HashMap<>();
        }

        mAmountMap.put(key, value);

        // The fragment is looked up by position, and the instanceof check skips the update if the
        // list order ever changes.
        Fragment fragment = mFragments.get(1);
        if (fragment instanceof CountFragment) {
            ((CountFragment) fragment).updateAmount(key, value);
        }
    }

    public Map<Integer, String> getAmount() {
        return mAmountMap;
    }

    @Override
    public void onBackPressed() {
        // Only when the base class allows Back does the two-press exit logic run.
        if (isBackPressed()) {
            exitBy2Click();
        }
    }

    private void exitBy2Click() {
        if (!isExit) {
            // Example: a press at 0 ms shows the toast, and a press at 500 ms exits. A press at
            // 1200 ms instead shows the toast again, because the timer has already cleared the
            // flag.
            isExit = true;
            Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread after 1000 ms, not on the UI thread.
                    isExit = false;
                }
            }, 1000);
        } else {
            super.onBackPressed();
        }
    }
}
