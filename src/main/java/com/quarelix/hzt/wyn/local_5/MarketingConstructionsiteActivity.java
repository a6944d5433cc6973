/*
 * Shows a searchable, pageable list of projects loaded from URL_GetProjectPlusList, filtered by a
 * typed keyword, a region, an area range, a house type and a style. Separate HTTP requests fill
 * the style, house-type, province, city and county lists; the popup windows read these lists, and
 * their click listeners index them by position to set the filter fields. Searching, pulling,
 * restarting or picking an option sets page and the filter fields and then calls getData, which
 * sends every current filter. setData replaces the rows on page 1 or appends them on later pages,
 * then signals the handler to attach or refresh the adapter. Region choice cascades: a province
 * loads its cities, a chosen or defaulted city loads its counties, and only picking a county
 * reruns the project query.
 */
package com.quarelix.hzt.wyn.local_5;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.CityBean;
import com.quarelix.hzt.Bean.CountryBean;
import com.quarelix.hzt.Bean.MarkingBean;
import com.quarelix.hzt.Bean.ProvinceBean;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.CityAdapter;
import com.quarelix.hzt.adapter.CountryAdapter;
import com.quarelix.hzt.adapter.MarkingAdapter;
import com.quarelix.hzt.adapter.ProvinceAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.popupwindow.AreaPopupWindow;
import com.quarelix.hzt.popupwindow.ProportionPopupWindow;
import com.quarelix.hzt.popupwindow.StylePopupWindow;
import com.quarelix.hzt.ui.DredgeVIPActivity;
import com.quarelix.hzt.ui.GrabActivity;
import com.quarelix.hzt.widget.AlertDialog;
import com.quarelix.hzt.wyn.param.hz_RoomStyle;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch serves the back button, the search button and
 * the four filter labels.
 */
public class MarketingConstructionsiteActivity extends MyActivity implements android.view.View.OnClickListener {
    private static final String TAG = "MarketingConstructionsi";
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private EditText marking_item_et;
    /**
     * Filter labels in the list header; each opens its own popup and stays highlighted while that
     * popup is open.
     */
    private TextView marking_item_area,marking_item_proportion,marking_item_horizontal,marking_item_house_type;
    private  Button marking_item_btn;
    /**
     * Pull-to-refresh list whose inner ListView carries the filter header; its adapter is created
     * only once, in the handler.
     */
    PullToRefreshListView lst;
    LayoutInflater inflater;
    /**
     * Rows shown by the list, indexed by data position; replaced when page is 1, appended to on
     * later pages.
     */
    private ArrayList<MarkingBean> listItems;
    Context context;

