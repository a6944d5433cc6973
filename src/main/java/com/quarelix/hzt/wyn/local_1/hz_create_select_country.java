/*
 * Shows the counties of one city and finishes the province → city → county picker. onCreate reads
 * the city and province ids and names forwarded by hz_create_select_city, then posts the city id
 * to the county endpoint. The JSON reply is mapped to hz_AreaSelect rows. Tapping a county copies
 * all six ids and names into AppStatic and sets select_area_ok to "1". It then finishes the
 * province screen, the city screen and itself through their static instance fields, which returns
 * the user to whatever opened the picker.
 */
package com.quarelix.hzt.wyn.local_1;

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
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_create_select_country extends MyActivity {
	
	//子类控件
    private ListView listView;
    /**
     * The adapter keeps this same list, so appending in setData and calling notifyDataSetChanged
     * is enough to refresh the rows.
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
	 * The city and province values are only carried through here; they are written to AppStatic
	 * together with the county when the user taps a row.
	 */
	private String create_city;
    private String create_city_name;
    private String create_province;
    private String create_province_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hz_creat_select_roomstyle);
		Intent intent= getIntent();
		// The keys must match the ones hz_create_select_city puts on the intent. A missing extra
		// yields null, which is then sent as city_id and copied into AppStatic.
		create_city= intent.getStringExtra("create_city");
		create_city_name= intent.getStringExtra("create_city_name");
		create_province= intent.getStringExtra("create_province");
		create_province_name= intent.getStringExtra("create_province_name");
		prepareView();
		
	}
	
	private void prepareView() {
		
		//标题栏ID
		include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
		
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		include_tv_title.setText("地区选择(区)");
		
		
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		include_rl_left.setOnClickListener(new MyListener());
		
		
		//Listview Set
		 listView = (ListView)findViewById(R.id.listview);
        listItems = new ArrayList<hz_AreaSelect>(); 
        listViewAdapter = new RoomStyleAdapter(this,listItems); 
        listView.setAdapter(listViewAdapter); 
  
        // The request starts as soon as the empty list is bound, so rows appear only after a
        // successful reply.
        hz_requestAreaSelect();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Reads the county fields of the tapped item. Position indexes listItems directly
            	// because the adapter renders that list in order.
            	AppStatic.create_country_id = listItems.get(position).getCounty_id();
            	AppStatic.create_country_name = listItems.get(position).getCounty_name();
            	AppStatic.create_city_id = create_city;
            	AppStatic.create_city_name = create_city_name;
            	AppStatic.create_province_id = create_province;
            	AppStatic.create_province_name = create_province_name;
            	// AppStatic.select_area_ok is set last, after all six area values are written, to
            	// the string "1".
            	AppStatic.select_area_ok="1";
            			
            	// Both earlier pickers must have set their static instance. If either is null,
            	// this throws before this screen finishes and the AppStatic values stay written.
            	hz_create_select_province.instance.finish();
            	hz_create_select_city.instance.finish();
            	finish();
            }
            
        });
        
	}
	
	public void hz_requestAreaSelect() {
		// When offline, it shows a toast and returns before creating the dialog; the list stays
		// empty.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		
		// initWeb runs before the city_id pair is added. param and value stay index-aligned so
		// each name lines up with its value.
		initWeb();
		param.add("city_id");
		value.add(create_city);
		
		mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
		mPostingdialog.show();
		
		HttpApi.generalRequest(BaseParam.URL_GET_SELECT_COUNTRY, new HttpApi.HttpRequestListener<String>() {
			  @Override
			  public void requestListener(String result) {
				  
				  		// Dismissed before parsing, so the dialog closes even if the reply is
				  		// malformed.
				  		dismissPostingDialog();
				  
					try { 
						JSONObject json = new JSONObject(result);
						// State must be the string "true". Otherwise the server's Msg is shown.
						// Missing keys throw into the catch, which only prints the error.
						if (json.getString("State").equals("true")) {
							JSONArray jsonArray =  json.getJSONArray("Res");
							List<hz_AreaSelect> params = new ArrayList<hz_AreaSelect>();
							for(int i=0; i<jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								// Each element is turned back into text and mapped onto
								// hz_AreaSelect. One bad element drops the whole reply, because
								// setData runs only after the loop.
								hz_AreaSelect param = gson.fromJson(object.toString(),hz_AreaSelect.class);
								params.add(param);
							}						
							setData(params);
						} else {
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			  }
		  }, param, value, true, false);
	}
	
	/**
	 * Appends to the existing rows, so feeding a reply twice would list each county twice.
	 */
	public void setData(List<hz_AreaSelect> params) {
		for (hz_AreaSelect param:params) {
			listItems.add(param);
        	}
		
		listViewAdapter.notifyDataSetChanged();
		return;
	}
	
	public class RoomStyleAdapter extends BaseAdapter{ 
		private hz_create_select_country context; 
	    private LayoutInflater listContainer;    //视图容器 
	    private List<hz_AreaSelect> listItems;    
	      
	    
	    public RoomStyleAdapter(hz_create_select_country context,List<hz_AreaSelect> listItems) 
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
	     * A recycled view is reused only if it already holds a ListItemView tag. Otherwise the row
	     * is inflated and its name view and icon view are cached in the tag.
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
	        
	        // Rows show the county name, and the plus icon is hidden on every row.
	        mViewHolder.name_tv.setText(listItems.get(position).getCounty_name());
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
			
				// The back area closes only this screen; the province and city pickers stay open
				// and AppStatic is left unchanged.
				case R.id.include_rl_left:
					finish();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Assumes hz_requestAreaSelect already created the dialog; the field is dereferenced without a
	 * null check and then cleared.
	 */
	private void dismissPostingDialog() {
		
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

}
