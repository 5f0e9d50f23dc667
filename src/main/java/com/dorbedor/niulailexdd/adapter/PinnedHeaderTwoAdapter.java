/*
 * Binds course data to a two-level expandable list that pins the current group's header at the
 * top. Groups come from a list of CourseInfo, and children come from a two-dimensional array
 * indexed [group][child]. Each entry's is_live string picks what is shown: one of three child
 * sub-layouts for a child, or one of four fixed titles for a group. configureHeader writes the
 * same titles into the pinned header, while getHeaderState and the group click status map give the
 * list view what it needs to draw and collapse that header.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PinnedHeaderTwoAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
    private Context context;
    private BaseApplication mApplication;
    private LayoutInflater inflater;
    private List<CourseInfo> groupData;
    private PinnedHeaderExpandableListView listView;
    /**
     * Row i must belong to groupData entry i. getChildrenCount reads the row's length, so every
     * group needs a non-null row, and an empty array means a group with no children.
     */
    private CourseInfo[][] childrenData;
    /**
     * Maps a group position to the last status the list view stored for it, and a position never
     * stored reads back as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();
    public PinnedHeaderTwoAdapter(CourseInfo[][] objects, List<CourseInfo> list,
            Context context, PinnedHeaderExpandableListView lv, BaseApplication mApplication) {
        super();
        this.groupData = list;
        this.childrenData = objects;
        this.context = context;
        this.listView = lv;
        this.mApplication = mApplication;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childrenData[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;

        // A recycled view keeps whatever its last binding left visible, so each branch below sets
        // all three layouts explicitly rather than relying on the XML defaults.
        if (convertView != null) {
            view = convertView;
        } else {
            view = createChildrenView();
        }
        ImageUtil level2_img = (ImageUtil) view.findViewById(R.id.level2_img);
        TextView level2_name = (TextView) view.findViewById(R.id.level2_name);
        TextView level2_info = (TextView) view.findViewById(R.id.level2_info);
        TextView level2_look_count = (TextView) view.findViewById(R.id.level2_look_count);
        TextView liveText = (TextView) view.findViewById(R.id.jiben_childe_live);
        TextView productNameText = (TextView) view.findViewById(R.id.jiben_childe_productname);
        TextView timeText = (TextView) view.findViewById(R.id.jiben_chile_time);
        TextView user_item_realname = (TextView) view.findViewById(R.id.user_item_realname);
        ImageUtil user_item_img = (ImageUtil) view.findViewById(R.id.user_item_img);
        ImageUtil course_item_img = (ImageUtil) view.findViewById(R.id.course_item_img);
        TextView course_coursename = (TextView) view.findViewById(R.id.course_coursename);
        TextView course_price = (TextView) view.findViewById(R.id.course_price);
        TextView user_item_type = (TextView) view.findViewById(R.id.user_item_type);
        TextView user_item_add = (TextView) view.findViewById(R.id.user_item_add);
        // 布局
        RelativeLayout layout_remen = (RelativeLayout) view.findViewById(R.id.layout_remen);
        RelativeLayout layout_schoolname = (RelativeLayout) view.findViewById(R.id.layout_schoolname);
        RelativeLayout layout_course = (RelativeLayout) view.findViewById(R.id.layout_course);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // is_live selects the layout: "3" shows the school block, "1" the course block and "2" the
        // remen block, and any other value hides all three. Every branch calls equals on is_live,
        // so is_live must be non-null.
        if (childrenData != null && childrenData[groupPosition][childPosition].is_live.equals("3")) {
            layout_schoolname.setVisibility(View.VISIBLE);
            layout_remen.setVisibility(View.GONE);
            layout_course.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(childrenData[groupPosition][childPosition].user_head)) {
                // The image URL is CommonValue.BASE_URL followed by the stored relative path. An
                // empty path sets a bundled drawable instead, so a recycled row does not keep the
                // previous row's picture.
                imageLoader.displayImage(CommonValue.BASE_URL + childrenData[groupPosition][childPosition].user_head, user_item_img,
                        mApplication.options);
            } else {
                user_item_img.setImageResource(R.drawable.icon_school);
            }
            user_item_realname.setText(childrenData[groupPosition][childPosition].schoolname);
            user_item_type.setText(childrenData[groupPosition][childPosition].catname);
            // province, region and block are joined with no separator.
            user_item_add.setText(childrenData[groupPosition][childPosition].province + childrenData[groupPosition][childPosition].region
                    + childrenData[groupPosition][childPosition].block);
        } else if (childrenData != null && childrenData[groupPosition][childPosition].is_live.equals("1")) {
            layout_remen.setVisibility(View.GONE);
            layout_schoolname.setVisibility(View.GONE);
            layout_course.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(childrenData[groupPosition][childPosition].coverpic)) {
                imageLoader.displayImage(CommonValue.BASE_URL + childrenData[groupPosition][childPosition].coverpic, course_item_img,
                        mApplication.options);
            } else {
                course_item_img.setImageResource(R.drawable.icon_samll);
            }
            course_coursename.setText(childrenData[groupPosition][childPosition].coursename);
            // The price is shown after a fullwidth yen sign, for example "￥199" for a course_price
            // of "199".
            course_price.setText("￥" + childrenData[groupPosition][childPosition].course_price);
        } else if (childrenData != null && childrenData[groupPosition][childPosition].is_live.equals("2")) {
            layout_remen.setVisibility(View.VISIBLE);
            layout_schoolname.setVisibility(View.GONE);
            layout_course.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(childrenData[groupPosition][childPosition].coverpic)) {
                imageLoader.displayImage(CommonValue.BASE_URL + childrenData[groupPosition][childPosition].coverpic, level2_img,
                        mApplication.options);
            } else {
                level2_img.setImageResource(R.drawable.icon_samll);
            }
            // view_num is passed as a string, so setText shows it as text rather than treating it
            // as a resource id.
            level2_look_count.setText(childrenData[groupPosition][childPosition].view_num);
            // Builds a range of the form month-day至month-day from four StringUtils calls, two on
            // course_start and two on course_end.
            level2_info.setText(StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].course_start)
                    + "-"
                    + StringUtils.timestampToDay(childrenData[groupPosition][childPosition].course_start)
                    + "至"
                    + StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].course_end)
                    + "-"
                    + StringUtils.timestampToDay(childrenData[groupPosition][childPosition].course_end));
            level2_name.setText(childrenData[groupPosition][childPosition].coursename);
        } else {
            layout_remen.setVisibility(View.GONE);
            layout_schoolname.setVisibility(View.GONE);
            layout_course.setVisibility(View.GONE);
        }
        Log.d("getChildView", "getChildView: " + childrenData[groupPosition][childPosition]);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the group's row is null, which is why childrenData must hold a row for every
        // group.
        return this.childrenData[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            view = createGroupView();
        }

        TextView text = (TextView) view.findViewById(R.id.groupto);
        // Group titles by is_live: "1" is 体验课程, "2" is 机构活动, "3" is 更多机构 and "4" is 相关课程. A null
        // entry or any other value sets no text.
        if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("1")) {
            text.setText("体验课程");
        } else if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("2")) {
            text.setText("机构活动");
        } else if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("3")) {
            text.setText("更多机构");
        } else if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("4")) {
            text.setText("相关课程");
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 创建子view
    private View createChildrenView() {
        // Inflated with a null parent, so the root layout params of onechild are not applied by
        // the inflater.
        return this.inflater.inflate(R.layout.onechild, null);
    }

    // 创建组view
    private View createGroupView() {
        return this.inflater.inflate(R.layout.group_one, null);
    }

    //view界面控制

    // 2: pushed up by the next group, 0: gone, 1: visible
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 2 when the row is the last child of its group, so the pinned header is pushed up
        // by the next group. Returns 0 for a group row (childPosition -1) whose group is
        // collapsed, and 1 otherwise. With 3 children, childPosition 2 gives 2 and childPosition 0
        // gives 1. With 0 children, childCount - 1 is -1, so the group row itself hits the first
        // branch and returns 2 even when collapsed.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition,
            int childPosition, int alpha) {
        // Applies the same is_live-to-title mapping as getGroupView to the pinned header.
        // childPosition and alpha are not used.
        if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("1")) {
            ((TextView) header.findViewById(R.id.groupto)).setText("体验课程");
        } else if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("2")) {
            ((TextView) header.findViewById(R.id.groupto)).setText("机构活动");
        } else if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("3")) {
            ((TextView) header.findViewById(R.id.groupto)).setText("更多机构");
        } else if (groupData.get(groupPosition) != null && groupData.get(groupPosition).is_live.equals("4")) {
            ((TextView) header.findViewById(R.id.groupto)).setText("相关课程");
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // Overwrites any earlier status for the same group.
        this.groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Looks up the key first so that a group never set returns 0 explicitly.
        if (this.groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return this.groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

}
