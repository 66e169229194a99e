/*
 * Shows a caller-supplied list of ItemObj choices, returns the tapped one's id and name with
 * RESULT_OK, then finishes. The title and the list both come from intent extras, and no network
 * request is made.
 */
package com.garvalio.xixilifemerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.adapter.SelectTextAdapter;
import com.garvalio.xixilifemerchant.bean.ItemObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择
 *
 */
public class SelectTextActivity extends BaseActivity {

    private PullToRefreshListView mRefreshView;
    private List<ItemObj> mList;
    private SelectTextAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_refresh_list_view);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the generic "选择" title.
        mBaseTitle.setTitle(StringUtil.notEmpty(title) ? title : "选择");
        // The "list" extra is cast without checking element types; a missing extra gives an empty
        // list, so the adapter always receives a list.
        mList = (List<ItemObj>) getIntent().getSerializableExtra("list");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mAdapter = new SelectTextAdapter(this, mList);

        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: the first item arrives as position 1 and maps to
                // index 0.
                ItemObj item = mList.get(position - 1);
                Intent mIntent = new Intent();
                mIntent.putExtra("id", item.id);
                mIntent.putExtra("name", item.name);
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
    }

}
