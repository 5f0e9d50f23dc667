/*
 * Lists signed-up courses as activity_sign_item rows showing the name, total amount, like count
 * and applicant count. Each number line is passed with its value and a color to
 * BaseApplication.setTextViewColor. ctype decides whether the like count is visible and which
 * ctype value ("0" or "1") the row's button sends to SignUpDetailActivity, along with the whole
 * CourseInfo.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.SignUpDetailActivity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.util.StringUtils;

import java.util.List;

/**
 * 已报名的课程adapter
 * */
public class SignUpAdapter extends BaseObjectListAdapter {
    public SignUpAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
        super(application, context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_sign_item, null);
            holder = new ViewHolder();
            holder.btn_list = (Button) convertView.findViewById(R.id.btn_list);
            holder.signup_name = (TextView) convertView.findViewById(R.id.signup_name);
            holder.signup_number = (TextView) convertView.findViewById(R.id.signup_number);
            holder.shoucang_number = (TextView) convertView.findViewById(R.id.shoucang_number);
            holder.signup_totalprice = (TextView) convertView.findViewById(R.id.signup_totalprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // final so that the click listeners created below can capture this row's item.
        final CourseInfo courseInfo = (CourseInfo) getItem(position);
        holder.signup_name.setText(courseInfo.coursename);
        holder.signup_totalprice.setText(mApplication.setTextViewColor("报名总额: " + courseInfo.course_price, courseInfo.course_price,
                mContext.getResources().getColor(R.color.acad_header)));
        holder.shoucang_number.setText(mApplication.setTextViewColor("收藏人数: " + courseInfo.like_num, courseInfo.like_num,
                mContext.getResources().getColor(R.color.acad_header)));
        // Both branches below set this visibility again, so a recycled row always ends up matching
        // its own ctype.
        holder.shoucang_number.setVisibility(View.VISIBLE);
        // Only ctype exactly "0" keeps the like count and sends "0". An empty, null or any other
        // ctype hides it and sends "1".
        if (!StringUtils.isEmpty(courseInfo.ctype) && courseInfo.ctype.equals("0")) {
            holder.shoucang_number.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind so the button opens the course now shown in
            // this row, not the one the view held before.
            holder.btn_list.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Built on the application context, which has no task of its own, so
                    // FLAG_ACTIVITY_NEW_TASK is added before starting. putExtra with a CourseInfo
                    // requires it to be Serializable or Parcelable.
                    Intent intent = new Intent(mApplication, SignUpDetailActivity.class);
                    intent.putExtra("ctype", "0");
                    intent.putExtra("courseInfo", courseInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.shoucang_number.setVisibility(View.GONE);
            holder.btn_list.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApplication, SignUpDetailActivity.class);
                    intent.putExtra("ctype", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("courseInfo", courseInfo);
                    mContext.startActivity(intent);
                }
            });
        }
        // An empty apply_num falls back to the plain text "报名人数:0" with no colored span. Unlike
        // the other labels, this fallback has no space after the colon.
        if (!StringUtils.isEmpty(courseInfo.apply_num)) {
            holder.signup_number.setText(mApplication.setTextViewColor("报名人数: " + courseInfo.apply_num, courseInfo.apply_num,
                    mContext.getResources().getColor(R.color.acad_header)));
        } else {
            holder.signup_number.setText("报名人数:0");
        }

        return convertView;
    }

    class ViewHolder {
        Button btn_list;
        TextView signup_name;
        TextView signup_number;
        TextView signup_totalprice;
        TextView shoucang_number;
    }
}
