/*
 * Shows the merchant's profile header, a four-row menu and a message icon whose image tracks
 * unread counts. initData builds mMerchantInfo from the JSON cached under SP_MERCHANT_INFO, draws
 * it with updateData and then asks the server for fresh info. Server replies and results from the
 * profile screen feed back into mMerchantInfo and updateData, and a completed withdrawal on the
 * wallet screen triggers a fresh info request. Each onResume re-checks unread counts. Menu rows
 * are launched by position, so the row order built in updateData and the switch in the item
 * listener must stay aligned. The profile and wallet screens are started for a result and receive
 * mMerchantInfo as the "item" extra.
 */
package com.garvalio.xixilifemerchant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.picasso.ImageUtil;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.CircleImageView;
import com.garvalio.baseframe.view.NoScrollListView;
import com.garvalio.xixilifemerchant.Constant;
import com.garvalio.xixilifemerchant.R;
import com.garvalio.xixilifemerchant.activity.CouponActivity;
import com.garvalio.xixilifemerchant.activity.MessageActivity;
import com.garvalio.xixilifemerchant.activity.ModifyPwdActivity;
import com.garvalio.xixilifemerchant.activity.UserDataActivity;
import com.garvalio.xixilifemerchant.activity.WalletActivity;
import com.garvalio.xixilifemerchant.bean.ItemObj;
import com.garvalio.xixilifemerchant.bean.MerchantInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    /**
     * REQUEST_* values separate network replies in httpCallBack; ACTIVITY_* values separate screen
     * results in onActivityResult.
     */
    private final int REQUEST_INFO = 8;
    private final int REQUEST_ID_MSG_NO_READ = 33;
    private final int ACTIVITY_INFO = 9;//个人信息
    private final int ACTIVITY_WALLET = 10;//钱包

    private ImageView iv_message;

    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_text;

    private NoScrollListView mListView;

    private MerchantInfo mMerchantInfo;
    private LinearLayout ll_head;

    @Override
    protected View initView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.fragment_mine, null);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);

        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_text = (TextView) view.findViewById(R.id.tv_text);

        mListView = (NoScrollListView) view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    protected void initData() {
        String returnStr = SPHelper.getString(mContext, Constant.SP_MERCHANT_INFO);
        // mMerchantInfo is built before any server reply, so httpCallBack can later update this
        // object in place.
        mMerchantInfo = new MerchantInfo(JSONTools.parseJSON(returnStr));
        updateData();
        getInfo();
    }

    /**
     * 更新个人信息
     */
    private void updateData() {
        // Rebuilds the menu adapter on every call, so the wallet row shows the current money value
        // after each update.
        if (mMerchantInfo != null) {
            //金额保留两位小数
            List<ItemObj> mMenuList = new ArrayList<>();
            mMenuList.add(new ItemObj(R.mipmap.geren, "个人资料", ""));
            // The money goes through NumberUtil.format2 as this row's sub text; the other three
            // rows have an empty sub text.
            mMenuList.add(new ItemObj(R.mipmap.wodeqianbao, "我的钱包", NumberUtil.format2(mMerchantInfo.money)));
            mMenuList.add(new ItemObj(R.mipmap.huodongguanli, "活动管理", ""));
            mMenuList.add(new ItemObj(R.mipmap.xiugaimima, "修改密码", ""));
            mListView.setAdapter(new MyAdapter(mContext, mMenuList));

            //头像
            ImageUtil.loadUrl(mContext, mMerchantInfo.headImage, iv_head);
            tv_name.setText(mMerchantInfo.name);
            tv_text.setText(mMerchantInfo.phone);
        }
    }

    @Override
    protected void initEvent() {
        iv_message.setOnClickListener(this);
        ll_head.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mRequestIntent = new Intent();
                // Rows 2 and 3 keep request code 0; onActivityResult matches only 9 and 10, so
                // their results are ignored.
                int mRequestCode = 0;

                switch (position) {
                    case 0://个人资料
                        mRequestIntent.setClass(mContext, UserDataActivity.class);
                        mRequestIntent.putExtra("item", mMerchantInfo);
                        mRequestCode = ACTIVITY_INFO;
                        break;
                    case 1://我的钱包
                        mRequestIntent.setClass(mContext, WalletActivity.class);
                        mRequestIntent.putExtra("item", mMerchantInfo);
                        mRequestCode = ACTIVITY_WALLET;
                        break;
                    case 2://活动管理
                        mRequestIntent.setClass(mContext, CouponActivity.class);
                        break;
                    case 3://修改密码
                        mRequestIntent.setClass(mContext, ModifyPwdActivity.class);
                        break;
                }

                // For a position outside 0–3 no class was set, getComponent stays null and nothing
                // is started.
                if (mRequestIntent.getComponent() != null) {
                    startActivityForResult(mRequestIntent, mRequestCode);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The object returned by the profile screen replaces mMerchantInfo and is redrawn, but the
        // SP_MERCHANT_INFO cache is not rewritten here.
        if (requestCode == ACTIVITY_INFO && resultCode == Activity.RESULT_OK && data != null) {//个人信息
            MerchantInfo item = (MerchantInfo) data.getSerializableExtra("item");
            if (item != null) {
                mMerchantInfo = item;
                updateData();
            }
        } else if (requestCode == ACTIVITY_WALLET && resultCode == Activity.RESULT_OK && data != null) {//我的钱包
            boolean isCash = data.getBooleanExtra("isCash", false);
            // Only a completed withdrawal re-requests merchant info so the wallet row's balance is
            // refreshed; any other return from the wallet does nothing.
            if (isCash) {//提现成功
                getInfo();//刷新个人信息
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the icon reflects messages read in MessageActivity.
        getNoReadMsg();
    }

    private void getNoReadMsg() {
        post(REQUEST_ID_MSG_NO_READ, Constant.URL_MSG_NO_READ, null);
    }

    /**
     * Called from initData and after a withdrawal; its reply is handled in the REQUEST_INFO
     * branch.
     */
    private void getInfo() {
        post(REQUEST_INFO, Constant.URL_MERCHANT_INFO, null);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        super.httpCallBack(requestId, responseCode, returnStr);

        switch (requestId) {
            case REQUEST_INFO:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    String temp = SPHelper.getString(mContext, Constant.SP_MERCHANT_INFO);
                    if (temp != returnStr) {
                        // Parses into the existing object rather than making a new one, redraws,
                        // then stores the raw reply as the cache the next initData will read.
                        mMerchantInfo.parseJson(JSONTools.parseJSON(returnStr));
                        updateData();
                        SPHelper.setString(mContext, Constant.SP_MERCHANT_INFO, returnStr);//保存本地数据
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_MSG_NO_READ:
                if (responseCode == HttpManager.CODE_SUCCESS) {
                    JSONObject obj = JSONTools.parseJSON(returnStr);
                    int count = JSONTools.getInt(obj, "noCount");
                    int orderCount = JSONTools.getInt(obj, "noOrderCount");//订单消息 数量
                    int sysCount = JSONTools.getInt(obj, "noSysCount");

                    // Any non-zero counter shows weidu on iv_message; all three at zero restore
                    // xiaoxi, matching the rule HomeFragment applies to its title icon.
                    if (count > 0 || orderCount > 0 || sysCount > 0) {
                        iv_message.setImageResource(R.mipmap.weidu);
                    } else {
                        iv_message.setImageResource(R.mipmap.xiaoxi);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                // Same launch as menu row 0, so its result lands in the ACTIVITY_INFO branch of
                // onActivityResult.
                Intent mRequestIntent = new Intent(mContext, UserDataActivity.class);
                mRequestIntent.putExtra("item", mMerchantInfo);
                startActivityForResult(mRequestIntent, ACTIVITY_INFO);
                break;
            case R.id.iv_message://消息
                startActivity(new Intent(mContext, MessageActivity.class));
                break;

        }
    }

    /**
     * Adapter for the fixed menu; a null list counts as zero rows.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<ItemObj> mList;

        MyAdapter(Context context, List<ItemObj> data) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
            this.mList = data;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag; a new row is inflated and tagged
            // once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_mine, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.update(position);
            return convertView;
        }

        /**
         * Keeps one item_mine row's three views so getView skips the findViewById lookups when a
         * row is reused.
         */
        class ViewHolder {
            ImageView iv_left;
            TextView tv_text;
            TextView tv_sub;

            ViewHolder(View itemView) {
                this.iv_left = (ImageView) itemView.findViewById(R.id.iv_image);
                this.tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                this.tv_sub = (TextView) itemView.findViewById(R.id.tv_sub);
            }

            public void update(int position) {
                ItemObj item = mList.get(position);
                // ItemObj.id here holds the drawable resource ID passed in updateData, for example
                // R.mipmap.geren for row 0.
                iv_left.setImageResource(item.id);
                tv_text.setText(item.name);
                // value is the sub text set in updateData: the formatted balance for row 1 and
                // empty for the other rows.
                tv_sub.setText(String.valueOf(item.value));
            }
        }
    }

}
