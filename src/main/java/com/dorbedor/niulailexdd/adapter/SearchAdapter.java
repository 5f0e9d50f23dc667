/*
 * Binds search result summaries held as CourseInfo into search_item rows, showing each result's
 * title and a "共搜到N个" count line. The count line is passed together with the count value and a
 * color from resources to BaseApplication.setTextViewColor, and whatever that returns becomes the
 * text.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

/**
 * 搜索详情
 * */
public class SearchAdapter extends BaseObjectListAdapter {

    public SearchAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
        super(application, context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_item, null);
            holder = new ViewHolder();
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
            holder.title_number = (TextView) convertView.findViewById(R.id.title_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Assumes every item in the list is a CourseInfo.
        CourseInfo courseInfo = (CourseInfo) getItem(position);
        holder.title_name.setText(courseInfo.se_title);
        // se_num is both spliced into the sentence and passed on its own, for example "共搜到12个"
        // with "12", together with the acad_header color.
        holder.title_number.setText(mApplication.setTextViewColor("共搜到" + courseInfo.se_num + "个", courseInfo.se_num,
                mContext.getResources().getColor(R.color.acad_header)));
        return convertView;
    }

    class ViewHolder {
        TextView title_name;
        TextView title_number;
    }
}
