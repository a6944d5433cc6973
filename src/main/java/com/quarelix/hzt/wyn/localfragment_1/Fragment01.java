/*
 * Lists flow steps decoded from a JSON string held in AppStatic.String_StartList, with each row
 * showing a group name and a child name. Tapping a row opens a report screen for it. onCreateView
 * posts the parsing runnable and then builds the adapter. The runnable fills the fragment's list
 * through setData, and the adapter shares that list. Item clicks read the same list by position.
 */
package com.quarelix.hzt.wyn.localfragment_1;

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
	private List<hz_get_flow_Go_GroupAndChildParam> listItems;
	private FlowsStartAdapter listViewAdapter;
	private ListViewForScrollView mainlistview;
	/**
	 * Sent as the from_flag extra with every item click.
	 */
	private String from_flag = "业主开工中";
	private Handler h = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.hz_localdetail_fragment1_listview, null);
		mainlistview = (ListViewForScrollView) view.findViewById(R.id.frag01_listview);
		// Posting queues the runnable on the handler's looper. When that is this thread, it runs
		// after onCreateView returns, by which time prepareView has created listItems and the
		// adapter that setData needs.
		h.post(runable);
		prepareView();
		return view;
	}

	private void prepareView() {
		listItems = new ArrayList<hz_get_flow_Go_GroupAndChildParam>();
		listViewAdapter = new FlowsStartAdapter(getActivity(),
				listItems);
		mainlistview.setAdapter(listViewAdapter);

		mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes listItems directly; no header is added to this list, so rows
				// and positions line up.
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
				intent.setClass(getActivity(),
						hz_local_flow_child_report.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * This method only appends and never clears. The adapter holds the same list object, so the
	 * notify makes the new rows appear.
	 */
	public void setData(List<hz_get_flow_Go_GroupAndChildParam> items) {
		for (hz_get_flow_Go_GroupAndChildParam param : items)
			listItems.add(param);
		listViewAdapter.notifyDataSetChanged();
	}

	public class FlowsStartAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater listContainer;
		/**
		 * Refers to the fragment's list passed to the constructor, not a copy of it.
		 */
		private List<hz_get_flow_Go_GroupAndChildParam> listItems;

		public FlowsStartAdapter(
				Context context,
				List<hz_get_flow_Go_GroupAndChildParam> items) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			listItems = items;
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
			ListItemView mViewHolder = null;
			// A recycled row is reused only when it carries the holder tag. Otherwise a fresh row
			// is inflated and tagged, which avoids findViewById calls when the row is reused.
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

			mViewHolder.tv_group_flow.setText(listItems.get(position)
					.getSysFatherName());
			mViewHolder.tv_child_flow.setText(listItems.get(position)
					.getSysChildName());

			return convertView;
		}

		/**
		 * Holds one row's two text views and is stored as the row's tag.
		 */
		public final class ListItemView {
			public TextView tv_group_flow;
			public TextView tv_child_flow;

		}

	}

	private Runnable runable = new Runnable() {

		@Override
		public void run() {
			try {
				// The string is read as an array of arrays. Each inner object carries a Father
				// value and a Chlid value, and each of those is itself JSON text for Gson.
				JSONArray jsonArray = new JSONArray(AppStatic.String_StartList);
				List<hz_get_flow_Go_GroupAndChildParam> items = new ArrayList<hz_get_flow_Go_GroupAndChildParam>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonArray2 = jsonArray.getJSONArray(i);
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject object = jsonArray2.getJSONObject(j);
						Gson gson = new Gson();
						hz_get_flow_NoGoOk_GroupParam param1 = gson
								.fromJson(
										object.getString("Father").toString(),
										hz_get_flow_NoGoOk_GroupParam.class);
						hz_get_flow_NoGoOk_ChildParam param2 = gson
								.fromJson(object.getString("Chlid").toString(),
										hz_get_flow_NoGoOk_ChildParam.class);

						// Combines the pair into one row. Id, SysChildId, AddFlag and the child
						// name come from the child, and only the group name comes from the father.
						hz_get_flow_Go_GroupAndChildParam param = new hz_get_flow_Go_GroupAndChildParam();
						param.setId(param2.getId());
						param.setSysChildId(param2.getSysFlowId());
						param.setAddFlag(param2.getAddFlag());
						param.setSysChildName(param2.getSysFlowName());
						param.setSysFatherName(param1.getSysFlowName());
						items.add(param);
					}
				}
				// setData is reached only after every element parses. Any error, such as a
				// malformed string, is caught below and leaves the list empty.
				setData(items);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
