/*
 * Central configuration: the server base address and API path fragments, integer codes for
 * returned data, intent and preference key names, and mutable globals for the signed-in user and
 * screen size. URL_HOST is built once at class initialization from URL and URL_BANK, and each
 * endpoint constant is a relative path in controller/action form. Most fields are public static
 * but not final, so any code can repoint an endpoint at runtime; the final String and int fields
 * with literal values are compile-time constants that Java copies into the classes that use them.
 * Several names share one path, e.g. URL_WORK_PHOTO_ADD and URL_WORK_ALBUMS_ADD_PIC both hold
 * "Works/PhotoAdd", so they reach the same endpoint.
 */
package com.quarelix.hzt.wyn.tools;

/**
 * 基础Api.报错文件 等基本配置
 */
public class BaseParam {

    /**
     * Not final, yet APP_CATALOGUE reads it once during class initialization, giving
     * "/rd/ztcaifu/cache/icon/"; assigning a new value later leaves APP_CATALOGUE unchanged.
     */
    public static  String IMAGE_PATH = "ztcaifu";

    /**
     * Defaults of 1280 by 720 pixels hold until some code stores the real window size; both are
     * plain mutable ints with no check on their range.
     */
    public static int mWinheight  = 1280;
    public static int  mWinwidth = 720;

    /**
     * The integer codes 1 through 11 below are all distinct, so a handler receiving one can switch
     * on it; a new code needs an unused value or it will land in another code's branch.
     */
    public static final int GETLOCATION = 1;//定位数据
    public static final int GETFRIENDS = 2;//接口返回好友列表
    public static final int GETADDONWER = 3;//业主返回数据
    public static final int  GETCATEGORY =4; //返回小图标的直接返回
    public static final int  GETADDBRAND =5; //返回添加的品牌线
    public static final int  GETSELECTOHOTO =6; //拍照或相册返回
    public static final int GETMYBRAND =7;  //返回品牌
    public static final int GETINTRODUCE = 8; // 返回介绍
    public static final int GETASSIGNMENT = 9; //返回任务
    public static final int GETEDIT = 10; // 编辑 删除后刷新
    public static final int MODIFICATION = 11; // 编辑 添加编辑后刷新
    // 申请添加好友
    public static final String  RECEIVERADDFRIEND = "RECEIVERADDFRIEND";

    /**
     * Compile-time constant of 6, copied into every class that uses it, so changing it takes
     * effect only in classes that are recompiled.
     */
    public static final int  MAX_IMAGE_SIZE = 6;
    /**
     * Code that reads this key must use the same "resMsg" spelling, so referencing the constant
     * keeps both sides in step.
     */
    public static final String   RESMSG = "resMsg";
    /*保存图片到SDcard中的缓存Url*/
    // 保存用户选择图片的Url SharedPreferences
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    // 最多还能选择多少张图片
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    // 图片列表
    public static final String EXTRA_IMAGE_LIST = "image_list";
    // 当前图片位置
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public final static String APPLICATION_NAME = "myApp";
    /**
     * Intent extra key; the sending and receiving screens must use the same string, which is why
     * both should refer to this constant and not a literal.
     */
    public final static String EXTRA_BUCKET_NAME = "buck_name";


    // 是否为VIP用户
    public static boolean isvip = false;

    //全局变量
    public static String uuid = ""; //全局变量uuid

    /**
     * Starts empty like uuid and mobile, so an empty value cannot be told apart from one that was
     * never assigned.
     */
    public static String hzh = ""; //全局变量华造号

    public static String mobile = ""; //全局变量手机号码

    /**
     * Held as a String, so comparisons must use the digit strings from the note, e.g. equals("2")
     * for a designer; comparing with the int 2 is always false.
     */
    public static String role = ""; //0普通用户，1业主 2设计师,3供应商

    /**
     * Must end with "/" because URL_HOST appends URL_BANK directly, with no separator added.
     */
    public static String  URL = "https://backend.example/";


    /**
     * Also ends with "/", so URL_HOST ends with a slash and the endpoint paths below, none of
     * which start with one, can be appended without doubling it.
     */
    public static String  URL_BANK = "api/";// 信息系统接口


    public static String URL_HOST = URL + URL_BANK;

    /***************************************************************/

    // 图片上传标识
    public static String IMAGE_UPLOAD_OK = "0";

    // 下载图片路径
    public static final String  APP_CATALOGUE  =   "/rd/"+IMAGE_PATH+ "/cache/icon/";


