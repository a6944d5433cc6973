/*
 * Turns the JSON text held in AppStatic.String_StartList into a flat, clickable list of flow
 * steps. A Runnable posted to the fragment's Handler parses that text as an array of arrays, where
 * each element holds "Father" and "Chlid" JSON strings. It builds one
 * hz_get_flow_Go_GroupAndChildParam per element and appends them through setData. prepareView
 * creates the listItems list and hands it to FlowsStartAdapter, so appends appear once
 * notifyDataSetChanged runs. Tapping a row opens hz_local_flow_child_report with that row's ids
 * and names plus from_flag.
 */
package com.quarelix.hzt.wyn.localfragment_2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;
import com.quarelix.hzt.wyn.localfragment_3.ListViewForScrollView;
import com.quarelix.hzt.wyn.param.hz_get_flow_Go_GroupAndChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment01 extends Fragment {
	private ListViewForScrollView mainlistview;
	private FlowsStartAdapter listViewAdapter;
	private List<hz_get_flow_Go_GroupAndChildParam> listItems;
	private String String_StartList;
	/**
	 * Sent as the from_flag extra with every row click.
	 */
	private String from_flag = "装修公司开工中";

	/**
	 * Built with the fragment, so it posts to the looper of the thread that constructed the
	 * fragment.
	 */
	private Handler handler = new Handler();
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				// Reads the static AppStatic.String_StartList, not the String_StartList field.
				// Rows collect in a local list, so an exception on any element discards the whole
				// batch and nothing reaches setData.
				JSONArray jsonArray = new JSONArray(AppStatic.String_StartList);
				List<hz_get_flow_Go_GroupAndChildParam> list = new ArrayList<hz_get_flow_Go_GroupAndChildParam>();

				// Flattens the nesting: input [[a, b], [c]] yields three rows in the order a, b,
				// c, each carrying the Father name of its own element.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonarray2 = jsonArray.getJSONArray(i);
					for (int j = 0; j < jsonarray2.length(); j++) {
						JSONObject object = jsonarray2.getJSONObject(j);
						Gson gson = new Gson();
						// Each key's value is itself a JSON string that Gson decodes again. The
						// keys must match exactly, including "Chlid", because getString throws
						// when a key is missing.
						hz_get_flow_NoGoOk_GroupParam param_father = gson
								.fromJson(object.getString("Father").toString(),
										hz_get_flow_NoGoOk_GroupParam.class);
						hz_get_flow_NoGoOk_ChildParam param_child = gson
								.fromJson(object.getString("Chlid").toString(),
										hz_get_flow_NoGoOk_ChildParam.class);

						hz_get_flow_Go_GroupAndChildParam param = new hz_get_flow_Go_GroupAndChildParam();
						// The row's id, sys id and add flag come from the child; only the display
						// name comes from the father.
						param.setId(param_child.getId());
						param.setSysChildId(param_child.getSysFlowId());
						param.setAddFlag(param_child.getAddFlag());
						param.setSysChildName(param_child.getSysFlowName());
						param.setSysFatherName(param_father.getSysFlowName());
						list.add(param);
					}
				}
				// This runs only after onCreateView has returned, so prepareView has already set
				// listItems and listViewAdapter.
				setData(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.hz_localdetail_fragment1_listview, null);
		// 初始化各控件信息
		mainlistview = (ListViewForScrollView) view
				.findViewById(R.id.frag01_listview);

		// 开始添加数据
		handler.post(run);
		// post only queues run, so this call still comes first and creates the list and adapter
		// that run appends to.
		prepareView();
		return view;
	}

	private void prepareView() {
		listItems = new ArrayList<hz_get_flow_Go_GroupAndChildParam>();

		// The adapter keeps this same list instance rather than a copy, so rows added later by
		// setData are rendered after notifyDataSetChanged.
		listViewAdapter = new FlowsStartAdapter(getActivity(), listItems);
		mainlistview.setAdapter(listViewAdapter);

		// 点击该流程节点，跳转至子流程节点汇报界面
		mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position indexes listItems directly, because it is the list the adapter renders.
				String Id = listItems.get(position).getId();
				String SysId = listItems.get(position).getSysChildId();
				String father_name = listItems.get(position).getSysFatherName();
				String child_name = listItems.get(position).getSysChildName();
				Intent intent = new Intent();

				intent.putExtra("child_id", Id);
				intent.putExtra("SysId", SysId);
				intent.putExtra("father_name", father_name);
				intent.putExtra("child_name", child_name);
				intent.putExtra("from_flag", from_flag);
				intent.setClass(getActivity(),hz_local_flow_child_report.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Appends rather than replaces, so calling it twice shows both batches. listItems must already
	 * exist, which prepareView ensures.
	 */
	public void setData(List<hz_get_flow_Go_GroupAndChildParam> _list) {
		for (hz_get_flow_Go_GroupAndChildParam param : _list) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	public class FlowsStartAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;
		private List<hz_get_flow_Go_GroupAndChildParam> listItems;

		public FlowsStartAdapter(Context pcontext,
				List<hz_get_flow_Go_GroupAndChildParam> plistitem) {
			this.context = pcontext;
			listContainer = LayoutInflater.from(pcontext);
			listItems = plistitem;
		}
		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView mViewHolder;
			// Inflates a new row only when there is no recycled view that carries a holder.
			// Otherwise it reuses the cached TextViews and skips findViewById.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();

				convertView = listContainer.inflate(
						R.layout.hz_localdetail_fragment1_listitem, null);

				mViewHolder.tv_group_flow = (TextView) convertView
						.findViewById(R.id.tv_group_flow);
				mViewHolder.tv_child_flow = (TextView) convertView
						.findViewById(R.id.tv_child_flow);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}
			// The top line shows the father (group) name and the second line shows the child name.
			mViewHolder.tv_group_flow.setText(listItems.get(position).getSysFatherName());
			mViewHolder.tv_child_flow.setText(listItems.get(position).getSysChildName());
			return convertView;
		}

		public final class ListItemView { // 自定义控件集合
			public TextView tv_group_flow;
			public TextView tv_child_flow;
		}
	}
}
