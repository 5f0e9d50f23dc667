/*
 * Renders CommentsInfo items as comment rows. Each row shows a shortened commenter name, a
 * friendly relative time, the comment body, an avatar loaded by Universal Image Loader from the
 * upload URL, and a star rating. Rows are recycled through a ViewHolder in the view tag. Every
 * field is set again on each bind, so a recycled row never shows the previous comment's data.
 * courseName is stored through its setter, but getView does not read it.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.circleimageview.CircleImageView;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommentsInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.view.EmoticonsTextView;
import com.dorbedor.niulailexdd.view.HandyTextView;
import com.dorbedor.niulailexdd.xlhratingbar_lib.XLHRatingBar;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentListAdapter extends BaseObjectListAdapter {

    private String courseName;

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public CommentListAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
        super(application, context, datas);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_list_item, null);
            holder = new ViewHolder();
            holder.tx_conmment_name = (TextView) convertView.findViewById(R.id.tx_conmment_name);
            holder.dateline = (HandyTextView) convertView.findViewById(R.id.dateline);
            holder.comment_body = (EmoticonsTextView) convertView.findViewById(R.id.course_body);
            holder.starts_ratingBar = (XLHRatingBar) convertView.findViewById(R.id.starts_ratingBar);
            holder.user_head_img = (CircleImageView) convertView.findViewById(R.id.user_head_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentsInfo d = (CommentsInfo) getItem(position);
        // Names longer than four characters are cut to their first three characters plus "...".
        // For example, a six-character name shows three characters and "...", while a
        // four-character name shows whole. Names that StringUtils.isEmpty reports as empty are set
        // unchanged.
        if (!StringUtils.isEmpty(d.realname)) {
            if (d.realname.length() > 4) {
                holder.tx_conmment_name.setText(d.realname.substring(0, 3) + "...");
            } else {
                holder.tx_conmment_name.setText(d.realname);
            }
        } else {
            holder.tx_conmment_name.setText(d.realname);
        }

        // An empty dateline clears the label, so a recycled row keeps no time from its previous
        // comment.
        if (!StringUtils.isEmpty(d.dateline)) {
            holder.dateline.setText(StringUtils.friendly_time(d.dateline));
        } else {
            holder.dateline.setText("");
        }
        holder.comment_body.setText(d.comment_body);
        ImageLoader imageLoader = ImageLoader.getInstance();

        // The avatar path is appended to CommonValue.UPLOAD_URL_FILE and loaded with the
        // application-wide display options. With no path, any pending load for this recycled view
        // is cancelled first, so a late image cannot replace the default icon.
        if (!StringUtils.isEmpty(d.user_head)) {
            imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + d.user_head, holder.user_head_img, mApplication.options);
        } else {
            imageLoader.cancelDisplayTask(holder.user_head_img);
            holder.user_head_img.setImageResource(R.drawable.icon_school);
        }

        // Forced visible on every bind.
        holder.starts_ratingBar.setVisibility(View.VISIBLE);
        // Only the exact strings "1.0" through "5.0" map to 1 to 5 selected stars. Any other
        // value, such as "2.5" or "3", gives zero. stars must not be null, since equals is called
        // on it.
        if (d.stars.equals("1.0")) {
            holder.starts_ratingBar.setCountSelected(1);
        } else if (d.stars.equals("2.0")) {
            holder.starts_ratingBar.setCountSelected(2);
        } else if (d.stars.equals("3.0")) {
            holder.starts_ratingBar.setCountSelected(3);
        } else if (d.stars.equals("4.0")) {
            holder.starts_ratingBar.setCountSelected(4);
        } else if (d.stars.equals("5.0")) {
            holder.starts_ratingBar.setCountSelected(5);
        } else {
            holder.starts_ratingBar.setCountSelected(0);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tx_conmment_name;
        HandyTextView dateline;
        EmoticonsTextView comment_body;
        CircleImageView user_head_img;
        XLHRatingBar starts_ratingBar;
    }
}
