/*
 * Provides an expandable list with a pinned header whose groups and children come from a group
 * list and a matching [group][child] CourseInfo array. The list view builds rows from getGroupView
 * and getChildView and drives the pinned header through getHeaderState, configureHeader and the
 * per-group click status. A child row's is_live value chooses between a live-product section and a
 * course section, and live_in then picks the product's status text. Images are loaded with
 * ImageLoader using BASE_URL and the application's display options.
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

public class PinnedHeaderOneAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderExpandableListView.HeaderAdapter {
	private List<CourseInfo> groupData;
	/**
	 * Indexed as [group][child]. The inner array's length is the group's child count, so the outer
	 * array must line up with groupData by index.
	 */
	private CourseInfo[][] childrenData;
	private Context context;
	private LayoutInflater inflater;
	private PinnedHeaderExpandableListView listView;
	/**
	 * Click status per group position for the pinned-header list view. Groups never set read as 0.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	private BaseApplication mApplication;

	public PinnedHeaderOneAdapter(CourseInfo[][] childrenData,
			List<CourseInfo> groupData, Context context,
			PinnedHeaderExpandableListView listView,BaseApplication application) {
		this.groupData = groupData;
		this.childrenData = childrenData;
		this.context = context;
		this.listView = listView;
		this.mApplication=application;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childrenData[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Reuses convertView or inflates R.layout.jiben_childe. It then shows either layout_product or
	 * layout_remen from the child's is_live and fills only that section.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createChildrenView();
		}

		ImageUtil level2_img = (ImageUtil) view.findViewById(R.id.level2_img);
		TextView level2_name = (TextView) view.findViewById(R.id.level2_name);
		TextView level2_info = (TextView) view.findViewById(R.id.level2_info);
		TextView level2_look_count = (TextView) view
				.findViewById(R.id.level2_look_count);
		// These three views belong to the product section and are looked up on every call because
		// rows are recycled.
		TextView jiben_childe_live=(TextView)view.findViewById(R.id.jiben_childe_live);
		TextView jiben_childe_productname=(TextView)view.findViewById(R.id.jiben_childe_productname);
		TextView jiben_chile_time=(TextView)view.findViewById(R.id.jiben_chile_time);
		ImageLoader imageLoader = ImageLoader.getInstance();
		RelativeLayout layout_remen=(RelativeLayout)view.findViewById(R.id.layout_remen);
		RelativeLayout layout_product=(RelativeLayout)view.findViewById(R.id.layout_product);
		
		// The "1" mode shows the product name plus a status label from live_in. Each branch sets
		// both sections' visibility, so a recycled row can't keep the other section showing.
		if(childrenData!=null&&childrenData[groupPosition][childPosition].is_live.equals("1")){
			layout_product.setVisibility(View.VISIBLE);
			layout_remen.setVisibility(View.GONE);
			jiben_childe_productname.setText(childrenData[groupPosition][childPosition].productname);
			// live_in "1" and "2" also show date_start as a date, while "3" and any other or empty
			// value hide the time view. For example, live_in "3" gives "视频回放" with no time shown.
			if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].live_in)&&childrenData[groupPosition][childPosition].live_in.equals("1")){
				jiben_childe_live.setText("正在直播");
				jiben_chile_time.setVisibility(View.VISIBLE);
				jiben_chile_time.setText(StringUtils.timestampToDate(childrenData[groupPosition][childPosition].date_start));
			}else if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].live_in)&&childrenData[groupPosition][childPosition].live_in.equals("2")){
				jiben_childe_live.setText("直播预告");
				jiben_chile_time.setVisibility(View.VISIBLE);
				jiben_chile_time.setText(StringUtils.timestampToDate(childrenData[groupPosition][childPosition].date_start));
			}else if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].live_in)&&childrenData[groupPosition][childPosition].live_in.equals("3")){
				jiben_childe_live.setText("视频回放");
				jiben_chile_time.setVisibility(View.GONE);
			}else{
				jiben_childe_live.setText("精彩视频");
				jiben_chile_time.setVisibility(View.GONE);
			}
			
					
		}else if(childrenData!=null&&childrenData[groupPosition][childPosition].is_live.equals("2")){
			// The "2" mode shows the course cover, or the icon_samll placeholder when coverpic is
			// empty, along with the view count, the course date range and the course name.
			layout_remen.setVisibility(View.VISIBLE);
			layout_product.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].coverpic)){
				imageLoader.displayImage(CommonValue.BASE_URL+childrenData[groupPosition][childPosition].coverpic, level2_img, mApplication.options);
				}else{
					level2_img.setImageResource(R.drawable.icon_samll);
				}
				level2_look_count.setText(childrenData[groupPosition][childPosition].view_num);
				// Range text is built as start month "-" day, then "至", then end month "-" day,
				// using StringUtils pieces of course_start and course_end.
				level2_info.setText(StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].course_start)
						+"-"+StringUtils.timestampToDay(childrenData[groupPosition][childPosition].course_start)
						+"至"+StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].course_end)
						+"-"+StringUtils.timestampToDay(childrenData[groupPosition][childPosition].course_end));
				level2_name.setText(childrenData[groupPosition][childPosition].coursename);
		}else{
				// Any other is_live value hides both sections and leaves an empty row.
				layout_remen.setVisibility(View.GONE);
				layout_product.setVisibility(View.GONE);
			}
		
		
		Log.d("getChildView", "getChildView: "
				+ childrenData[groupPosition][childPosition]);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty inner array gives a group with no children.
		return childrenData[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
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
		final TextView text = (TextView) view.findViewById(R.id.groupto);
		// Labels are set only for is_live "1" and "2". For other values a recycled TextView keeps
		// its earlier text.
		if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("1")){
			text.setText("活动现场");
		}else if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("2")){
			text.setText("更多活动");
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

	private View createChildrenView() {
		// Inflated without a parent, so the list view sets the row's layout params.
		View view = inflater.inflate(R.layout.jiben_childe, null);
		return view;
	}

	private View createGroupView() {
		View view = inflater.inflate(R.layout.group_one, null);
		return view;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Gives 2 for the last child, 0 for a collapsed group's own row (childPosition -1) and 1
		// otherwise. For a group with 4 children, child 3 gives 2 and child 1 gives 1.
		final int childCount = getChildrenCount(groupPosition);
		// 2: pushed up, 0: gone, 1: visible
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
		// Matches getGroupView's labels so the pinned header shows the same text as the group row.
		// Other is_live values leave the header text unchanged.
		if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("1")){
			((TextView)header.findViewById(R.id.groupto)).setText("活动现场");
		}else if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("2")){
			((TextView)header.findViewById(R.id.groupto)).setText("更多活动");
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Stores or overwrites the status for this group position.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// A group with no stored status reports 0.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

}
