/*
 * Integer request codes for screens started for a result, grouped roughly by hundreds per feature:
 * 2 to 4, then 1xx, 2xx, 3xx and 4xx. A result handler tells which screen returned by comparing
 * the code against these values, so codes used by the same receiving screen must differ.
 */
package com.quarelix.hzt.wyn.tools;

public class Global_Result {
    /*********************** 回调**************************************************/

    // 显示开始界面回调
    public static final int requestCode_singleInstance = 4;

    /**
     * The three launch-mode codes 2, 3 and 4 sit far below every other range here, so they cannot
     * collide with the feature codes.
     */
    public static final int requestCode_singleTask = 3;

    public static final int requestCode_singleTop = 2;

    // 邀请好友回调
    public static final int requestCode_invite_friend = 100;

    // 邀请work好友
    public static final int requestCode_invite_work_friend = 102;

    //流程指派回调
    public static final int requestCode_flow_reply =101;

    // 从地址选择返回
    public static final int requestCode_address = 235;

    // 图片选择返回
    public static final int requestCode_change_account_head = 234;

    public static final int requestCode_two_flow_setting = 201;

    // 创建工地
    public static final int requestCode_create_local = 200;
    // 修改工地
    public static final int requestCode_change_local = 202;

    /**
     * Equals requestCode_invite_friend (100), so a screen that launches both cannot tell their
     * results apart by code alone.
     */
    public static final int requestCode_change_local_1 = 100;

    // 创建流程
    public static final int requestCode_create_flow = 203;

    // 流程设置
    public static final int requestCode_set_flow  =204;

    //工地变更 修改项目标准
    public static final int requestCode_change_standard = 205;

    // 工地变更 邀请好友
    public static final int requestCode_change_local_friends = 206;

    // 工地变更 修改图片
    public static final int requestCode_change_local_picture  = 207;

    // 创建案例
    public static final  int requestCode_create_case  = 208; //从创建案例到相机

    /**
     * Case creation uses 208 to 210 for its three hops, camera, gallery add and photo upload, each
     * one above the last.
     */
    public static final  int requestCode_create_case_add_pic  = 209; //从创建案例到添加图库

    public static final  int requestCode_create_case_add_pic_upload  = 210; //从创建案例到上传照片

    // Tab回去
    public static final int requestCode_tab1_back = 301;
    public static final int requestCode_tab2_back = 302;

    public static final int requestCode_detail_tab_back = 303;

    //work tab 上传照片
    public  static final int requestCode_report_back = 300;

    // 我的Tab
    public  static final int requestCode_my_tab  = 236;

    //跳转到好友备注
    public  static final int requestCode_friend_remark = 237;
    // 跳转专家登录档口
    public  static final int requestCode_change_answer = 238;
    // 跳转专家首页
    public  static final int requestCode_change_answer_homepage = 239;
    //apply_friend
    public  static final int requestCode_apply_friend_ok = 123;

    /***************摄像头扫码至wifi配置********************************/
    public  static final int requestCode_camerahome_to_wificonfig = 401;//摄像头扫码至wifi配置
    /**
     * Camera codes run from 401 to 405 with no gaps, so the next camera code would be 406.
     */
    public  static final int requestCode_camerahome_to_changename  = 402;//摄像头列表界面到 修改名字
    public  static final int requestCode_camerahome_to_add = 403;//摄像头列表界面 到 绑定
    public  static final int requestCode_cameraadd_to_scan = 404;// 添加到扫描二维码
    public  static final int requestCode_camera_card_add = 405; // 摄像头口令卡添加
}
