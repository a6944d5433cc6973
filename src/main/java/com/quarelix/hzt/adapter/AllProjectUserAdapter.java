/*
 * Feeds a grid of project members: each cell shows the member's role followed by a colon, their
 * nickname and their portrait image. getView inflates a cell layout only when no view is passed in
 * for reuse. It caches the three child views in a GridItemView stored as the view's tag, and on
 * reuse takes that holder back so only the text and image are rebound. Portraits load through the
 * ImageLoader instance obtained from the stored Context.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.param.hz_GridView_All_Project_UserParam;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.List;

public class AllProjectUserAdapter extends BaseAdapter {
    private LayoutInflater listContainer;  //视图容器
    private List<hz_GridView_All_Project_UserParam> gridItems;
    private Context context;

    /**
     * Holder for one cell's child views, kept in the cell's tag so that findViewById runs only
     * when a cell is first inflated.
     */
    public final class GridItemView {
        public RoundImageView iv_head_portrait;
        public TextView tv_project_user_role;
        public TextView tv_project_user_name;
    }


    /***
     *
     * @param context
     * @param gridItems  要显示的list数据
     */
    public AllProjectUserAdapter(Context context, List<hz_GridView_All_Project_UserParam> gridItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.gridItems = gridItems;
    }

    public int getCount() {
        // One cell per list entry. The list is stored by reference, not copied, so later changes
        // to it change what the adapter reports.
        return gridItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AllProjectUserAdapter.GridItemView gridItemView;
        if (convertView == null) {
            gridItemView = new AllProjectUserAdapter.GridItemView();
            convertView = listContainer.inflate(R.layout.hz_griditem_all_project_user, null);
            gridItemView.iv_head_portrait = (RoundImageView) convertView.findViewById(R.id.iv_head_portrait);
            gridItemView.tv_project_user_role = (TextView) convertView.findViewById(R.id.tv_project_user_role);
            gridItemView.tv_project_user_name = (TextView) convertView.findViewById(R.id.tv_project_user_name);
            convertView.setTag(gridItemView);
        }else{
            gridItemView= (AllProjectUserAdapter.GridItemView) convertView.getTag();
        }

        // Example: a role of "Designer" shows as "Designer:"; a null role would show as "null:"
        // because of string concatenation.
        gridItemView.tv_project_user_role.setText(gridItems.get(position).getRole() + ":");
        gridItemView.tv_project_user_name.setText(gridItems.get(position).getNickName());
        ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getPortrait(), gridItemView.iv_head_portrait);
        return convertView;
    }
}
