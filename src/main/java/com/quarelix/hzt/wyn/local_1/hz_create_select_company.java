/*
 * Lets the user pick a decoration company from their contacts and hands the choice back through
 * static fields. On start it requests the friend list filtered to type "2", sending the session
 * uuid and issecret set to "false". The JSON reply is mapped to hz_Contacts and appended to the
 * list that the adapter renders. Tapping a row writes the contact's id and nickname into AppStatic
 * and closes the screen. The calling screen therefore reads the selection from those statics
 * rather than from an activity result.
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
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_create_select_company extends MyActivity {
	
	//子类控件
    private ListView listView;
    /**
     * This is the same list object the adapter holds, so setData only has to append and notify.
     */
    private List<hz_Contacts> listItems;//联系人集合
    private ContactsAdapter listViewAdapter;//Adapter
    
    //ViewBar
    private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private TextView include_tv_title;
	
	
	private Context context = this;
	private ECProgressDialog mPostingdialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the simple list layout of the area pickers; only the title text and the row
		// layout differ.
		setContentView(R.layout.hz_creat_select_roomstyle);
		prepareView();
	}
	
	private void prepareView() {
		
		//标题栏ID
		include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
		
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		include_tv_title.setText("选择装修公司");
		
		
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		include_rl_left.setOnClickListener(new MyListener());
		
		
		//Listview Set
		 listView = (ListView)findViewById(R.id.listview);
        listItems = new ArrayList<hz_Contacts>(); 
        listViewAdapter = new ContactsAdapter(this,listItems); 
        listView.setAdapter(listViewAdapter); 
        
        // Starts loading as soon as the list is bound. Until a reply arrives, the list shows
        // nothing.
        hz_requestCompany();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The selection is passed back only through AppStatic. Going back without tapping
            	// leaves whatever those fields already held.
            	AppStatic.select_company_id = listItems.get(position).getUserId();
            	AppStatic.select_company_name = listItems.get(position).getNikeName();
            	// Closing without setting a result means the previous screen must read AppStatic
            	// itself, for example when it resumes.
            	finish();
            }
            
        });
        
	}
	
	public void hz_requestCompany() {
        // When offline, it shows a toast and returns without creating the dialog, so the empty
        // list remains.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }
        
        
        // initWeb runs before the three name/value pairs are added. param and value must stay
        // index-aligned, so each add to one is followed by the matching add to the other.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        
		param.add("issecret");
		value.add("false");
        
		param.add("type");
		// Type "2" limits the contacts to decoration companies, according to the inline note.
		value.add("2");//2是装修公司
		
		
        // The callback dismisses this dialog before parsing, so a parse failure still closes it.
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        
        // Unlike the area pickers, the last flag passed here is true; this class does not show
        // what that flag controls.
        HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS_TYPE, new HttpApi.HttpRequestListener<String>() {
              @Override
              public void requestListener(String result) {
            	  
            	  	dismissPostingDialog();
            	  
        		try { 
        			JSONObject json = new JSONObject(result);
        			// A State other than the string "true" shows the server's Msg. A missing key
        			// throws, and the catch below only prints it.
        			if (json.getString("State").equals("true")) {
        				JSONArray jsonArray =  json.getJSONArray("Res");
        				List<hz_Contacts> params = new ArrayList<hz_Contacts>();
        				for(int i=0; i<jsonArray.length(); i++) {
        					JSONObject object = jsonArray.getJSONObject(i);
        					Gson gson = new Gson();
        					// Each array element is turned back into text and mapped onto
        					// hz_Contacts. Nothing from the reply is shown unless every element
        					// parses.
        					hz_Contacts param = gson.fromJson(object.toString(),hz_Contacts.class);
        					params.add(param);
        				}						
        				setData(params);
        			} else {
        				String msg = json.getString("Msg");
        				ToastUtil.showMessage(msg);
        			}
        		} catch (Exception e) {
    				// Errors are only printed; the user gets no message and the list keeps its
    				// previous contents.
    				e.printStackTrace();
        		}
              }
          }, param, value, true, true);
    }
	
	/**
	 * Appends to the existing rows, so a repeated reply would duplicate contacts.
	 */
	public void setData(List<hz_Contacts> params) {
		for (hz_Contacts param:params) {
			listItems.add(param);
        	}
		
		listViewAdapter.notifyDataSetChanged();
		return;
	}
	
	/**
	 * Row adapter backed by the activity's contact list. Item ids are simply positions.
	 */
	public class ContactsAdapter extends BaseAdapter{ 
		private Context context;//运行上下文 
	    private LayoutInflater listContainer;    //视图容器 
	    private List<hz_Contacts> listItems;    
	    
	    
	    
	    public ContactsAdapter(Context context,List<hz_Contacts> listItems) 
	    { 
	        this.context = context; 
	        listContainer = LayoutInflater.from(context); 
	        this.listItems = listItems;  
	    } 

	    /** 
	     * 组件集合，对应hz_contact_list_item.xml中的控件 
	     */ 
	    public final class ViewHolder{ 
	        public ImageView mAvatar;
	        public TextView  name_tv;
	        public TextView  account;
	        public ImageView plus;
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
	    
	    public View getView(int position, View convertView, ViewGroup parent) { 
	        ViewHolder mViewHolder; 
	        // A recycled view is reused only if it carries a ViewHolder tag. Otherwise the contact
	        // row is inflated and its four child views are cached in the tag.
	        if(convertView==null||convertView.getTag()==null){ 
	            //获取列表项布局文件的视图 
	        	mViewHolder = new ViewHolder(); 
	            convertView = listContainer.inflate(R.layout.hz_contact_list_item, null); 
	            mViewHolder.mAvatar = (ImageView)convertView.findViewById(R.id.iv_head_portrait);
	            mViewHolder.name_tv = (TextView)convertView.findViewById(R.id.tv_friend_name);	       
	            mViewHolder.account = (TextView)convertView.findViewById(R.id.tv_friend_number);
	            mViewHolder.plus = (ImageView)convertView.findViewById(R.id.btn_plus);
	            convertView.setTag(mViewHolder);
	        }else{ 
	        	mViewHolder = (ViewHolder) convertView.getTag(); 
	        } 
	        
	        listItems.get(position).getType();
	        // Row text is the nickname, plus the label "惠装号：" followed by the user id. The avatar
	        // view is looked up but never set here.
	        mViewHolder.name_tv.setText(listItems.get(position).getNikeName());
	        mViewHolder.account.setText("惠装号："+listItems.get(position).getUserId());
	        // Every row shows the plus icon, unlike the area pickers, which hide it.
	        mViewHolder.plus.setVisibility(View.VISIBLE);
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
			
				// Only the title-bar back area is handled, and it closes the screen without
				// changing AppStatic.
				case R.id.include_rl_left:
					finish();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Must only be called after hz_requestCompany created the dialog; the field is used without a
	 * null check and then cleared.
	 */
	private void dismissPostingDialog() {
		
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

}