    /**************************************************************/
    //专家回答问题
    public static String URL_GET_QATOP_N = "FQAs/GetQATopN"; //获得精品问答 3条
    /**
     * Like every endpoint below, this is a relative path with no leading slash, made of a
     * controller name and an action name.
     */
    public static String URL_GET_QATOP_DETAIL = "FQAs/QADetails";//精品问答详情
    public static String URL_GET_QUESTION_LIST = "FQAs/GetQuestionQueryList"; // 获得问答
    public static String URL_POST_QUESTION = "FQAs/QuestionAdd"; // 提交问答
    public static String URL_ANSWER_QUESTION = "FQAs/AnswerAdd"; // 专家回复
    /** banner*/
    public static String  URL_GET_BANNER = "System/GetRegionSysAdList";// 获取banner
    /***** 登录注册 */
    public static String  URL_LAND  =  "user/Login";   // 登录

    public static String URL_REGISTER_1 = "user/RegisteredFirst";  // 注册1

    public static String URL_REGISTER_2 = "user/RegisteredTwo";  // 注册2

    public static String URL_REGISTER_3 = "user/RegisteredThree"; //注册3

    //手机登录
    public static String URL_LOGIN_1 = "user/Login"; //登录1

    /**
     * URL_LOGIN_1 just above holds the same "user/Login" path as URL_LAND, so both names reach one
     * endpoint and a change to one has to be copied to the other.
     */
    public static String URL_LOGIN_2 = "user/LoginCode"; //登录一不 获得验证码
    //密码找回1
    public static String URL_FIND_PWD_1 = "user/FindPwdFirst";
    //找回两
    public static String URL_FIND_PWD_2 = "user/FindPwdTwo";
    /*******   朋友*/
    // 获取朋友列表 GetMyFriendsByType 根据好友类型获取好友列表
    public static String URL_GET_MYFRIENDS = "user/GetMyFriends";
    public static String URL_GET_MYFRIENDS_TYPE = "user/GetMyFriendsByType";
    // 搜索 添加朋友
    public static String URL_SEARCH_FRIENDS = "user/Search";
    // 申请加为好友
    public static String URL_APPLY_FRIEND = "user/ApplyFriend";
    // 删除好友
    public static String URL_DELETE_FRIEND = "user/DeleteFriends";
    // 获取申请列表
    public static String URL_GET_APPLY_ME = "user/GetApplyMyUsers";
    // 通过申请
    public static String URL_PASS_APPLY_ME = "user/PassApply";
    //拒绝加为好友
    public static String URL_RejectApply = "user/RejectApply";
    //好友备注
    public static String URL_FRIEND_REMARK = "User/FriendsRemark";
    /**** 设置*/
    // 获取个人信息
    public static String URL_GET_USER_INFO = "user/GetUserInfo";
    //修改个人信息
    public static String URL_CHANGE_USER_INFO = "user/UserInfo";
    // 验证版本
    public static String URL_CHECK_VERSION = "System/GetAPPEdition";
    // 登出
    public static String URL_LOGIN_OUT = "user/LogOut";
    // 打开
    public static String URL_LOGIN_OK = "user/GetUser";
    /** 流程回复*/
    public static String URL_FLOW_REPLY = "FlowExec/Reply";
    /** 购买币*/
    public static String URL_GetUserBalance = "Coin/GetUserBalance";
    public static String URL_Bid = "Consume/Bid";
    public static String URL_Spread = "Consume/Spread";
    public static String URL_ConsumeRecordList = "Consume/ConsumeRecordList";
    public static String URL_Recharge = "Coin/Recharge";
    /**
     * Grouped with the coin endpoints, but it targets the Suppliers controller, as URL_Bid and
     * URL_Spread target Consume; the prefix of the path decides the controller, not the group
     * heading.
     */
    public static String URL_CustomerOrderLogList = "Suppliers/CustomerOrderLogList";

