/*
 * Holds app-wide state as public static fields that any code can read or overwrite directly, with
 * no locking and no reset logic. Nothing here clears the fields, so a reader sees whatever the
 * last writer stored, even if that came from an earlier screen or flow. String fields start as "",
 * the apply_ok and select_area_ok flags start as "0", and the two JSON arrays start as null. The
 * house-type and room-style tables are pairs of arrays that are read together by index.
 */
package com.quarelix.hzt.wyn.tools;

import org.json.JSONArray;

public class AppStatic {
    public static  String  Login_code_pass = "";
    public static String AES_KEY = "REPLACE_WITH_KEY";
    public static String  user_gender ="";
    /*********************添加好友***********************/
    public static String  apply_ok ="0";
    public static String friend_portrait ="";
    public static String friend_nickname ="";
    public static String friend_signature ="";
    public static String friend_sex ="";
    public static String friend_hzh ="";
    public static String  friend_mobile ="";
    public static String  friend_remark ="";
    public static String friend_id ="";
    /******************** 创建工地*************************/
    public static String create_province_id = "";
    public static String create_city_id = "";
    public static String create_country_id = "";
    public static String create_province_name = "";
    public static String create_city_name = "";
    public static String create_country_name = "";
    public static String position = ""; // 经纬度
    public static  String Community = ""; //小区
    public static  String Address = "";  // 地址
    public static  String Area = "";
    public static  String Budget = ""; //预算
    public static String select_housetype_id = "";
    public static String select_housetype_name = "";
    public static String  select_roomstyle_id=  "";
    public static String  select_roomstyle_name = "";
    public static String local_state_id ="";
    public static String local_state_name="";
    public static String select_owner_id ="";
    public static String select_owner_name ="";
    public static String select_company_id ="";
    public static String select_company_name ="";
    public static String select_inspector_id ="";
    public static String select_inspector_name ="";
    public static String select_designer_id ="";
    public static String select_designer_name="";
    public static String select_manager_id ="";
    public static String select_manager_name="";
    public static String is_inspector = "";//0没有监理1有监理
    public static String create_ExpectTime =""; // 开工时间
    public static String create_UpLoadImage =""; // 照片多个
    public static String local_id ="";
    public static String select_area_ok = "0";

    //选择地址 那个添加 设计师 监理 业主 分公司的标识  33 新建工地  6 变更
    public static String  local_flowflag ="";
    // 标杆list界面打开
    public static String   String_StartList = "";

    /****************************************************新建工地***************************************************/
    //房屋类型
    public static String [] housetype_id ={"2","3","4","5","6","7","8","9","10"};
    /**
     * Pairs by index with housetype_id, so both arrays must keep the same length (9) and order;
     * index i holds id i+2, e.g. index 5 gives id "7" and the name 复式.
     */
    public static String [] housetype_name ={"一室一厅","二室一厅","二室二厅","三室二厅","四室二厅",
            "复式","排房","别墅","其他"};
    //装修风格
    public static String  []roomstyle_id = {"1","2","3","4","5","6","7","8"} ;
    /**
     * Pairs by index with roomstyle_id, and both have length 8; index i holds id i+1, e.g. index 4
     * gives id "5" and the name 新中式.
     */
    public static String  []roomstyle_name = {"现代","欧式","美式","法式","新中式","新古典","地中海","其他"};

    /**** 上传照片类型  0 新建工地  1 变更照片*/
    public static String  pic_type = "";
    //图库id， 名称
    public static String  albumsId = "";
    public static String  albumsName = "";

    /**
     * Stays null until some code assigns it, so readers must check for null before iterating;
     * allflow_jsonArray below starts the same way.
     */
    public static JSONArray allfirends_jsonArray = null;//消息标签请求的所有联系人
    public static JSONArray allflow_jsonArray = null;//所有流程+标杆
}
