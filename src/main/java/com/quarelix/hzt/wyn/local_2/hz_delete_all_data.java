/*
 * Resets every site-creation and selection field in AppStatic to an empty string and drops the
 * stored flow array, so the next site starts without the previous one's choices. The people
 * selections are cleared here too, so the change screen shows empty names until new ones are
 * picked.
 */
package com.quarelix.hzt.wyn.local_2;

import com.quarelix.hzt.wyn.tools.AppStatic;

public class hz_delete_all_data {

	public static void delete_all() {

		// 省 市 县
		AppStatic.create_province_name = "";
		AppStatic.create_province_id = "";
		AppStatic.create_city_name = "";
		AppStatic.create_city_id = "";
		AppStatic.create_country_name = "";
		AppStatic.create_country_id = "";

		// 详细地址
		AppStatic.position = "";

		// 楼盘 户号 面积
		AppStatic.Community = "";
		AppStatic.Address = "";
		AppStatic.Area = "";
		AppStatic.Budget = "";

		// 户型
		AppStatic.select_housetype_name = "";
		AppStatic.select_housetype_id = "";

		// 风格
		AppStatic.select_roomstyle_name = "";
		AppStatic.select_roomstyle_id = "";

		// 业主
		AppStatic.select_owner_name = "";
		AppStatic.select_owner_id = "";

		// 设计师
		AppStatic.select_designer_name = "";
		AppStatic.select_designer_id = "";

		// 项目经理
		AppStatic.select_manager_name = "";
		AppStatic.select_manager_id = "";

		// 巡检员
		AppStatic.select_inspector_name = "";
		AppStatic.select_inspector_id = "";

		// 预计装修
		AppStatic.create_ExpectTime = "";

		// 选择结果获取的图片名
		AppStatic.create_UpLoadImage = "";

		AppStatic.select_area_ok = "";

		AppStatic.local_flowflag = "";

		AppStatic.String_StartList = "";

		// 全部流程（上一个工地的）
		AppStatic.allflow_jsonArray = null;
	}
}
