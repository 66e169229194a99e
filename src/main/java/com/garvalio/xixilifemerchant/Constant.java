/*
 * Central constants for the merchant app: server endpoint URLs, SharedPreferences keys, storage
 * paths and runtime permission groups. Every URL field is built by appending a fixed path to
 * URL_IP when the class loads. Activities pass these URLs to BaseActivity.post. The SP_ keys are
 * read and written through SPHelper to cache login state, merchant info and push data across
 * screens. SP_USER_ACCESS_TOKEN is also used as the request parameter name under which the stored
 * token is sent with every post. The storage paths are computed from the external storage
 * directory as soon as the class is first used.
 */
package com.garvalio.xixilifemerchant;

import android.Manifest;
import android.os.Environment;

import java.io.File;

/**
 * 常量类
 */
public class Constant {
    /**
     * Base address shared by every URL constant below. Changing it retargets all endpoints at
     * once, because each is a compile-time concatenation with this value.
     */
    public static final String URL_IP = "http://merchant.example";

    //登录
    public static final String URL_LOGIN = URL_IP + "/index.php/ServerApi/Login/login";

    //系统消息列表
    public static final String URL_MSG_SYS = URL_IP + "/index.php/ServerApi/Index/notice";

    //将所有系统消息标记为已读
    public static final String URL_MSG_SYS_READ = URL_IP + "/index.php/ServerApi/Index/sysRead";

    //顾客订单消息列表
    public static final String URL_MSG_ORDER = URL_IP + "/index.php/ServerApi/User/noticeServerList";

    //将一条顾客订单消息标记为已读
    public static final String URL_MSG_ORDER_READ = URL_IP + "/index.php/ServerApi/User/noticeServerRead";

    //统计未读消息个数（顾客订单消息）
    public static final String URL_MSG_NO_READ = URL_IP + "/index.php/ServerApi/User/noServerReadTotal";

    //顾客订单统计的二级菜单植物图标
    public static final String URL_COUNT_FLOOR = URL_IP + "/index.php/ServerApi/Index/banList";

    //顾客订单统计
    public static final String URL_COUNT_LIST = URL_IP + "/index.php/ServerApi/Index/selectOrder";

    //顾客订单统计详情
    public static final String URL_COUNT_DETAIL = URL_IP + "/index.php/ServerApi/Index/detail";

    //登录者学校列表
    public static final String URL_SCHOOL_LIST = URL_IP + "/index.php/ServerApi/Index/school";

    //设备列表三级菜单,按学校分组
    public static final String URL_DEVICE_SCHOOL = URL_IP + "/index.php/ServerApi/Index/cateList";

    //设备列表二级菜单，左右关联的区域列表，如：一号楼等
    public static final String URL_DEVICE_FLOOR = URL_IP + "/index.php/ServerApi/Index/positionList";

    //设备列表
    public static final String URL_DEVICE_LIST = URL_IP + "/index.php/ServerApi/Index/deviceList";

    //设备列表一级菜单,种类菜单：电灌车等
    public static final String URL_DEVICE_TYPE = URL_IP + "/index.php/ServerApi/Index/cate";

    //顾客订单统计一级菜单,种类菜单：开水等
    public static final String URL_COUNT_SCHOOL = URL_IP + "/index.php/ServerApi/Index/orderList";

    //获取优惠券种类类别
    public static final String URL_COUPON_TYPE = URL_IP + "/index.php/ServerApi/Index/coupon";

    //创建优惠活动
    public static final String URL_COUPON_CREATE = URL_IP + "/index.php/ServerApi/User/activeApply";

    //优惠活动列表
    public static final String URL_COUPON_LIST = URL_IP + "/index.php/ServerApi/User/activeList";

    //申请提现
    public static final String URL_CASH_VALUE = URL_IP + "/index.php/ServerApi/User/withdraw";

    //提现记录
    public static final String URL_CASH_RECORD = URL_IP + "/index.php/ServerApi/User/withdrawInfo";

    //获取系统文章
    public static final String URL_SYS_ARTICLE = URL_IP + "/index.php/Api/Sys/sysArticle";

    //我的钱包
    public static final String URL_WALLET = URL_IP + "/index.php/ServerApi/User/wallet";

    //修改密码
    public static final String URL_MODIFY_PWD = URL_IP + "/index.php/ServerApi/User/editPwd";

    //充值记录
    public static final String URL_RECHARGE_LIST = URL_IP + "/index.php/ServerApi/User/recharge";

    //获取商家信息
    public static final String URL_MERCHANT_INFO = URL_IP + "/index.php/ServerApi/User/info";

    //修改会员信息
    public static final String URL_MODIFY_NICKNAME = URL_IP + "/index.php/ServerApi/User/editName";

    //上传头像
    public static final String URL_UPLOAD_HEAD = URL_IP + "/index.php/ServerApi/UploadFile/editPic";

    //商户登录名
    public static final String SP_USERNAME = "username";
    //商户登录密码
    public static final String SP_PASSWORD = "password";
    //商户登录后的令牌
    public static final String SP_USER_ACCESS_TOKEN = "userAccessToken";
    //推送的设备码
    public static final String SP_PUSH_DEVICE_TOKEN = "push_device_token";
    //商户信息缓存
    public static final String SP_MERCHANT_INFO = "sp_merchant_info";
    //设备列表中状态选择-设备类型
    public static final String SP_DEVICE_TYPE = "sp_device_type";
    //坐标纬度
    public static final String SP_LATITUDE = "sp_latitude";
    //坐标经度
    public static final String SP_LONGITUDE = "sp_longitude";
    //学校列表
    public static final String SP_SCHOOL_LIST = "sp_school_list";
    //优惠券类型
    public static final String SP_COUPON_TYPE = "sp_coupon_type";
    //系统文章内容链接
    public static final String SP_CASH_ARTICLE = "sp_cash_article";
    //注册协议是否同意
    public static final String SP_REGISTER_AGREE = "sp_register_agree";


    /**
     * 外置存储上的应用根目录
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "/xixilife/";
    /**
     * Derived from ROOT_PATH, so it is also fixed at class load from the external storage
     * directory of that moment; it ends with a separator, so file names can be appended directly.
     */
    public static final String IMAGE_PATH = ROOT_PATH + "image/";


    public static final String[] PERMISSIONS_GROUP = {
    };
    /**
     * Single-permission arrays in the form expected by runtime permission request APIs, which take
     * a String array even for one permission.
     */
    public static final String[] PERMISSIONS_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Fine location permission only; coarse location is not included in this group.
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION};
}
