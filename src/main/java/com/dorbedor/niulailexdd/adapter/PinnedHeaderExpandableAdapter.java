/*
 * Supplies an expandable list that has a pinned header with one group row per entry in groupData
 * and one child row per entry in the matching childrenData row, choosing each row's look from the
 * entry's is_live value. The list view asks this adapter for group and child views, and through
 * the HeaderAdapter methods it asks for the header's state, its label and each group's stored
 * click status. Child rows in the "0" mode carry a favorite button that calls BaseApiClient. After
 * a successful call the shared CourseInfo is changed and handed back through PinnedHeaderCallBack.
 * BaseApplication supplies the image options, the login credentials and sharing.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.view.PinnedHeaderExpandableListView;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderExpandableListView.HeaderAdapter {
	/**
	 * One CourseInfo per group, and its is_live value picks the group label, so its size sets the
	 * group count.
	 */
	private List<CourseInfo> groupData;
	/**
	 * Indexed as [group][child]. Each inner array's length is that group's child count, and the
	 * same objects are changed in place when a favorite succeeds.
	 */
	private CourseInfo[][] childrenData;
	private Context context;
	private LayoutInflater inflater;
	private PinnedHeaderExpandableListView listView;
	/**
	 * Click status per group position, kept for the pinned-header list view. A group that was
	 * never set reads as 0.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	private BaseApplication mApplication;

	/**
	 * The success path of the favorite request calls reset on this callback, so set it before rows
	 * can be tapped.
	 */
	public void setPinnedHeaderCallBack(PinnedHeaderCallBack pinnedHeaderCallBack){
		this.headerCallBack=pinnedHeaderCallBack;
	}
	/**
	 * The outer childrenData array is expected to line up with groupData by index.
	 * getChildrenCount reads childrenData[groupPosition] for every group the list shows.
	 */
	public PinnedHeaderExpandableAdapter(CourseInfo[][] childrenData,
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
	 * Reuses convertView when one is given, otherwise inflates R.layout.child. It then shows
	 * exactly one of three sections (layout_jinri, layout_schoolname or layout_remen) based on the
	 * child's is_live value and fills only the views in that section.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createChildrenView();
		}

		
		// Every section's views are looked up on each call, because a recycled row may have last
		// shown a different section.
		ImageUtil level2_img = (ImageUtil)view.findViewById(R.id.level2_img);
		TextView level2_name=(TextView)view.findViewById(R.id.level2_name);
		TextView level2_info=(TextView)view.findViewById(R.id.level2_info);
		TextView level2_look_count=(TextView)view.findViewById(R.id.level2_look_count);
		RelativeLayout layout_activity=(RelativeLayout)view.findViewById(R.id.layout_activity);
		final ImageView img_activity=(ImageView)view.findViewById(R.id.img_activity);
		ImageView img_share=(ImageView)view.findViewById(R.id.img_share);
		
		
		ImageUtil level1_img = (ImageUtil) view.findViewById(R.id.level1_img);
		TextView level_name=(TextView)view.findViewById(R.id.level_name);
		TextView level1_time=(TextView)view.findViewById(R.id.level1_time);
		
		TextView look_count=(TextView)view.findViewById(R.id.look_count);
		
		ImageUtil user_item_img = (ImageUtil) view.findViewById(R.id.user_item_img);
		TextView user_item_realname=(TextView)view.findViewById(R.id.user_item_realname);
		TextView user_item_address=(TextView)view.findViewById(R.id.user_item_address);
		TextView user_item_type=(TextView)view.findViewById(R.id.user_item_type);
		TextView user_item_add=(TextView)view.findViewById(R.id.user_item_add);
		RelativeLayout layout_schoolname=(RelativeLayout)view.findViewById(R.id.layout_schoolname);
		RelativeLayout layout_jinri=(RelativeLayout)view.findViewById(R.id.layout_jinri);
		RelativeLayout layout_remen=(RelativeLayout)view.findViewById(R.id.layout_remen);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The "1" mode shows layout_jinri with a cover image, product name, start time and play
		// count. Each branch sets the visibility of all three sections, so a recycled row doesn't
		// keep a section from its earlier item.
		if(childrenData!=null&&childrenData[groupPosition][childPosition].is_live.equals("1")){
			layout_schoolname.setVisibility(View.GONE);
			layout_jinri.setVisibility(View.VISIBLE);
			layout_remen.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].coverpic)){
				// Stored image paths are relative, so BASE_URL is put in front of them. An empty
				// path shows the icon_samll placeholder.
				imageLoader.displayImage(CommonValue.BASE_URL+childrenData[groupPosition][childPosition].coverpic, level1_img, mApplication.options);
				}else{
					level1_img.setImageResource(R.drawable.icon_samll);
				}
			level_name.setText(childrenData[groupPosition][childPosition].productname);
			// The text is built from four StringUtils pieces of date_start, joined as month "-"
			// day, a tab, then hour ":" minute. For example, pieces "05", "12", "09", "30" give
			// "05-12\t09:30".
			level1_time.setText(StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].date_start)
					+"-"+StringUtils.timestampToDay(childrenData[groupPosition][childPosition].date_start)+"\t"+StringUtils.timestampToHour(childrenData[groupPosition][childPosition].date_start)+":"+
			StringUtils.timestampToMinute(childrenData[groupPosition][childPosition].date_start));
			look_count.setText(childrenData[groupPosition][childPosition].play_num);
			
		}else if(childrenData!=null&&childrenData[groupPosition][childPosition].is_live.equals("-1")){
			// The "-1" mode shows layout_schoolname with a user head image, school name, category
			// and address.
			layout_schoolname.setVisibility(View.VISIBLE);
			layout_jinri.setVisibility(View.GONE);
			layout_remen.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].user_head)){
				imageLoader.displayImage(CommonValue.BASE_URL+childrenData[groupPosition][childPosition].user_head, user_item_img, mApplication.options);
				}else{
					// Cancels any image load still pending on this recycled ImageView before the
					// placeholder is set, so a late load can't replace it.
					imageLoader.cancelDisplayTask(user_item_img);
					user_item_img.setImageResource(R.drawable.icon_samll);
				}
			user_item_realname.setText(childrenData[groupPosition][childPosition].schoolname);
			user_item_type.setText(childrenData[groupPosition][childPosition].catname);
			// The address is province, region and block joined with no separator.
			user_item_add.setText(childrenData[groupPosition][childPosition].province+childrenData[groupPosition][childPosition].region+childrenData[groupPosition][childPosition].block);
		}else if(childrenData!=null&&childrenData[groupPosition][childPosition].is_live.equals("0")){
			// The "0" mode shows layout_remen with the course cover, view count, course date
			// range, name, favorite button and share button.
			layout_schoolname.setVisibility(View.GONE);
			layout_jinri.setVisibility(View.GONE);
			layout_remen.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].coverpic)){
			imageLoader.displayImage(CommonValue.BASE_URL+childrenData[groupPosition][childPosition].coverpic, level2_img, mApplication.options);
			}else{
				level2_img.setImageResource(R.drawable.icon_samll);
			}
			level2_look_count.setText(childrenData[groupPosition][childPosition].view_num);
			level2_info.setText(StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].course_start)
					+"-"+StringUtils.timestampToDay(childrenData[groupPosition][childPosition].course_start)
					+"至"+StringUtils.timestampToMonth(childrenData[groupPosition][childPosition].course_end)
					+"-"+StringUtils.timestampToDay(childrenData[groupPosition][childPosition].course_end));
			
			level2_name.setText(childrenData[groupPosition][childPosition].coursename);
			
			// collect equal to "1" marks the course as already favorited. The content description
			// is set together with the icon because the click handler reads it as the current
			// state.
			if(!StringUtils.isEmpty(childrenData[groupPosition][childPosition].collect)&&childrenData[groupPosition][childPosition].collect.equals("1")){
				img_activity.setImageResource(R.drawable.icon_btn_collect_no);
				img_activity.setContentDescription("已收藏");
			}else{
				img_activity.setImageResource(R.drawable.icon_btn_collect);
				img_activity.setContentDescription("收藏");
			}
			
			// The tap only sends a request while the description reads "收藏". Once a request
			// succeeds the description becomes "已收藏", so later taps on that row do nothing.
			layout_activity.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(img_activity.getContentDescription().equals("收藏")){
						// Sends the logged-in uid and API key from mApplication together with the
						// course_id of this row.
						BaseApiClient.dotv_product_like(mApplication, mApplication.getLoginUid(), childrenData[groupPosition][childPosition].course_id, mApplication.getLoginApiKey(), "0", new BaseApiClient.ClientCallback() {
							
							@Override
							public void onSuccess(Object data) {
								CommonEntity entity=(CommonEntity)data;
								// Only status 1 changes the icon and data. Any other status is
								// ignored silently.
								switch (entity.status) {
								case 1:
									Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
									img_activity.setImageResource(R.drawable.icon_btn_collect_no);
									img_activity.setContentDescription("已收藏");
									CourseInfo c=new CourseInfo();
									// c ends up as the array element itself, not a copy, so
									// setting collect here also changes childrenData. Later
									// rebinds of this row then show it as favorited.
									c=childrenData[groupPosition][childPosition];
									c.collect="1";
									// Hands the changed course, with its group and child
									// positions, to the registered callback.
									headerCallBack.reset(groupPosition, childPosition, c);
									break;

								default:
									break;
								}
							}
							
							@Override
							public void onFailure(String msg) {
								Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onError(Exception e) {
								Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
			
			img_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Shares the course name, info, id and cover path through the application's
					// share helper.
					mApplication.showShare(childrenData[groupPosition][childPosition].coursename,childrenData[groupPosition][childPosition].course_info, childrenData[groupPosition][childPosition].course_id, "course", "1", "", childrenData[groupPosition][childPosition].coverpic);
				}
			});
		}else{
			// Any other is_live value hides all three sections and leaves an empty row.
			layout_schoolname.setVisibility(View.GONE);
			layout_jinri.setVisibility(View.GONE);
			layout_remen.setVisibility(View.GONE);
		}
		
		Log.d("getChildView", "getChildView: "
				+ childrenData[groupPosition][childPosition]);
		return view;
	}
	private PinnedHeaderCallBack headerCallBack;
	public interface PinnedHeaderCallBack {

		// 添加收藏后，返回课程详情，以便于更改状态
		public void reset(int groupPosition, int childPosition,CourseInfo courseInfo);

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the length of this group's inner array, so an empty inner array gives a
		// group with no children.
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
		ImageView groupIcon = (ImageView)view.findViewById(R.id.groupIcon);
		final TextView text = (TextView) view.findViewById(R.id.groupto);
		// The group label comes from the group entry's is_live ("1", "-1" or "0"). For any other
		// value the TextView keeps whatever text it had before, which can happen when a view is
		// reused.
		if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("1")){
			text.setText("今日直播");
		}else if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("-1")){
			text.setText("受关注的机构");
		}else if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("0")){
			text.setText("热门活动");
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

	/**
	 * Inflated with no parent, so the list view sets the row's layout params when it adds it.
	 */
	private View createChildrenView() {
		View view = inflater.inflate(R.layout.child, null);
		return view;
	}

	private View createGroupView() {
		View view = inflater.inflate(R.layout.group, null);
		return view;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Gives 2 for the group's last child, 0 for a group row (childPosition -1) whose group is
		// collapsed, and 1 otherwise. With 3 children, child 2 gives 2 and child 0 gives 1. With 0
		// children, childCount - 1 is -1, so the group row itself gives 2 before expansion is
		// checked.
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
		// Uses the same is_live-to-label mapping as getGroupView, so the pinned header matches the
		// group row under it. Other values leave the header text unchanged.
		if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("1")){
			((TextView)header.findViewById(R.id.groupto)).setText("今日直播");
		}else if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("-1")){
			((TextView)header.findViewById(R.id.groupto)).setText("受关注的机构");
		}else if(groupData.get(groupPosition)!=null&&groupData.get(groupPosition).is_live.equals("0")){
			((TextView)header.findViewById(R.id.groupto)).setText("热门活动");
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// A later put for the same group position overwrites the earlier status.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Groups with no stored status report 0.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

}