    /*************************************************************/
    public static String URL_GET_ROOM_STYLE = "Project/GetHouseType"; // 房屋户型
    public static String URL_GET_ROOM_SYSSTYLE = "System/GetSysStyle"; // 风格
    public static  String  URL_UP_IMAGR_LOAD =  "upload/process"; // 图片上传
    /**
     * Province, city and county lists are three separate calls, mirroring the create_province,
     * create_city and create_country id and name slots in AppStatic.
     */
    public static String URL_GET_SELECT_PROVINCE = "Area/GetProvices"; //选择省
    public static String URL_GET_SELECT_CITY = "Area/GetCitys";        //选择市
    public static String URL_GET_SELECT_COUNTRY = "Area/GetCountys"; //选择区域
    public static String URL_CREATE_LOCAL = "Project/ProjectAdd"; //创建工地
    public static String URL_CHANGE_LOCAL = "Project/ProjectUpdate"; //修改工地
    public static String URL_CHANGE_LOCAL_FRIENDS = "Project/ProjectPersonsUpdate"; // 修改工地（邀请好友）
    public static String URL_GET_LOCAL_LIST = "Project/UProjectList"; // 获得工地列表
    public static String URL_GetProjectPlusList = "Project/GetProjectPlusList"; // 获得加盟或者服务商工地列表
    public static String URL_GET_FRIENDS_LOCAL_LIST = "Project/GetFriendProjectList";
    public static String URL_GET_LOCAL_DETAIL = "Project/GetProjectSingle"; // 工地详情
    /**
     * Differs from URL_GET_LOCAL_LIST ("Project/UProjectList") only by the U prefix, so the two
     * site-list endpoints are separate and not interchangeable.
     */
    public static String URL_GET_LOCAL_LIST_2 = "Project/ProjectList"; //获得工地列表
    public static String URL_GET_LOCAL_PROJECT_USER = "Project/ProjectUser"; //获得工地角色
    public static String URL_GET_LOCAL_PROJECT_FRIENDS = "Project/ProjectFriendList"; // 获取工地好友
    public static String URL_GET_LOCAL_PROJECT_FRIENDS_INVITE = "Project/ProjectFriendAdd"; //增加工地好友
    public static String URL_GET_LOCAL_PROJECT_FRIENDS_DELETE = "Project/ProjectFriendDelete"; //删除工地好友
    public static String URL_LOCAL_PROJECT_DELETE = "Project/ProjectDelete"; //删除工地
    public static String URL_LOCAL_ADD_EMPLOYEE = "Project/ProjectEmployeeAdd"; //增加工地专业人员
    public static String URL_LOCAL_DELETE_EMPLOYEE = "Project/ProjectEmployeeDelete"; //删除工地专业人员
    public static String URL_LOCAL_GET_EMPLOYEE_LIST ="Project/GetProjectEmployeeList";//获得工地专业人员
    //服务商个人管理
    public static String URL_GetSuppliersProjectListPage = "Project/GetSuppliersProjectListPage";//服务商获取负责的工地列表

    public static String URL_CustomerList = "Suppliers/CustomerList";//客户列表
    public static String URL_CustomerEdit = "Suppliers/CustomerEdit"; //编辑客户
    public static String URL_BrandList = "Suppliers/BrandList";      //品牌列表
    public static String URL_BrandEdit = "Suppliers/BrandEdit";      //添加品牌
    public static String URL_GetSysOneCategory = "System/GetSysOneCategory";//获取一级品类
    public static String URL_GetSysTwoCategory = "System/GetSysTwoCategory";// 获取二级品类
    public static String URL_BrandDelete = "Suppliers/BrandDelete"; //品牌删除
    public static String URL_GetProjectBrandList = "Project/GetProjectBrandList"; //工地品牌简历
    public static String URL_GetCurrentUserProductList = "Suppliers/GetCurrentUserProductList";  //获取当前用登录产品或服务
    public static String URL_ProductAdd = "Suppliers/ProductAdd"; //添加产品
    public static String URL_CompanyDataDetailSelf = "Company/CompanyDataDetailSelf"; //获得公司简介
    public static String URL_CompanyDataAdd = "Company/CompanyDataAdd"; //添加公司
    public static String URL_CompanyDataUpdate = "Company/CompanyDataUpdate"; //更新公司简介
    public static String URL_ProductDelete = "Suppliers/ProductDelete"; //删除产品
    public static String URL_GetAssignSupplierProjectList = "Project/GetAssignSupplierProjectList";//只能由服务商查看，订单列表，根据手机号获取他的服务工地列表
    public static  String URL_GetCustomerDetails = "Suppliers/GetCustomerDetails";//获得客户明细
    public static String URL_CustomerOrderEdit = "Suppliers/CustomerOrderEdit"; // 编辑订单
    public static String URL_GetCoupon = "Coupon/GetCoupon"; // 发放优惠券
    public static String URL_CustomerVisit = "Suppliers/CustomerVisit";//添加到访日志
    public static String URL_GetCustomerVisitLogList = "Suppliers/GetCustomerVisitLogList";
    public static String URL_BindServicePersonal = "Suppliers/BindServicePersonal";//指派负责人
    public static String URL_CustomerOrderList = "Suppliers/CustomerOrderList";//订单列表
    public static String URL_GetCustomerOrderDetails = "Suppliers/GetCustomerOrderDetails";//订单详情
    public static String URL_userOpenVip = "user/OpenVip";

