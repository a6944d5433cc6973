/*
 * Shows the cities of one province as a tappable list, as the middle step of a province → city →
 * county picker. onCreate reads the province id and name from the launching intent, binds an empty
 * list to the adapter, and posts the province id to the city endpoint. The JSON reply is turned
 * into hz_AreaSelect items that setData appends to the shared listItems. Tapping a row opens
 * hz_create_select_country with the chosen city and the carried province. The static instance
 * field lets that later screen close this one.
 */
package com.quarelix.hzt.wyn.local_1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_AreaSelect;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_create_select_city extends MyActivity {
	
	//子类控件
    private ListView listView;
    /**
     * The adapter keeps this same list object, so rows appended by setData show up after
     * notifyDataSetChanged without the adapter being rebuilt.
     */
    private List<hz_AreaSelect> listItems;//地区信息集合
    private RoomStyleAdapter listViewAdapter;//Adapter
    
    //ViewBar
    private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private TextView include_tv_title;
	
	
	private Context context = this;
	private ECProgressDialog mPostingdialog;
	
	/**
	 * Holds the most recently created city screen, assigned in onCreate; hz_create_select_country
	 * calls finish() on it once a county is picked.
	 */
	public static Activity instance = null;
	private String create_province;
    private String create_province_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hz_creat_select_roomstyle);
		instance = this;
		Intent intent= getIntent();
		// Reads extras under the keys province_id and province_name. Both are null if the caller
		// omitted them. The id is sent as the request parameter, and both values are forwarded to
		// the county screen.
		create_province= intent.getStringExtra("province_id");
		create_province_name= intent.getStringExtra("province_name");
		// Must run after setContentView, because prepareView looks up views in that layout.
		prepareView();
	}
	
	private void prepareView() {
		
		//标题栏ID
		include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
		
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		include_tv_title.setText("地区选择(市)");
		
		
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		include_rl_left.setOnClickListener(new MyListener());
		
		
		//Listview Set
		 listView = (ListView)findViewById(R.id.listview);
        listItems = new ArrayList<hz_AreaSelect>(); 
        // The adapter is bound to the still-empty list before the request starts, so the screen
        // shows no rows until a successful reply is appended.
        listViewAdapter = new RoomStyleAdapter(this,listItems); 
        listView.setAdapter(listViewAdapter); 
        
        hz_requestAreaSelect();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Indexes listItems directly by position; this matches the row because the adapter
            	// renders the same list in the same order.
            	String create_city = listItems.get(position).getCity_id();
            	String create_city_name = listItems.get(position).getCity_name();
            	Intent intent = new Intent();
				intent.setClass(hz_create_select_city.this, hz_create_select_country.class);
				// These four extra keys are the ones hz_create_select_country reads in its
				// onCreate, so renaming them on one side breaks the hand-off.
				intent.putExtra("create_city", create_city);
				intent.putExtra("create_city_name", create_city_name);
				intent.putExtra("create_province", create_province);	
				intent.putExtra("create_province_name", create_province_name);	
				startActivity(intent);
            }
            
        });
        
	}
	
	/**
	 * When there is no connection, it shows a toast and returns before creating the dialog, so
	 * nothing is requested and the list stays empty.
	 */
	public void hz_requestAreaSelect() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		
		
		initWeb();
		// param and value are filled in step: the name at index i goes with the value at index i.
		// initWeb runs first, before anything is added.
		param.add("province_id");
		value.add(create_province);
		
		// Shown before the request. The callback dismisses it first thing, which is why
		// dismissPostingDialog can assume the field is set.
		mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
		mPostingdialog.show();
		
		HttpApi.generalRequest(BaseParam.URL_GET_SELECT_CITY, new HttpApi.HttpRequestListener<String>() {
			  @Override
			  public void requestListener(String result) {
				  
				  		// Dismissed before parsing, so the dialog closes even when the reply is
				  		// malformed and the catch block runs.
				  		dismissPostingDialog();
				  
					try { 
						JSONObject json = new JSONObject(result);
						// State is compared as the string "true". Any other value shows the
						// server's Msg text. A missing key throws and ends up in the catch.
						if (json.getString("State").equals("true")) {
							JSONArray jsonArray =  json.getJSONArray("Res");
							List<hz_AreaSelect> params = new ArrayList<hz_AreaSelect>();
							for(int i=0; i<jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								// Each array element is turned back into a JSON string and mapped
								// onto hz_AreaSelect by field name.
								hz_AreaSelect param = gson.fromJson(object.toString(),hz_AreaSelect.class);
								params.add(param);
							}						
							// Rows are handed over only after every element has parsed. If any
							// element throws, none of this reply is shown.
							setData(params);
						} else {
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						// Parse failures are only printed. The user gets no message and the list
						// keeps its previous contents.
						e.printStackTrace();
					}
			  }
		  }, param, value, true, false);
	}
	
	
	/**
	 * Appends rather than replaces, so feeding the same reply twice would list each city twice.
	 */
	public void setData(List<hz_AreaSelect> params) {
		for (hz_AreaSelect param:params) {
			listItems.add(param);
        	}
		
		listViewAdapter.notifyDataSetChanged();
		return;
	}
	
	public class RoomStyleAdapter extends BaseAdapter{ 
		private hz_create_select_city context; 
	    private LayoutInflater listContainer;    //视图容器 
	    private List<hz_AreaSelect> listItems;    
	      
	    
	    public RoomStyleAdapter(hz_create_select_city context,List<hz_AreaSelect> listItems) 
	    { 
	        this.context = context; 
	        listContainer = LayoutInflater.from(context); 
	        this.listItems = listItems;  
	    } 

	    /** 
	     * 组件集合，对应列表项中的控件 
	     */ 
	    public final class ListItemView{ 
	        public TextView  name_tv;
	        public ImageView btn_plus;
	    } 
	      

	    public int getCount() { 
	        return listItems.size(); 
	    } 
	    public Object getItem(int position) { 
	        return listItems.get(position); 
	    } 

	    public long getItemId(int position) { 
	        return position; 
	    } 
	    
	    /**
	     * A recycled row is reused only when it carries a holder tag. Otherwise the row layout is
	     * inflated and its two views are looked up once and cached in the tag.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ListItemView mViewHolder; 
	        if(convertView==null||convertView.getTag()==null){
	        	
	            //获取列表项布局文件的视图 
	            mViewHolder = new ListItemView();
	            convertView = listContainer.inflate(R.layout.hz_item_room_style, null); 
	            mViewHolder.name_tv = (TextView)convertView.findViewById(R.id.tv_style_name);	       
	            mViewHolder.btn_plus = (ImageView)convertView.findViewById(R.id.btn_plus);	            
	            convertView.setTag(mViewHolder);
	        }else{
	        	
	        	mViewHolder = (ListItemView) convertView.getTag();
	        	
	        }
	        
	        // Each row shows only the city name; the plus icon is hidden on every row.
	        mViewHolder.name_tv.setText(listItems.get(position).getCity_name());
	        mViewHolder.btn_plus.setVisibility(View.GONE);
	        return convertView; 
	    }
	    
	}
	
	/**
	 * 
	 * 标题栏目的点击监听
	 */
	private class MyListener implements View.OnClickListener {

		
		@Override
		public void onClick(View v) {
			
			new Intent();
			
			switch (v.getId()) {
			
				// Only the title-bar back area is handled, and it just closes this screen.
				case R.id.include_rl_left:
					finish();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Relies on mPostingdialog having been created by hz_requestAreaSelect, since the field is
	 * dereferenced without a null check and then cleared.
	 */
	private void dismissPostingDialog() {
		
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}
	
}
