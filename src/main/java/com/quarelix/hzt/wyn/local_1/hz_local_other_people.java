/*
 * Lists a project's other members, lets the user delete one by swiping and opens a contact picker
 * to add more. On creation the title bar is set up and a list and its adapter are bound before the
 * member list is requested. The response is decoded row by row with Gson and appended through
 * setData. The activity and its adapter share one list object, so each change to it is followed by
 * notifyDataSetChanged. A delete stores the tapped row index in a static field and removes that
 * row only after the server reports success. Returning from the picker replaces the list and
 * adapter and fetches the members again.
 */
package com.quarelix.hzt.wyn.local_1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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

public class hz_local_other_people extends MyActivity {

    private Context context = this;
    private SwipeMenuListView listView;
    /**
     * The same list object is handed to the adapter, so adding or removing rows here updates the
     * view after a notify. Assigning a new list needs a new adapter, as onActivityResult does.
     */
    private List<hz_Contacts> listItems;
    /**
     * Row index of the pending delete. It is set when the menu is tapped and read later in the
     * delete callback to choose which row to remove.
     */
    public static int detele_position;

    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private RelativeLayout rl_invite_friend;
    private ContactsAdapter listViewAdapter;
    /**
     * A single dialog field is used by both the load request and the delete request.
     */
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local_other_people);
        prepareView();

    }


    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("其他人员");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        rl_invite_friend = (RelativeLayout) findViewById(R.id.rl_invite_friend);
        rl_invite_friend.setOnClickListener(new MyListener());


        listView = (SwipeMenuListView) findViewById(R.id.listview);
        listItems = new ArrayList<hz_Contacts>();
        // The adapter is bound before the request starts, so rows that setData appends land in the
        // list the adapter reads.
        listViewAdapter = new ContactsAdapter(this, listItems);
        listView.setAdapter(listViewAdapter);
        hz_requestOtherPeople();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Each row gets one swipe menu item, so index 0 in onMenuItemClick always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(100));
                // set item title
                deleteItem.setTitle("删除");
                // set item tittle font size
                deleteItem.setTitleSize(15);
                // set item tittle font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // Without a creator the list has no swipe menu, and onMenuItemClick is never called.
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists, because the creator adds a single item.
                switch (index) {
                    case 0:
                        // The user id is sent to the server, and the position is stored for the
                        // callback, which uses it to remove the row.
                        String delete_userid = listItems.get(position).getUserId();
                        detele_position = position;
                        requestDeleteFriends(delete_userid);
                        break;
                }
            }
        });

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density and truncates through the int cast; at
     * density 2.0, 100 dp gives 200 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void requestDeleteFriends(String delete_id) {
        // With no network only a toast is shown: no dialog is opened and no request is sent.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            // This request uses the lowercase key "projectid".
            param.add("projectid");
            value.add(AppStatic.local_id);
            param.add("userid");
            value.add(delete_id);
            mPostingdialog = new ECProgressDialog(this, "正在删除，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_FRIENDS_DELETE, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        // The row is removed only when State is "true". Any State other than
                        // "true" or "false" changes nothing and shows no message.
                        if (json.getString("State").equals("true")) {
                            listItems.remove(detele_position);
                            listViewAdapter.notifyDataSetChanged();
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }else if (json.getString("State").equals("false")){
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the picker started from the invite row. The result code and data are
        // not checked, so the list reloads however the picker closed.
        switch (requestCode){
            case 100:
                // The list and adapter are replaced so old rows are dropped. setData appends to
                // whichever list the field holds when it runs.
                hz_requestOtherPeople();
                listItems = new ArrayList<hz_Contacts>();
                listViewAdapter = new ContactsAdapter(this, listItems);
                listView.setAdapter(listViewAdapter);
                break;
        }
    }

    /**
     * Fetches the project members and appends them through setData. It does nothing but show a
     * toast when there is no network.
     */
    public void hz_requestOtherPeople() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectid");
            value.add(AppStatic.local_id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_FRIENDS, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    dismissPostingDialog();
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            // Res must be a JSON array. Each element is turned into an hz_Contacts
                            // by Gson, and the whole batch is handed to setData in one call.
                            JSONArray jsonArray = json.getJSONArray("Res");
                            List<hz_Contacts> params = new ArrayList<hz_Contacts>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                hz_Contacts param = gson.fromJson(object.toString(), hz_Contacts.class);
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
            }, param, value, true, true);

        }
    }

    /**
     * Appends rather than replaces, so calling it twice on the same list shows each row twice.
     * Clearing the list is left to the caller, as onActivityResult does by creating a new list.
     */
    public void setData(List<hz_Contacts> params) {
        for (hz_Contacts param:params){
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }


    /**
     * Used by the load callback; the delete callback closes the dialog inline in the same way.
     */
    private void dismissPostingDialog() {
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    // 项目成员的适配器
    public class ContactsAdapter extends BaseAdapter {
        private Context context;
        private List<hz_Contacts> listItems;
        private LayoutInflater listContainer;

        public ContactsAdapter(Context context, List<hz_Contacts> listItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            this.listItems = listItems;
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
            // The id is simply the position, so ids shift after a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            // A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
            // inflated, its views are looked up once and the holder is stored as the tag.
            if (null != convertView && null != convertView.getTag()) {
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                mViewHolder = new ViewHolder();
                convertView = listContainer.inflate(R.layout.hz_contact_list_item, null);
                mViewHolder.mAvatar = (ImageView) convertView
                        .findViewById(R.id.iv_head_portrait);
                mViewHolder.name_tv = (TextView) convertView
                        .findViewById(R.id.tv_friend_name);
                mViewHolder.account = (TextView) convertView
                        .findViewById(R.id.tv_friend_number);
                convertView.setTag(mViewHolder);
            }
            String Type = listItems.get(position).getType();
            mViewHolder.name_tv.setText(listItems.get(position).getNikeName());
            // For user id "123" this shows "惠装号：123".
            mViewHolder.account.setText("惠装号：" + listItems.get(position).getUserId());
            return convertView;
        }

        public final class ViewHolder {
            public ImageView mAvatar;
            public TextView name_tv;
            public TextView account;
        }

    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.rl_invite_friend:
                    // The "other_people" extra tells the picker where it was opened from. Request
                    // code 100 is the one onActivityResult reloads on.
                    intent.putExtra("from_where", "other_people");
                    intent.setClass(context, hz_contacts_select.class);
                    startActivityForResult(intent, 100);
                    break;
                default:
                    break;
            }
        }
    }
}
