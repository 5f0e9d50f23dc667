/*
 * Shows CourseInfo items in level1_item rows with a cover image, name, view count and a date line.
 * setTime picks the date format for every row. With "1", a row shows course_start to course_end as
 * month-day plus an enrolment status taken from apply_overtime. Any other value concatenates the
 * month and day of date_start and date_end with no separators. Rows already drawn keep their old
 * format until they are bound again.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Level1FindAdapter extends BaseObjectListAdapter
{
	/**
	 * Null, or any value other than "1", selects the date_start/date_end format.
	 */
	private String time;

	public Level1FindAdapter(BaseApplication application, Context context, List<? extends Entity> datas)
	{
		super(application, context, datas);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.level1_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.level1_img);
			holder.time = (TextView) convertView.findViewById(R.id.level1_time);
			holder.name = (TextView) convertView.findViewById(R.id.level_name);
			holder.lookCount = (TextView) convertView.findViewById(R.id.look_count);
			holder.in_activity = (TextView) convertView.findViewById(R.id.in_activity);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CourseInfo courseInfo = (CourseInfo) getItem(position);
		if (!StringUtils.isEmpty(courseInfo.coverpic))
		{
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(CommonValue.BASE_URL + courseInfo.coverpic, holder.imageView, mApplication.options);
		}
		else
		{
			// Rows without a cover fall back to the local icon_samll drawable, which also replaces
			// whatever a recycled row was showing.
			holder.imageView.setImageResource(R.drawable.icon_samll);
		}
		holder.name.setText(courseInfo.coursename);

		if (time != null && time.equals("1"))
		{
			if (!StringUtils.isEmpty(courseInfo.course_start) && !StringUtils.isEmpty(courseInfo.course_end))
				holder.time.setText(StringUtils.timestampToMonth(courseInfo.course_start) + "-" + StringUtils.timestampToDay(courseInfo.course_start) + "至" + StringUtils.timestampToMonth(courseInfo.course_end) + "-" + StringUtils.timestampToDay(courseInfo.course_end));
			if (!StringUtils.isEmpty(courseInfo.apply_overtime))
			{
				// 判断是否在活动进行类
				long date = System.currentTimeMillis() / 1000;
				// Both sides are in seconds: current millis are divided by 1000, and
				// apply_overtime is parsed as a seconds count. For example, an overtime of 1000
				// with a current value of 1500 gives "报名截止" (registration closed), and an overtime
				// of 2000 gives "正在报名" (registering). A non-numeric value makes Long.valueOf throw
				// NumberFormatException.
				long data_start = Long.valueOf(courseInfo.apply_overtime);

				if (date > data_start)
				{
					holder.in_activity.setText("报名截止");

				}
				else
				{
					holder.in_activity.setText("正在报名");

				}
			}
			else
			{
				// Clearing the text matters because a recycled row may still hold the previous
				// course's status.
				holder.in_activity.setText("");
			}
		}
		else
		{
			if (!StringUtils.isEmpty(courseInfo.date_start) && !StringUtils.isEmpty(courseInfo.date_end))
				holder.time.setText(StringUtils.timestampToMonth(courseInfo.date_start) + StringUtils.timestampToDay(courseInfo.date_start) + StringUtils.timestampToMonth(courseInfo.date_end) + StringUtils.timestampToDay(courseInfo.date_end));
		}
		holder.lookCount.setText(courseInfo.view_num);
		return convertView;
	}

	class ViewHolder
	{
		TextView	name;

		/**
		 * 查看人数
		 */
		TextView	lookCount;

		TextView	time;

		ImageView	imageView;

		TextView	in_activity;
	}

	public void setTime(String str)
	{
		time = str;
	}

	public interface Level1FindAdapterCallBack
	{
		public void reset(int position, CourseInfo courseInfo);
	}

	private Level1FindAdapterCallBack callBack;

}
