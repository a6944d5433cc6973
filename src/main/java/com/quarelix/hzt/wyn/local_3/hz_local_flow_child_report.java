/*
 * Shows the report entries of one child flow step, lets a user submit a plan for that step, and
 * opens screens to post a report on the top entry or to reply to an entry. onCreate reads the
 * step's ids and names from the launching Intent, then prepareView wires the title bar, the plan
 * box and the list, and starts the list request. The rows live in one ArrayList shared by this
 * activity and ChildFlowReportAdapter: the request callback appends parsed rows through setData,
 * and the adapter renders them. Any screen that returns a result to this one triggers a full
 * reload in onActivityResult. A successful plan submission closes this screen.
 */
package com.quarelix.hzt.wyn.local_3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.hz_StandardAct;
import com.quarelix.hzt.wyn.imgwatch.ImagePagerActivity;
import com.quarelix.hzt.wyn.local_1.hz_flow_reply;
import com.quarelix.hzt.wyn.param.hz_get_flow_report_list;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @desc 子流程汇报列表
 */
public class hz_local_flow_child_report extends MyActivity {

    private ListView listView;
    private ChildFlowReportAdapter listViewAdapter;
    /**
     * Same list instance the adapter renders. setData appends to it, and onActivityResult replaces
     * it together with the adapter.
     */
    private List<hz_get_flow_report_list> listItems;

    /**
     * Filled from Intent extras in onCreate. child_id is sent as projectFlowId in both requests,
     * and plan holds the text last read from et_write_plan before a submit.
     */
    private String child_id,SysId,child_name,father_name,from_flag,plan;
    private TextView include_tv_title,include_tv_right;
    private RelativeLayout include_rl_left,include_rl_right;    //表头栏
    private ImageView include_iv_left;                          //表头栏
    private Button plan_ok;
    private EditText et_write_plan;

