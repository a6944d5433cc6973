/*
 * Shows a rating screen for one flow, where the user grades four criteria (time, technique,
 * material and service) and submits the result to the server. Each criterion has four tappable
 * labels worth 25, 20, 15 and 10 points, and one shared click listener highlights the tapped label
 * and stores its score. On submit the four scores are summed and sent with the project and flow
 * ids as a JSON string in the "call" parameter. A progress dialog covers the request, and a reply
 * whose State is "true" closes the screen.
 */
package com.quarelix.hzt.wyn.local_1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
流程点评
 */
public class hz_local_flow_comment extends MyActivity{
    private ImageView include_iv_left;
    private RelativeLayout include_rl_left;
    private TextView include_tv_title;
    /**
     * Bound to the activity instance itself; it serves as the context for the connectivity check
     * before submitting.
     */
    private Context context =this;
    /**
     * Each row holds the four options for one criterion; only one option per row is highlighted at
     * a time, because every click case recolours all four labels of its row.
     */
    private TextView time_good,time_better,time_no_good,time_bad;
    private TextView tech_good,tech_better,tech_no_good,tech_bad;
    private TextView material_good,material_better,material_no_good,material_bad;
    private TextView service_good,service_better,service_no_good,service_bad;
    private Button comment_up_button;
    /**
     * The scores are kept as strings because they go into the request map as-is. Each starts at
     * "25", so a criterion the user never touches counts as the top grade. Score stays unset until
     * the submit button computes it.
     */
    private String FlowId,Efficiency = "25",Technology = "25",Material="25",Service ="25",Score;
    private String father_name;
    /**
     * Recreated on every submission and cleared to null once the server replies.
     */
    private ECProgressDialog mPostingdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local1_flow_comment);
        // Both extras are read before prepareView, which needs father_name for the title bar.
        Intent intent = getIntent();
        FlowId= intent.getStringExtra("FlowId");
        father_name =intent.getStringExtra("father_name");
        prepareView();
    }

    /**
     * Binds the header and the seventeen clickable views and gives each one its own MyListener
     * instance. All of them route into the same switch on the view id.
     */
    private void prepareView(){
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left =(ImageView) findViewById(R.id.include_iv_left);
        include_tv_title=(TextView) findViewById(R.id.include_tv_title) ;
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        // The title reads as the parent name, then ">", then the label. If the "father_name" extra
        // was absent, Java string concatenation prints it as "null".
        include_tv_title.setText(father_name+">"+"点评");
        comment_up_button = (Button) findViewById(R.id.comment_up_button);
        time_good = (TextView) findViewById(R.id.time_good);
        time_better = (TextView) findViewById(R.id.time_better);
        time_no_good = (TextView) findViewById(R.id.time_no_good);
        time_bad= (TextView) findViewById(R.id.time_bad);
        tech_good = (TextView) findViewById(R.id.tech_good);
        tech_better= (TextView) findViewById(R.id.tech_better);
        tech_no_good = (TextView) findViewById(R.id.tech_no_good);
        tech_bad = (TextView) findViewById(R.id.tech_bad);
        material_good = (TextView) findViewById(R.id.material_good);
        material_better= (TextView) findViewById(R.id.material_better);
        material_no_good= (TextView) findViewById(R.id.material_no_good);
        material_bad= (TextView) findViewById(R.id.material_bad);
        service_good = (TextView) findViewById(R.id.service_good);
        service_better= (TextView) findViewById(R.id.service_better);
        service_no_good= (TextView) findViewById(R.id.service_no_good);
        service_bad= (TextView) findViewById(R.id.service_bad);
        // Every option label and the submit button need a listener, or a tap on them would do
        // nothing.
        time_good.setOnClickListener(new MyListener());
        time_better.setOnClickListener(new MyListener());
        time_no_good.setOnClickListener(new MyListener());
        time_bad.setOnClickListener(new MyListener());
        tech_good.setOnClickListener(new MyListener());
        tech_better.setOnClickListener(new MyListener());
        tech_no_good.setOnClickListener(new MyListener());
        tech_bad.setOnClickListener(new MyListener());
        material_good.setOnClickListener(new MyListener());
        material_better.setOnClickListener(new MyListener());
        material_no_good.setOnClickListener(new MyListener());
        material_bad.setOnClickListener(new MyListener());
        service_good.setOnClickListener(new MyListener());
        service_better.setOnClickListener(new MyListener());
        service_no_good.setOnClickListener(new MyListener());
        service_bad.setOnClickListener(new MyListener());
        comment_up_button.setOnClickListener(new MyListener());
    }
    /**
     * Dispatches on the id of the clicked view. Each option case sets the tapped label to white
     * text on green (rgb 102, 204, 154) and the other three in its row to gray on white, then
     * records that option's score. Submit totals the scores, and the back area closes the
     * activity.
     */
    private class MyListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch(view.getId()){
                // Closes the screen without sending anything, so any grades picked so far are
                // discarded.
                case R.id.include_rl_left:{
                    hz_local_flow_comment.this.finish();
                    break;
                }
                case R.id.time_good:{
                    time_good.setTextColor(Color.WHITE);
                    time_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    time_better.setTextColor(Color.GRAY);
                    time_better.setBackgroundColor(Color.WHITE);
                    time_no_good.setTextColor(Color.GRAY);
                    time_no_good.setBackgroundColor(Color.WHITE);
                    time_bad.setTextColor(Color.GRAY);
                    time_bad.setBackgroundColor(Color.WHITE);
                    // The four options in each row map to fixed points: good 25, better 20,
                    // no_good 15, bad 10. The same mapping repeats for the tech, material and
                    // service rows.
                    Efficiency = "25";
                    break;
                }
                case R.id.time_better:{
                    time_good.setTextColor(Color.GRAY);
                    time_good.setBackgroundColor(Color.WHITE);
                    time_better.setTextColor(Color.WHITE);
                    time_better.setBackgroundColor(Color.rgb(102, 204, 154));
                    time_no_good.setTextColor(Color.GRAY);
                    time_no_good.setBackgroundColor(Color.WHITE);
                    time_bad.setTextColor(Color.GRAY);
                    time_bad.setBackgroundColor(Color.WHITE);
                    Efficiency = "20";
                    break;
                }
                case R.id.time_no_good:{
                    time_good.setTextColor(Color.GRAY);
                    time_good.setBackgroundColor(Color.WHITE);
                    time_better.setTextColor(Color.GRAY);
                    time_better.setBackgroundColor(Color.WHITE);
                    time_no_good.setTextColor(Color.WHITE);
                    time_no_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    time_bad.setTextColor(Color.GRAY);
                    time_bad.setBackgroundColor(Color.WHITE);
                    Efficiency = "15";
                    break;
                }
                case R.id.time_bad:{
                    time_good.setTextColor(Color.GRAY);
                    time_good.setBackgroundColor(Color.WHITE);
                    time_better.setTextColor(Color.GRAY);
                    time_better.setBackgroundColor(Color.WHITE);
                    time_no_good.setTextColor(Color.GRAY);
                    time_no_good.setBackgroundColor(Color.WHITE);
                    time_bad.setTextColor(Color.WHITE);
                    time_bad.setBackgroundColor(Color.rgb(102, 204, 154));
                    Efficiency = "10";
                    break;
                }
                // Same pattern as the time row, but writing to Technology.
                case R.id.tech_good:{
                    tech_good.setTextColor(Color.WHITE);
                    tech_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    tech_better.setTextColor(Color.GRAY);
                    tech_better.setBackgroundColor(Color.WHITE);
                    tech_no_good.setTextColor(Color.GRAY);
                    tech_no_good.setBackgroundColor(Color.WHITE);
                    tech_bad.setTextColor(Color.GRAY);
                    tech_bad.setBackgroundColor(Color.WHITE);
                    Technology = "25";
                    break;
                }
                case R.id.tech_better:{
                    tech_good.setTextColor(Color.GRAY);
                    tech_good.setBackgroundColor(Color.WHITE);
                    tech_better.setTextColor(Color.WHITE);
                    tech_better.setBackgroundColor(Color.rgb(102, 204, 154));
                    tech_no_good.setTextColor(Color.GRAY);
                    tech_no_good.setBackgroundColor(Color.WHITE);
                    tech_bad.setTextColor(Color.GRAY);
                    tech_bad.setBackgroundColor(Color.WHITE);
                    Technology = "20";
                    break;
                }
                case R.id.tech_no_good:{
                    tech_good.setTextColor(Color.GRAY);
                    tech_good.setBackgroundColor(Color.WHITE);
                    tech_better.setTextColor(Color.GRAY);
                    tech_better.setBackgroundColor(Color.WHITE);
                    tech_no_good.setTextColor(Color.WHITE);
                    tech_no_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    tech_bad.setTextColor(Color.GRAY);
                    tech_bad.setBackgroundColor(Color.WHITE);
                    Technology = "15";
                    break;
                }
                case R.id.tech_bad:{
                    tech_good.setTextColor(Color.GRAY);
                    tech_good.setBackgroundColor(Color.WHITE);
                    tech_better.setTextColor(Color.GRAY);
                    tech_better.setBackgroundColor(Color.WHITE);
                    tech_no_good.setTextColor(Color.GRAY);
                    tech_no_good.setBackgroundColor(Color.WHITE);
                    tech_bad.setTextColor(Color.WHITE);
                    tech_bad.setBackgroundColor(Color.rgb(102, 204, 154));
                    Technology = "10";
                    break;
                }
                // Same pattern again, writing to Material.
                case R.id.material_good:{
                    material_good.setTextColor(Color.WHITE);
                    material_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    material_better.setTextColor(Color.GRAY);
                    material_better.setBackgroundColor(Color.WHITE);
                    material_no_good.setTextColor(Color.GRAY);
                    material_no_good.setBackgroundColor(Color.WHITE);
                    material_bad.setTextColor(Color.GRAY);
                    material_bad.setBackgroundColor(Color.WHITE);
                    Material = "25";
                    break;
                }
                case R.id.material_better:{
                    material_good.setTextColor(Color.GRAY);
                    material_good.setBackgroundColor(Color.WHITE);
                    material_better.setTextColor(Color.WHITE);
                    material_better.setBackgroundColor(Color.rgb(102, 204, 154));
                    material_no_good.setTextColor(Color.GRAY);
                    material_no_good.setBackgroundColor(Color.WHITE);
                    material_bad.setTextColor(Color.GRAY);
                    material_bad.setBackgroundColor(Color.WHITE);
                    Material = "20";
                    break;
                }
                case R.id.material_no_good:{
                    material_good.setTextColor(Color.GRAY);
                    material_good.setBackgroundColor(Color.WHITE);
                    material_better.setTextColor(Color.GRAY);
                    material_better.setBackgroundColor(Color.WHITE);
                    material_no_good.setTextColor(Color.WHITE);
                    material_no_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    material_bad.setTextColor(Color.GRAY);
                    material_bad.setBackgroundColor(Color.WHITE);
                    Material = "15";
                    break;
                }
                case R.id.material_bad:{
                    material_good.setTextColor(Color.GRAY);
                    material_good.setBackgroundColor(Color.WHITE);
                    material_better.setTextColor(Color.GRAY);
                    material_better.setBackgroundColor(Color.WHITE);
                    material_no_good.setTextColor(Color.GRAY);
                    material_no_good.setBackgroundColor(Color.WHITE);
                    material_bad.setTextColor(Color.WHITE);
                    material_bad.setBackgroundColor(Color.rgb(102, 204, 154));
                    Material = "10";
                    break;
                }
                // Same pattern again, writing to Service; the last tap in a row is the score that
                // gets submitted.
                case R.id.service_good:{
                    service_good.setTextColor(Color.WHITE);
                    service_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    service_better.setTextColor(Color.GRAY);
                    service_better.setBackgroundColor(Color.WHITE);
                    service_no_good.setTextColor(Color.GRAY);
                    service_no_good.setBackgroundColor(Color.WHITE);
                    service_bad.setTextColor(Color.GRAY);
                    service_bad.setBackgroundColor(Color.WHITE);
                    Service = "25";
                    break;
                }
                case R.id.service_better:{
                    service_good.setTextColor(Color.GRAY);
                    service_good.setBackgroundColor(Color.WHITE);
                    service_better.setTextColor(Color.WHITE);
                    service_better.setBackgroundColor(Color.rgb(102, 204, 154));
                    service_no_good.setTextColor(Color.GRAY);
                    service_no_good.setBackgroundColor(Color.WHITE);
                    service_bad.setTextColor(Color.GRAY);
                    service_bad.setBackgroundColor(Color.WHITE);
                    Service = "20";
                    break;
                }
                case R.id.service_no_good:{
                    service_good.setTextColor(Color.GRAY);
                    service_good.setBackgroundColor(Color.WHITE);
                    service_better.setTextColor(Color.GRAY);
                    service_better.setBackgroundColor(Color.WHITE);
                    service_no_good.setTextColor(Color.WHITE);
                    service_no_good.setBackgroundColor(Color.rgb(102, 204, 154));
                    service_bad.setTextColor(Color.GRAY);
                    service_bad.setBackgroundColor(Color.WHITE);
                    Service = "15";
                    break;
                }
                case R.id.service_bad:{
                    service_good.setTextColor(Color.GRAY);
                    service_good.setBackgroundColor(Color.WHITE);
                    service_better.setTextColor(Color.GRAY);
                    service_better.setBackgroundColor(Color.WHITE);
                    service_no_good.setTextColor(Color.GRAY);
                    service_no_good.setBackgroundColor(Color.WHITE);
                    service_bad.setTextColor(Color.WHITE);
                    service_bad.setBackgroundColor(Color.rgb(102, 204, 154));
                    Service = "10";
                    break;
                }
                // Score is computed here and nowhere else, which guarantees it is set before
                // hz_requestComment reads it.
                case R.id.comment_up_button:{
                    // These fields only ever hold "25", "20", "15" or "10", so parseInt cannot
                    // fail here.
                    int efficiencyScore = Integer.parseInt(Efficiency);
                    int technologyScore = Integer.parseInt(Technology);
                    int materialScore = Integer.parseInt(Material);
                    int serviceScore = Integer.parseInt(Service);
                    // The total ranges from 40 to 100. For example, good time (25), better tech
                    // (20), no_good material (15) and bad service (10) give 25+20+15+10 = 70,
                    // which is sent as the string "70".
                    Score = String.valueOf(efficiencyScore+technologyScore+materialScore+serviceScore);
                    hz_requestComment();
                    break;
                }
            }
        }
    }
    /**
     * Builds the request body and, if the device is online, posts it and handles the reply. It
     * reads AppStatic.local_id, FlowId and the five score fields as they stand at call time.
     */
    private void hz_requestComment(){
        initArray2();
        // The names and values are appended in matching order, so each name in param2 pairs with
        // the value at the same index in value2.
        param2.add("ProjectId");
        value2.add(AppStatic.local_id);
        param2.add("FlowId");
        value2.add(FlowId);
        param2.add("Efficiency");
        value2.add(Efficiency);
        param2.add("Technology");
        value2.add(Technology);
        param2.add("Material");
        value2.add(Material);
        param2.add("Service");
        value2.add(Service);
        param2.add("Score");
        value2.add(Score);
        // The loop copies the pairs into a map keyed by name. A HashMap does not keep insertion
        // order, so key order in the resulting JSON is unspecified.
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < param2.size(); i++) {
            map.put(param2.get(i), value2.get(i));
        }
        Gson gson = new Gson();
        // Gson writes the string values as JSON strings, so the scores travel as "25" and not as
        // the number 25.
        String json = gson.toJson(map);
        // When there is no connection, only a toast is shown. No dialog is opened and the screen
        // stays open, so the user can try again.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // The outer request uses the second pair of lists, param and value, separate from the
            // ones holding the comment fields. The JSON built above travels as the single "call"
            // value.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("call");
            value.add(json);
            // Shown just before the request starts, and dismissed as the first step of the reply
            // handler.
            mPostingdialog = new ECProgressDialog(this, "正在提交评论，请稍后");
            mPostingdialog.show();
            // The reply arrives as a raw string, and the listener turns it into user feedback.
            HttpApi.generalRequest(BaseParam.URL_POST_LOCAL_FLOW_COMMENT, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is closed before parsing, so it also goes away when the reply is
                    // malformed and the catch branch runs.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        // getString throws when "State" is missing. That lands in the catch branch
                        // and shows the generic failure toast.
                        String State = json.getString("State");
                        // Only the exact text "true" counts as success. Any other State value
                        // shows the server's Msg and keeps the screen open for another try.
                        if (State.equals("true")) {
                            ToastUtil.showMessage("点评成功");
                            hz_local_flow_comment.this.finish();
                        } else {
                            // If "Msg" is missing on a failed State, the JSONException again falls
                            // through to the generic failure toast.
                            String Msg = json.getString("Msg");
                            ToastUtil.showMessage(Msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("点评失败");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }
}