    /********************************流程*****************************************/
    public static String URL_GET_FLOW_LIST = "Flow/ProjectFlowList"; // 流程列表
    public static String URL_GET_SYS_FLOW_LIST = "System/GetSysFlow"; // 系统流程
    public static String URL_POST_ADD_LOCAL_FLOW = "Flow/ProjectFlowAdd"; // 流程添加
    /**
     * Holds the same "Flow/ProjectFlowList" path as URL_GET_FLOW_LIST, so both names reach one
     * endpoint; editing only one would split the screens that now share it.
     */
    public static String URL_GET_LOCAL_FLOW_LIST_SETTING = "Flow/ProjectFlowList";// 工地设置流程
    public static String URL_GET_LOCAL_FLOW_CHILD_DETAIL="Flow/GetProjectFlow"; //流程子节点详情
    public static String URL_POST_STANDARD = "Flow/FlowSupplement";//上传标杆（复制标杆）
    public static String URL_POST_LOCAL_FLOW_CHILD_EDIT ="Flow/ProjectFlowEdit"; // 流程子节点修改保存
    public static String URL_GET_LOCAL_FLOW_GO_NO_OK = "Flow/GetFlowByStateList"; // 未完成
    public static String URL_GET_LOCAL_FLOW_ALL = "Flow/GetProjectFlowMoneyList"; //全部流程
    /**
     * Report list and report upload sit under the FlowExec controller, like URL_FLOW_REPLY, while
     * the other flow endpoints here use Flow.
     */
    public static String URL_GET_LOCAL_FLOW_REPORT_LIST ="FlowExec/ProjectFlowLogList";// 流程报告List
    public static String URL_POST_LOCAL_FLOW_PLAN = "FlowExec/ProjectFlowReport";//上传流程报告+进度
    public static String URL_POST_LOCAL_FLOW_COMMENT ="Flow/ProjectFlowEvaluationAdd";// 流程评价
    public static String URL_POST_LOCAL_FLOW_COMMENT_DETAIL ="Flow/ProjectFlowEvaluationDetail";// 流程评价详情
    public static String URL_GET_ALL_FLOW_DETAIL = "Flow/ProjectFlowStateList"; //获得流程每一个节点LIST
    /***********************推送******************************************/
    public static String URL_JPUSH_RECORD_ID = "user/RecordjPushId";
    /*******************获得工地图片***************************************/
    // 01阶段图片
    public static String  URL_GET_PICTURE_DETAIL = "Project/GetProjectImgList";
    // 上传图片
    public static String URL_POST_CHANGE_PICTURE = "Project/UpdatePorjectImg";


    /****************使用指南**********************************/

    public static String URL_USE_INSTRUCTION = "System/HelpClassList";// 获取分类列表
    public static String URL_USE_INSTRUCTION2= "System/HelpList"; // 获取帮助列表

    /***********************相册*******************************/
    // 相册列表
    public static String URL_WORK_ALBUMSLIST = "Works/AlbumsList";

    //相册上传照片
    public static String URL_WORK_PHOTO_ADD = "Works/PhotoAdd";

    //创建相册
    public static String URL_WORK_ALBUMS_ADD = "Works/AlbumsAdd";

    //相册设置封面
    public static String URL_WORK_ALBUMS_SETTING_COVER="Works/SettingCover";
    // 相册图片详情
    public static String URL_WORK_ALBUMS_DETAIL = "Works/PhotoList";
    // 相册设置封面
    public static String URL_WORK_ALBUMS_SET_COVER= "Works/SettingCover";
    // 相册添加照片
    public static String URL_WORK_ALBUMS_ADD_PIC = "Works/PhotoAdd";

    /*****************************摄像头相关*****************************/
    // 摄像头通知服务ID 和 工地ID 绑定用
    public static String URL_CAMERA_BIND_PROJECT = "Camera/CameraAndBindProject";
    // 设备绑定列表
    public static String URL_CAMERA_GET_DEVICE_LIST = "Camera/GetCameraList";
    // 修改摄像头名称
    public static String URL_CAMERA_CHANGE_NAME = "Camera/SetDes";
    //解除绑定接口
    public static String URL_CAMERA_REMOVE_BIND = "Camera/CameraRemoveBind";
    // 获取绑定摄像头信息
    public static String URL_CAMERA_GET_CAMERA = "Camera/GetCamera";
    //获取工地关联的智能摄像头口令卡列表
    public static String URL_CAMERA_GET_CAMERA_CARD = "Camera/GetCameraCardByProject";
    //摄像头口令卡激活接口
    public static String URL_CAMERA_GET_CAMERA_CARD_ACT = "Camera/Activating";
}