    private LinearLayout ll_inspector_reply;
    /**
     * Created anew before each request, then dismissed and set to null at the start of that
     * request's callback.
     */
    private ECProgressDialog mPostingdialog;
    /**
     * The field initializer runs when the activity object is built, so it refers to this activity.
     * It serves as the Context for network checks, intents and the image viewer.
     */
    private Context context=this;       //Activity context


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local3_flow_child_report);
        // Extras must be read before prepareView, which puts father_name and child_name in the
        // title and tests from_flag.
        Intent intent_get = this.getIntent();
        child_id = intent_get.getStringExtra("child_id");
        SysId = intent_get.getStringExtra("SysId");
        child_name = intent_get.getStringExtra("child_name");
        father_name = intent_get.getStringExtra("father_name");
        from_flag = intent_get.getStringExtra("from_flag");
        //填充View
        prepareView();
    }


    /**
     * 从其他页面返回后重新加载汇报列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any requestCode and resultCode. A new list and a new adapter replace the old
        // pair, so setData appends to an empty list instead of duplicating rows already shown.
        listItems = new ArrayList<hz_get_flow_report_list>();
        listViewAdapter = new ChildFlowReportAdapter(hz_local_flow_child_report.this, listItems);
        listView.setAdapter(listViewAdapter);
        hz_requestChildFlowReportList();
    }


    //填充View
    private void prepareView(){
        include_rl_left = (RelativeLayout) this.findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) this.findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) this.findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) this.findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) this.findViewById(R.id.include_tv_right);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        // One MyListener type serves several views by switching on the clicked view's id.
        include_rl_left.setOnClickListener(new MyListener());
        include_rl_right.setOnClickListener(new MyListener());

        include_tv_title.setText(father_name+">"+child_name);
        include_tv_right.setText("标准");

        plan_ok = (Button) this.findViewById(R.id.plan_up_button);
        et_write_plan = (EditText) this.findViewById(R.id.et_write_plan);
        plan_ok.setOnClickListener(new MyListener());
        // et_write_plan has no case in MyListener's switch, so clicking it runs no action there.
        et_write_plan.setOnClickListener(new MyListener());
        //如果流程结束或正在进行中的流程以及是其他公司的话就不出现“计划确认”栏
        if( from_flag.equals("待评价") || from_flag.equals("开工中") || from_flag.equals("业主开工中") || from_flag.equals("业主待评价") || from_flag.equals("装修公司开工中") || from_flag.equals("装修公司待评价") || from_flag.equals("总流程")  || BaseParam.role.equals("普通用户")|| BaseParam.role.equals("装修公司")){
            // Reached when from_flag names one of the listed stages or the role is 普通用户 or 装修公司.
            // from_flag and BaseParam.role must be non-null because equals is called on them. The
            // plan box and its button are hidden together.
            et_write_plan.setVisibility(View.GONE);
            plan_ok.setVisibility(View.GONE);
        }

        listView = (ListView)findViewById(R.id.flow_child_report_listview);
        // The list starts empty and is filled later by the asynchronous request callback.
        listItems = new ArrayList<hz_get_flow_report_list>();
        listViewAdapter = new ChildFlowReportAdapter(hz_local_flow_child_report.this, listItems);
        listView.setAdapter(listViewAdapter);
        hz_requestChildFlowReportList();

        //以下状态的流程，列表为静态列表，不可点进去汇报
        if(from_flag.equals("待评价") || from_flag.equals("业主开工中")|| from_flag.equals("业主待评价") || from_flag.equals("装修公司开工中") || from_flag.equals("装修公司待评价") || from_flag.equals("总流程")){
        }else{
            // The click listener is attached only when from_flag is outside the listed stages. 开工中
            // hides the plan box above but still allows clicks here, because it is absent from
            // this list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                    //只有角标=0的（也就是最上面的一条汇报，顶计划）才能点进去汇报
                    if(postion!=0){
                        ToastUtil.showMessage("只可对置顶计划进行汇报");
                    }else{
                        // Row 0 is read from the activity's list, which is the same instance the
                        // adapter shows.
                        String flowlogId = listItems.get(0).getId();
                        String projectFlowId = listItems.get(0).getProjectFlowExecId();
                        String time = listItems.get(0).getCreateTime();

                        Intent intent_post = new Intent();
                        intent_post.putExtra("flowlogId",flowlogId);
                        intent_post.putExtra("projectFlowId",projectFlowId);
                        intent_post.putExtra("child_name", child_name);
                        intent_post.putExtra("father_name", father_name);
                        // createTime needs at least 19 characters. Characters 0-9 and 11-18 are
                        // kept and the one at index 10 becomes a space, so a value shaped
                        // yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss.
                        intent_post.putExtra("time", time.substring(0, 10) + " " + time.substring(11, 19));
                        intent_post.setClass(hz_local_flow_child_report.this, hz_local_flow_report_detail_post.class);
                        // Request code 300 is not checked on return. onActivityResult reloads the
                        // list whenever the post screen closes with a result.
                        hz_local_flow_child_report.this.startActivityForResult(intent_post,300);  // 通过startActivityForResult实现页面跳转并回传数据
                    }
                }
            });
        }
    }

    //请求子流程的汇报回复列表
    private void hz_requestChildFlowReportList() {
        // Without a connection only a toast is shown, and the list keeps whatever rows it already
        // has.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            // param and value are not declared in this class. After initWeb() they are filled in
            // pairs, so each name sits at the same index as its value.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectFlowId");
            value.add(child_id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_REPORT_LIST, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Dismissed before parsing, so the dialog closes on success, on a server error
                    // and on a parse failure alike.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is compared as the string "true". A State other than "true" or
                        // "false" leaves the list and the screen unchanged.
                        if (json.getString("State").equals("true")) {
                            //非空判断获取返回值信息
                            if (!json.getString("Res").equals("")) {
                                // An empty string in Res means no rows: nothing is appended and no
                                // message is shown.
                                JSONArray jsonArray = json.getJSONArray("Res");
                                List<hz_get_flow_report_list> params = new ArrayList<hz_get_flow_report_list>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    //JSONArray类型转化为list
                                    Gson gson = new Gson();
                                    // Gson maps each element onto hz_get_flow_report_list by field
                                    // name. Rows are collected first and appended in one setData
                                    // call, so the adapter is notified once.
                                    hz_get_flow_report_list param = gson.fromJson(object.toString(), hz_get_flow_report_list.class);
                                    params.add(param);
                                }
                                setData(params);
                            }
                        } else if (json.getString("State").equals("false")) {
                            //获取错误信息
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception ends here with one generic toast, including a missing
                        // State, Msg or Res key or a Res that is not an array. Rows parsed before
                        // the failure are not added, because setData was not reached.
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /**
     * Appends to the existing list rather than replacing it. A caller that wants a fresh list must
     * first swap in a new list and adapter, as onActivityResult does. notifyDataSetChanged makes
     * the ListView bind its visible rows again.
     */
    public void setData(List<hz_get_flow_report_list> params) {
        for (hz_get_flow_report_list param : params) {
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }

    //子流程中点击发送计划提交，向后台提交数据
    private void hz_requestChildFlowReportPost() {
        // Same connection check as the list request. With no network nothing is sent and the
        // screen stays open.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectId");
            // projectId is read at submit time from shared static state, not from this screen's
            // extras.
            value.add(AppStatic.local_id);
            param.add("projectFlowId");
            value.add(child_id);
            param.add("plan");
            value.add(plan);
            param.add("mark");
            // mark is always sent as the fixed value run.
            value.add("run");
            mPostingdialog = new ECProgressDialog(this, "正在提交，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_POST_LOCAL_FLOW_PLAN, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            ToastUtil.showMessage("计划提交成功");
                            // On success the screen closes instead of reloading, so the new plan
                            // appears only when this screen is opened again; the result tells the
                            // not-started tab (303) to reload its 未设置/已设置 marks.
                            setResult(RESULT_OK);
                            hz_local_flow_child_report.this.finish();
                        } else if (json.getString("State").equals("false")) {
                            //获取错误信息
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Parse failures here show 计划提交失败, unlike the list request's 接口请求异常. The
                        // screen stays open, so the user can try again.
                        ToastUtil.showMessage("计划提交失败");
                        e.printStackTrace();
                    }
                }
            }, param, value, true,false);
        }
    }


    //打开图片浏览页面
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Starts the image viewer with the full URL list and the index to show first. Both row
        // click handlers pass 0, so the viewer opens on the first picture.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Renders rows from the list it was given at construction. Because that is the activity's own
     * list, rows appended by setData appear once notifyDataSetChanged is called.
     */
    public class ChildFlowReportAdapter extends BaseAdapter {
        private LayoutInflater listContainer;           //视图容器
        private List<hz_get_flow_report_list> listItems; //汇报列表数据源
        /**
         * The outer activity, used as the Context for ImageLoader.
         */
        private hz_local_flow_child_report context;

        public ChildFlowReportAdapter(hz_local_flow_child_report context, List<hz_get_flow_report_list> listItems) {
            this.context = context;
            this.listContainer = LayoutInflater.from(context);  //创建视图容器并设置上下文
            this.listItems = listItems;
        }

        public int getCount() {
            return listItems.size();
        }

        /**
         * Holds the views found in one inflated row so that a recycled row skips findViewById. It
         * is stored as the row's tag.
         */
        public final class ListItemView {          //控件缓冲
            public TextView tv_time,tv_plan,tv_summarize,tv_reply_time,tv_reply_content;
            public ImageView iv_img1,iv_img2,iv_img3,iv_img4,iv_img5,iv_img6;
            public LinearLayout ll_img,ll_img2;
            public RelativeLayout rl_inspector_reply,rl_inspector_reply_result;
            public Button bt_reply;
        }


        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list is rebuilt.
            return position;
        }

        /**
         * ListView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // 自定义视图
            hz_local_flow_child_report.ChildFlowReportAdapter.ListItemView mViewHolder = null;
            // A recycled view is reused only if it carries a holder tag. Otherwise a new row is
            // inflated with a null parent and its views are looked up once.
            if (convertView != null && convertView.getTag() != null) {
                mViewHolder = (hz_local_flow_child_report.ChildFlowReportAdapter.ListItemView) convertView.getTag();
            } else {
                mViewHolder = new hz_local_flow_child_report.ChildFlowReportAdapter.ListItemView();
                //获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.hz_item_report_listview, null);
                //获取控件对象
                mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mViewHolder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
                mViewHolder.tv_summarize = (TextView) convertView.findViewById(R.id.tv_summarize);
                mViewHolder.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
                mViewHolder.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
                mViewHolder.iv_img3 = (ImageView) convertView.findViewById(R.id.iv_img3);
                mViewHolder.iv_img4 = (ImageView) convertView.findViewById(R.id.iv_img4);
                mViewHolder.iv_img5 = (ImageView) convertView.findViewById(R.id.iv_img5);
                mViewHolder.iv_img6 = (ImageView) convertView.findViewById(R.id.iv_img6);
                mViewHolder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
                mViewHolder.ll_img2 = (LinearLayout) convertView.findViewById(R.id.ll_img2);
                mViewHolder.rl_inspector_reply = (RelativeLayout) convertView.findViewById(R.id.rl_inspector_reply);
                mViewHolder.rl_inspector_reply_result = (RelativeLayout) convertView.findViewById(R.id.rl_inspector_reply_result);
                mViewHolder.bt_reply = (Button) convertView.findViewById(R.id.bt_reply);
                mViewHolder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
                mViewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);

                //设置控件集到convertView
                convertView.setTag(mViewHolder);
            }
            //复用视图时也要更新回复按钮对应的汇报id
            mViewHolder.bt_reply.setTag(listItems.get(position).getId());

            // Formatted like the click handler's time: createTime needs at least 19 characters,
            // index 10 becomes a space, and anything after index 18 is dropped.
            final String time =listItems.get(position).getCreateTime();
            mViewHolder.tv_time.setText(time.substring(0,10)+" "+time.substring(11,19));
            mViewHolder.tv_plan.setText(listItems.get(position).getPlan());
            mViewHolder.tv_summarize.setText(listItems.get(position).getSummarize());

            //为imageview添加图片
            final String imgs = listItems.get(position).getImages();
            //图片列表设置
            // A recycled row may come from a row with other pictures: both picture rows are set here.
            mViewHolder.ll_img2.setVisibility(View.GONE);
            // A null images field hides the picture area. Otherwise the string is split on commas
            // into URLs; for example, three comma-separated URLs fill iv_img1 to iv_img3 and leave
            // the second row hidden.
            if(imgs==null){
                mViewHolder.ll_img.setVisibility(View.GONE);
            }else{
                mViewHolder.ll_img.setVisibility(View.VISIBLE);
                String[] img = imgs.split(",");
                final ArrayList<String> imgsList = new ArrayList<String>();
                for (String str : img) {
                    imgsList.add(str);
                }
                // All six views are cleared first, because a recycled row may still show another
                // entry's pictures. With more than six URLs no branch below runs, so all six stay
                // empty while the area is visible.
                mViewHolder.iv_img1.setImageDrawable(null);
                mViewHolder.iv_img2.setImageDrawable(null);
                mViewHolder.iv_img3.setImageDrawable(null);
                mViewHolder.iv_img4.setImageDrawable(null);
                mViewHolder.iv_img5.setImageDrawable(null);
                mViewHolder.iv_img6.setImageDrawable(null);
                if (imgsList.size() == 1) {
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(0), mViewHolder.iv_img1);//给image赋值
                } else if(imgsList.size() == 2){
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(0), mViewHolder.iv_img1);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(1), mViewHolder.iv_img2);//给image赋值
                } else if(imgsList.size() == 3){
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(0), mViewHolder.iv_img1);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(1), mViewHolder.iv_img2);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(2), mViewHolder.iv_img3);//给image赋值
                } else if(imgsList.size() == 4){
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(0), mViewHolder.iv_img1);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(1), mViewHolder.iv_img2);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(2), mViewHolder.iv_img3);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(3), mViewHolder.iv_img4);//给image赋值
                } else if(imgsList.size() == 5){
                    // The second picture row is shown only for five or six URLs, which places the
                    // fifth and sixth pictures in it.
                    mViewHolder.ll_img2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(0), mViewHolder.iv_img1);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(1), mViewHolder.iv_img2);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(2), mViewHolder.iv_img3);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(3), mViewHolder.iv_img4);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(4), mViewHolder.iv_img5);//给image赋值
                } else if(imgsList.size() == 6){
                    mViewHolder.ll_img2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(0), mViewHolder.iv_img1);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(1), mViewHolder.iv_img2);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(2), mViewHolder.iv_img3);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(3), mViewHolder.iv_img4);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(4), mViewHolder.iv_img5);//给image赋值
                    ImageLoader.getInstances(context).DisplayImage(imgsList.get(5), mViewHolder.iv_img6);//给image赋值
                }

                // Listeners are set again on every bind, so each row opens its own URL list,
                // captured through the final imgsList.
                mViewHolder.ll_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, imgsList);
                    }
                });

                mViewHolder.ll_img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, imgsList);
                    }
                });
            }

            //只有当汇报点进去的主体是巡查员的时候才会出现回复栏（巡查员是他本人的）
            String result1 = listItems.get(position).getResult1();    //查看是否有回复数据，用于判断是否要画面填充
            //只有在该流程内巡查员审核的角度才能查看回复栏
            if(AppStatic.select_inspector_id.equals(BaseParam.hzh) && result1==null){
                // When there is no reply yet, the reply button row is shown only if
                // AppStatic.select_inspector_id equals BaseParam.hzh. select_inspector_id must be
                // non-null because equals is called on it.
                mViewHolder.rl_inspector_reply.setVisibility(View.VISIBLE);
                mViewHolder.rl_inspector_reply_result.setVisibility(View.GONE);
            }else if(!AppStatic.select_inspector_id.equals(BaseParam.hzh) && result1==null){
                // The two null-result branches and the non-null block below set both reply rows in
                // every case, so a recycled row never keeps another entry's reply state.
                mViewHolder.rl_inspector_reply.setVisibility(View.GONE);
                mViewHolder.rl_inspector_reply_result.setVisibility(View.GONE);
            }

            //由回复表result字段是否为空判断是否需要填充
            if(result1!=null){
                // A reply present hides the button row whatever the inspector id is, and shows the
                // stored reply instead.
                mViewHolder.rl_inspector_reply.setVisibility(View.GONE);
                mViewHolder.rl_inspector_reply_result.setVisibility(View.VISIBLE);
                final String reply_time =listItems.get(position).getReplyTime();
                // Whenever result1 is present, replyTime needs the same 19-character shape as
                // createTime.
                mViewHolder.tv_reply_time.setText(reply_time.substring(0,10)+" "+reply_time.substring(11,19));
                mViewHolder.tv_reply_content.setText(result1);
            }

            //回复按钮点击事件
            mViewHolder.bt_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report id comes from the button's tag, which getView rewrites on every
                    // bind, so a recycled button sends the id of the row it now shows.
                    String reply_logid = (String) v.getTag();
                    Intent intent_reply = new Intent();
                    intent_reply.putExtra("reply_logid", reply_logid);
                    intent_reply.setClass(hz_local_flow_child_report.this, hz_flow_reply.class);
                    // The reply screen also uses request code 300, and its return reloads the
                    // whole list through onActivityResult.
                    hz_local_flow_child_report.this.startActivityForResult(intent_reply, 300); // 通过startActivityForResult实现页面跳转并回传数据
                }
            });
            return convertView;

        }
    }

    /**
     * 实现OnClickListener接口重写onClick()实现监听
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Built on every click but used only by the standard-view case.
            Intent intent_jump = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    // Closing here sets no result, so whatever started this screen receives none
                    // from the back button.
                    hz_local_flow_child_report.this.finish();
                    break;
                case R.id.include_rl_right:
                    // The standard screen is started without a result, so returning from it does
                    // not reload the list.
                    intent_jump.putExtra("child_id", child_id);
                    intent_jump.putExtra("child_name", child_name);
                    intent_jump.putExtra("father_name", father_name);
                    intent_jump.setClass(context, hz_StandardAct.class);
                    startActivity(intent_jump);
                    break;
                case R.id.plan_up_button:
                    //上传计划到后台
                    plan =  et_write_plan.getText().toString();
                    if(plan.equals("")){
                        ToastUtil.showMessage("计划内容不可为空");
                    }else{
                        hz_requestChildFlowReportPost();        //上传计划
                    }
                    break;
            }
        }
    }
}