    ProportionPopupWindow proportionPopupWindow;
    StylePopupWindow stylePopupWindow,housetypePopWindow;
    AreaPopupWindow areaPopupWindow;
    /**
     * Option lists for the style and house-type popups; each starts with an added entry whose id
     * is empty, so picking position 0 sends an empty filter.
     */
    private ArrayList<hz_RoomStyle> style,housetype;
    /**
     * Region option lists for the three columns of the area popup, filled by the HTTP callbacks
     * and read by position in onitemClick.
     */
    private ArrayList<ProvinceBean> province;
    private ArrayList<CityBean> city;
    private ArrayList<CountryBean> country;
    /**
     * Labels for the area popup; their order must match the cases in areaOnitemClick, which maps
     * each position to the range string sent to the server.
     */
    private ArrayList<String> areas;
    CountryAdapter countyAdapter;
    CityAdapter cityAdapter;
    ProvinceAdapter provinceAdapter;
    MarkingAdapter markingAdapter;
    /**
     * 1-based page index sent as pageIndex; raised on pull-up and lowered again by getData when a
     * later page fails, never below 1.
     */
    public int page=1;
    /**
     * Page size sent as pageSize with every project query.
     */
    private int pageend=30;
    /**
     * Current filters read by getData: houstype and housestyle hold ids, selectarea a range
     * string, and the last three hold region names that are joined into one region value.
     */
    private String houstype="",housestyle="",selectarea="",selectpro="",selectcity="",selectcountry="";
    /**
     * True until the first result arrives, so the adapter is created and attached once and later
     * results only refresh it.
     */
    boolean isShow=true;
    private ECProgressDialog mPostingdialog;
    /**
     * Receives the message that setData sends after the rows change; 0 is the only code handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(isShow){
                        isShow=false;
                        markingAdapter=new MarkingAdapter(context,listItems);
                        lst.setAdapter(markingAdapter);
                    }else{
                        markingAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marking_layout);
        context=this;
        listItems=new ArrayList<>();
        province=new ArrayList<>();
         housetype=new ArrayList<>();
         style=new ArrayList<>();
        city=new ArrayList<>();
        country=new ArrayList<>();
        areas=new ArrayList<>();
        // Region filters start at the location stored in ECApplication; setProData and
        // setcitiesData match these names to preload the matching cities and counties.
        selectpro= ECApplication.getInstance().getLcoprovice();
        selectcity= ECApplication.getInstance().getLcocity();
        selectcountry=ECApplication.getInstance().getLoccountry();
        // initView must run before getData, which reads the header search field and the list that
        // initView looks up.
        initView();
        getStyleData();
        getHoustType();
        getData();
        getprovince();
    }
    /**
     * Loads every province with no extra parameters after initWeb and passes them to setProData; a
     * State other than "true" shows the server's Msg, and parse errors are only printed.
     */
    private void getprovince() {
        initWeb();
        HttpApi.generalRequest(BaseParam.URL_GET_SELECT_PROVINCE, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        JSONArray jsonArray=json.getJSONArray("Res");
                        List<ProvinceBean> params=new ArrayList<ProvinceBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=jsonArray.getJSONObject(i);
                            Gson gson=new Gson();
                            ProvinceBean param= gson.fromJson(object.toString(), ProvinceBean.class);
                            params.add(param);
                        }
                        setProData(params);
                    } else {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }
    /**
     * Appends each province and, for the one whose name equals selectpro, starts loading its
     * cities; the province adapter exists only after the area popup has been opened, so it is
     * refreshed only then.
     */
    private void setProData(List<ProvinceBean> params) {
        for(ProvinceBean param : params){
            province.add(param);
            if(param.getProvice_name().equals(selectpro)){
                getLocCities(param.getProvice_id());
            }
        }
        if(provinceAdapter!=null){provinceAdapter.notifyDataSetChanged();}
    }
    /**
     * Requests the cities of one province by province_id and hands them to setcitiesData.
     */
    private void getLocCities(String provice_id) {
        initWeb();
        param.add("province_id");
        value.add(provice_id);
        HttpApi.generalRequest(BaseParam.URL_GET_SELECT_CITY, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        JSONArray jsonArray=json.getJSONArray("Res");
                        List<CityBean> params=new ArrayList<CityBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=jsonArray.getJSONObject(i);
                            Gson gson=new Gson();
                            CityBean param= gson.fromJson(object.toString(), CityBean.class);
                            params.add(param);
                        }
                        setcitiesData(params);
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
     * Appends each city and loads counties for the one whose name equals selectcity.
     */
    private void setcitiesData(List<CityBean> params) {
        for(CityBean param : params){
            city.add(param);
            if(param.getCity_name().equals(selectcity)){
                getcountry(param.getCity_id());
            }
        }
        // With no city selected, the first city becomes the selection; for example, picking a
        // province in the popup clears selectcity, so its first returned city and that city's
        // counties are loaded automatically.
        if(selectcity.equals("")){
            selectcity=city.get(0).getCity_name();
            getcountry(city.get(0).getCity_id());
        }
        if(cityAdapter!=null){cityAdapter.notifyDataSetChanged();}
    }
    /**
     * Requests the counties of one city by city_id and hands them to setcountriesData.
     */
    private void getcountry(String city_id) {
        initWeb();
        param.add("city_id");
        value.add(city_id);
        HttpApi.generalRequest(BaseParam.URL_GET_SELECT_COUNTRY, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        JSONArray jsonArray=json.getJSONArray("Res");
                        List<CountryBean> params=new ArrayList<CountryBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=jsonArray.getJSONObject(i);
                            Gson gson=new Gson();
                            CountryBean param= gson.fromJson(object.toString(), CountryBean.class);
                            params.add(param);
                        }
                        setcountriesData(params);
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
    private void setcountriesData(List<CountryBean> params) {
        // Appends without clearing; onitemClick empties country before requesting another city's
        // counties.
        for(CountryBean param : params){country.add(param);}
        if(countyAdapter!=null){countyAdapter.notifyDataSetChanged();}
    }
    /**
     * Loads house-type options with the uuid and issecret flag; unlike getStyleData it does not
     * check connectivity first.
     */
    private void getHoustType() {
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        HttpApi.generalRequest(BaseParam.URL_GET_ROOM_STYLE, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        JSONArray jsonArray=json.getJSONArray("Res");
                        List<hz_RoomStyle> params=new ArrayList<hz_RoomStyle>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=jsonArray.getJSONObject(i);
                            Gson gson=new Gson();
                            hz_RoomStyle param= gson.fromJson(object.toString(), hz_RoomStyle.class);
                            params.add(param);
                        }
                        setDataHouseType(params);
                    } else {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }
    /**
     * Puts an entry with an empty id first so position 0 in the popup sends an empty houseTypeId,
     * then appends the server's types in order.
     */
    private void setDataHouseType(List<hz_RoomStyle> params) {
        hz_RoomStyle hz_roomStyle=new hz_RoomStyle();
        hz_roomStyle.setName("不限");
        hz_roomStyle.setId("");
        housetype.add(hz_roomStyle);
        for(hz_RoomStyle parm : params){
           housetype.add(parm);
        }
    }
    /**
     * Builds the project query from page, page size and all current filters, shows a progress
     * dialog, and hands parsed rows to setData.
     */
    private void getData() {
        // Offline, the request is skipped; the page already raised by a pull-up is undone and the
        // refresh spinner is stopped so the user can pull again.
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
            if(page>1){page--;}
            if(lst.isRefreshing()){lst.onRefreshComplete();}
        }
        else{
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("pageIndex");
            value.add(""+page);
            param.add("pageSize");
            value.add(""+pageend);
            param.add("value");
            // The keyword is read from the header field on every call, so filter changes and pulls
            // keep whatever text is typed.
            value.add(marking_item_et.getText().toString().trim());
            param.add("region");
            // The three names are joined with no separator; for example, province "A", city "B"
            // and an empty county send "AB".
            value.add(selectpro+selectcity+selectcountry);
            param.add("area");
            // Either empty or a range such as "50,100" set by areaOnitemClick.
            value.add(selectarea);
            param.add("houseTypeId");
            value.add(houstype);
            param.add("styleId");
            value.add(housestyle);
            param.add("orderField");
            value.add("");
            param.add("orderType");
            value.add("");
            // Each request creates and shows its own dialog, which the callback dismisses.
            mPostingdialog =new ECProgressDialog(this,"正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GetProjectPlusList, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Spinner and dialog are closed before parsing, so they also close when the
                    // response is rejected or malformed.
                    if(lst.isRefreshing()){lst.onRefreshComplete();}
                    mPostingdialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        // Boolean.parseBoolean accepts "true" in any letter case; any other value
                        // counts as failure.
                        Boolean state=Boolean.parseBoolean(jsonObject.getString("State"));
                        if(state){
                            JSONArray jsonArray=jsonObject.getJSONArray("Res");
                            List<MarkingBean> params=new ArrayList<MarkingBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object=jsonArray.getJSONObject(i);
                                Gson gson=new Gson();
                                MarkingBean param= gson.fromJson(object.toString(), MarkingBean.class);
                                params.add(param);
                            }
                            setData(params);
                        }else{
                            // A rejected later page is undone so the next pull-up asks for the
                            // same page again.
                            if(page>1){page--;}
                            String msg=jsonObject.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (JSONException e) {
                        if(page>1){page--;}
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);

        }


    }
    /**
     * Runs when the user returns here, for example from GrabActivity or DredgeVIPActivity; filters
     * and the typed keyword are kept.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is cleared and reloaded from the first page.
        page=1;
        listItems.clear();
        // Notifies right after clearing so the list matches the empty listItems while the reload
        // is pending; before the first result there is no adapter to notify.
        if(markingAdapter!=null){markingAdapter.notifyDataSetChanged();}
        getData();
    }

    /**
     * Called from the getData callback; page 1 means a new search, filter, pull-down or restart,
     * so old rows are dropped, while page 2 or later appends after the rows already shown.
     */
    public void setData(List<MarkingBean> params) {
        if(page==1){
            listItems.clear();
        }
        for(MarkingBean param : params){ listItems.add(param); }
        // The list update goes through the handler, which builds the adapter on the first call and
        // refreshes it afterwards.
        handler.sendEmptyMessage(0);
    }
    /**
     * Binds the title bar, adds the filter header, wires the list, refresh and click listeners,
     * and fills the area labels.
     */
    private void initView() {
        inflater= this.getLayoutInflater();
        lst=(PullToRefreshListView)findViewById(R.id.marking_lst);
        include_rl_left=(RelativeLayout)findViewById(R.id.include_rl_left);
        include_iv_left=(ImageView)findViewById(R.id.include_iv_left);
        include_tv_title=(TextView)findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(this);
        ListView listView=lst.getRefreshableView();
        // The filter controls live in a list header, so they scroll with the rows and are found
        // through listView; the header is added before the handler first sets the adapter.
        listView.addHeaderView(inflater.inflate(R.layout.marking_item_layout,null));
        include_tv_title.setText(getResources().getString(R.string.search_marketing));
        marking_item_et=(EditText)listView.findViewById(R.id.marking_item_et);
        marking_item_btn=(Button)listView.findViewById(R.id.marking_item_btn);
        marking_item_area=(TextView)listView.findViewById(R.id.marking_item_area);
        marking_item_proportion=(TextView)listView.findViewById(R.id.marking_item_proportion);
        marking_item_horizontal=(TextView)listView.findViewById(R.id.marking_item_horizontal);
        marking_item_house_type=(TextView)listView.findViewById(R.id.marking_item_house_type);
        marking_item_area.setOnClickListener(this);
        marking_item_proportion.setOnClickListener(this);
        marking_item_horizontal.setOnClickListener(this);
        marking_item_house_type.setOnClickListener(this);
        marking_item_btn.setOnClickListener(this);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 2 because the pull-to-refresh list puts its own loading header at
                // position 0 and the filter header added in initView at position 1, so the first
                // data row arrives as position 2. Taps on either header are ignored.
                if(position<2){return;}
                String projectId=listItems.get(position-2).getId();
                // VIP users open GrabActivity with the project id and this source name; others get
                // a dialog whose button opens DredgeVIPActivity.
                boolean isvip=BaseParam.isvip;
                if(isvip){
                    Bundle bundle=new Bundle();
                    bundle.putString("from", GrabActivity.class.getName());
                    bundle.putString("projectId",projectId);
                    AppTools.switchintent(context,GrabActivity.class,bundle);
                }else{
                    new AlertDialog(context).builder().setMsg(
                            getResources().getString(R.string.vipnotice)).setPositiveButton("我要开通VIP", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppTools.switchintent(context, DredgeVIPActivity.class, null);
                        }
                    }).show();
                }
            }
        });
        // BOTH enables pull-down, which resets and reloads, and pull-up, which loads the next
        // page.
        lst.setMode(PullToRefreshBase.Mode.BOTH);
        lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down resets the page and every popup filter and restores the stored
                // location as region, but leaves the typed keyword in place.
                page=1;
                 houstype="";
                 housestyle="";
                 selectarea="";
                 selectpro= ECApplication.getInstance().getLcoprovice();
                   selectcity= ECApplication.getInstance().getLcocity();
                  selectcountry=ECApplication.getInstance().getLoccountry();
                getData();
                // The toast appears when the request is sent, not when it completes.
                AppTools.getToast(context,"已刷新！");
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The page is raised before the request; getData lowers it again if the load
                // fails.
                page++;
                getData();
            }
        });
        // Positions here must stay aligned with the switch in areaOnitemClick.
        areas.add("不限");
        areas.add("50~100");
        areas.add("100~150");
        areas.add("150~200");
        areas.add("200~250");
        areas.add("250~");
    }
    /**
     * Loads style options; when offline it only shows a toast, and since onCreate is its only
     * caller the style list then stays empty for this activity.
     */
    private void getStyleData() {
        // 获取风格列表
        if(!AppTools.hasInternet(context)){ToastUtil.showMessage("网络异常，请检查网络");}
        else{
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            HttpApi.generalRequest(BaseParam.URL_GET_ROOM_SYSSTYLE, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            JSONArray jsonArray=json.getJSONArray("Res");
                            List<hz_RoomStyle> params=new ArrayList<hz_RoomStyle>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object=jsonArray.getJSONObject(i);
                                Gson gson=new Gson();
                                hz_RoomStyle param= gson.fromJson(object.toString(), hz_RoomStyle.class);
                                params.add(param);
                            }
                            setDataStyle(params);
                        } else {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }


    }
    /**
     * Same shape as setDataHouseType: an empty-id entry first, then the server's styles.
     */
    private void setDataStyle(List<hz_RoomStyle> params) {
        hz_RoomStyle hz_roomStyle=new hz_RoomStyle();
        hz_roomStyle.setId("");
        hz_roomStyle.setName("不限");
        style.add(hz_roomStyle);
        for(hz_RoomStyle param : params){
            style.add(param);
        }
    }
    /**
     * Each filter label clears every highlight, highlights itself and opens a new popup below
     * itself; the popup's dismiss listener removes the highlight again.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                finish();
                break;
            case R.id.marking_item_btn:
                    // An empty field blocks the search; otherwise the query restarts from page 1
                    // with the current filters.
                    if(marking_item_et.getText().toString().isEmpty()){
                        AppTools.getToast(context,"查询内容不能为空");
                    }else{
                        page=1;
                        getData();
                    }
                break;
            case R.id.marking_item_area:
                // The area popup opens only once provinces have loaded; new adapters are built
                // each time over the shared region lists, with the current names as the
                // preselected values.
                if(province.size()!=0){
                    clearColor();
                    marking_item_area.setBackgroundResource(R.color.green);
                    provinceAdapter=new ProvinceAdapter(context, province,selectpro);
                    countyAdapter=new CountryAdapter(context, country,selectcountry);
                    cityAdapter=new CityAdapter(context, city,selectcity);
                    areaPopupWindow=new AreaPopupWindow(context,onitemClick,provinceAdapter,cityAdapter,countyAdapter);
                    areaPopupWindow.setFocusable(true);
                    areaPopupWindow.showAsDropDown(v);
                    areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            marking_item_area.setBackgroundResource(R.color.ccp_experience_normal);
                        }
                    });
                }

                break;
            case R.id.marking_item_proportion:
                clearColor();
                marking_item_proportion.setBackgroundResource(R.color.green);
                proportionPopupWindow=new ProportionPopupWindow(context,areaOnitemClick,areas);
                proportionPopupWindow.setFocusable(true);
                proportionPopupWindow.showAsDropDown(v);
                proportionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        marking_item_proportion.setBackgroundResource(R.color.ccp_experience_normal);
                    }
                });
                break;
            case R.id.marking_item_horizontal:
                clearColor();
                marking_item_horizontal.setBackgroundResource(R.color.green);
                stylePopupWindow=new StylePopupWindow(context,styleOnitemClick,style);
                stylePopupWindow.setFocusable(true);
                stylePopupWindow.showAsDropDown(v);
                stylePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        marking_item_horizontal.setBackgroundResource(R.color.ccp_experience_normal);
                    }
                });
                break;
            case R.id.marking_item_house_type:
                clearColor();
                marking_item_house_type.setBackgroundResource(R.color.green);
                housetypePopWindow=new StylePopupWindow(context,housetypeOnitemClick,housetype);
                housetypePopWindow.setFocusable(true);
                housetypePopWindow.showAsDropDown(v);
                housetypePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        marking_item_house_type.setBackgroundResource(R.color.ccp_experience_normal);
                    }
                });
                break;
        }
    }
    /**
     * 清除筛选项背景颜色
     */
    private void clearColor() {
        marking_item_area.setBackgroundResource(R.color.ccp_experience_normal);
        marking_item_proportion.setBackgroundResource(R.color.ccp_experience_normal);
        marking_item_horizontal.setBackgroundResource(R.color.ccp_experience_normal);
        marking_item_house_type.setBackgroundResource(R.color.ccp_experience_normal);
    }
    /**
     * Position indexes housetype directly, so position 0 yields the empty id and drops the
     * house-type filter; the query restarts at page 1.
     */
    private AdapterView.OnItemClickListener housetypeOnitemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            houstype=housetype.get(position).getId();
            housetypePopWindow.dismiss();
            page=1;
            getData();
        }
    };
    /**
     * Same as housetypeOnitemClick, for the style list and the styleId filter.
     */
    private AdapterView.OnItemClickListener styleOnitemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            housestyle=style.get(position).getId();
            stylePopupWindow.dismiss();
            page=1;
            getData();
        }
    };
    /**
     * Maps a popup position to the range string getData sends; for example, position 2, labelled
     * "100~150", gives "100,150", position 5, labelled "250~", gives "250", and position 0 clears
     * the filter.
     */
    private AdapterView.OnItemClickListener areaOnitemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch(position){
                case 0:
                    selectarea="";
                    break;
                case 1:
                    selectarea="50,100";
                    break;
                case 2:
                    selectarea="100,150";
                    break;
                case 3:
                    selectarea="150,200";
                    break;
                case 4:
                    selectarea="200,250";
                    break;
                case 5:
                    selectarea="250";
                    break;
            }
            proportionPopupWindow.dismiss();
            page=1;
            getData();
        }
    };
    /**
     * Serves all three columns of the area popup, told apart by the clicked list's id; province
     * and city picks clear the lower levels and fetch the next level without querying projects.
     */
    private AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (parent.getId()) {
                case R.id.areapop_province:
                    // Clearing selectcity makes setcitiesData default to the new province's first
                    // city and load its counties.
                    selectcity="";
                    selectcountry="";
                    provinceAdapter.selectloc(position);
                    provinceAdapter.notifyDataSetChanged();
                    selectpro=province.get(position).getProvice_name();
                    // The lower lists are emptied before the new request because the set methods
                    // only append.
                    city.clear();
                    country.clear();
                    cityAdapter.selectloc(-1);
                    countyAdapter.selectloc(-1);
                    getLocCities(province.get(position).getProvice_id());
                    break;
                case R.id.areapop_city:
                    selectcountry="";
                    selectcity=city.get(position).getCity_name();
                    cityAdapter.selectloc(position);
                    cityAdapter.notifyDataSetChanged();
                    countyAdapter.selectloc(-1);
                    country.clear();
                    getcountry(city.get(position).getCity_id());
                    break;
                case R.id.areapop_county:
                    countyAdapter.selectloc(position);
                    countyAdapter.notifyDataSetChanged();
                    // The county name completes the region; only this pick closes the popup and
                    // reloads from page 1.
                    selectcountry=country.get(position).getCounty_name();
                    areaPopupWindow.dismiss();
                    page=1;
                    getData();
                    break;
            }
        }
    };

}
