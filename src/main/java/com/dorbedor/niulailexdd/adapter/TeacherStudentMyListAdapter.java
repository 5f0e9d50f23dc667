/*
 * Binds UserInfo entries to school rows showing a head image, a name with search keywords
 * highlighted, a region, a category, and either a distance or a delete icon depending on the type
 * given to settype. A tap on a row's location area converts the stored coordinates and looks up an
 * address with Geocoder on a worker thread. Back on the main thread, it then opens WebActivity
 * with a map page or shows a toast. The click listener and type must be set before rows are bound,
 * since getView reads them on each call.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.WebActivity;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TeacherStudentMyListAdapter extends BaseObjectListAdapter {
    /**
     * Shared by every row's delete icon; the tapped UserInfo is available as the icon's tag.
     */
    private View.OnClickListener onClickListener;
    private String type;//1：显示删除按钮，隐藏距离
    public TeacherStudentMyListAdapter(BaseApplication base_app, Context base_context,
                                       List<? extends Entity> object_form) {
        super(base_app,base_context,object_form);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public void settype(String type){
        this.type=type;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_teacher, null);
            holder = new ViewHolder();
            holder.user_item_img = (ImageUtil) convertView.findViewById(R.id.user_item_img);
            holder.user_item_realname = (TextView) convertView.findViewById(R.id.user_item_realname);
            holder.user_item_address = (TextView) convertView.findViewById(R.id.user_item_address);
            holder.user_item_type = (TextView) convertView.findViewById(R.id.user_item_type);
            holder.user_item_add = (TextView) convertView.findViewById(R.id.user_item_add);
            holder.image_location=(ImageView) convertView.findViewById(R.id.image_location);
            holder.tv_blank=(TextView) convertView.findViewById(R.id.tv_blank);
            holder.layout_location=(RelativeLayout) convertView.findViewById(R.id.layout_location);
            holder.school_del=(ImageView) convertView.findViewById(R.id.school_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setBackgroundResource(R.drawable.item_selector); //在设置监听前，先给背景增加个背景层
        // Declared final so the location listener created below can still read it after getView
        // returns.
        final UserInfo d = (UserInfo) getItem(position);
        ImageLoader imageLoader = ImageLoader.getInstance();
        //设置名称关键字显示颜色
        if (!StringUtils.isEmpty(CommonValue.SEARCH_KEYWORDS)) {
            // The keyword check runs on every bind, so clearing the keyword restores plain names
            // on reused rows.
            holder.user_item_realname.setText(mApplication.setTextViewColor(d.schoolname, CommonValue.SEARCH_KEYWORDS,
                    mContext.getResources().getColor(R.color.acad_header)));
        } else {
            holder.user_item_realname.setText(d.schoolname);
        }

        if(!StringUtils.isEmpty(d.user_head)){
            imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE+d.user_head, holder.user_item_img,mApplication.options);
        }else{
            // Cancelling the pending load matters on a recycled row, where an earlier image
            // request could otherwise finish and replace the placeholder.
            imageLoader.cancelDisplayTask(holder.user_item_img);
            holder.user_item_img.setImageResource(R.drawable.icon_school);
        }
        // The three parts are joined with no separator, and a null part appears as the text
        // "null".
        holder.user_item_add.setText(d.province+d.region+d.block);
        holder.user_item_type.setText(d.catname);
        // Only the exact value "1" shows the delete icon and hides the distance; null, empty or
        // any other value does the opposite.
        if(!StringUtils.isEmpty(type)&&type.equals("1")){
            holder.school_del.setVisibility(View.VISIBLE);
            holder.user_item_address.setVisibility(View.GONE);
        }else{
            holder.school_del.setVisibility(View.GONE);
            holder.user_item_address.setVisibility(View.VISIBLE);
        }
        // The tag is reset on each bind so the shared listener always receives this row's
        // UserInfo.
        holder.school_del.setTag(d);
        holder.school_del.setOnClickListener(onClickListener);
        // A ds of "3.2" shows "3.2km"; an empty value clears the text so a reused row doesn't keep
        // the last distance.
        if(!StringUtils.isEmpty(d.ds)){
            holder.user_item_address.setText(d.ds+"km");
        }else{
            holder.user_item_address.setText("");
        }

        // Only locationx is checked here; an empty locationy still reaches the listener and is
        // read with the 0.0 fallback.
        if(!StringUtils.isEmpty(d.locationx)){
            holder.layout_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View arg0) {
                    // Values are read with 0.0 passed as the fallback.
                    double x = StringUtils.toDouble(d.locationx, 0.0);
                    double y = StringUtils.toDouble(d.locationy, 0.0);
                    double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);//经纬度转化为百度坐标地图
                    // The point is put in polar form (radius z, angle theta), each part shifted by
                    // a small sine or cosine term, then turned back into x and y with fixed
                    // offsets added. For example, x = 0 and y = 0 give z = 0 and theta = 0.000003,
                    // so the result is exactly (0.0065, 0.006).
                    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
                    double bd_lon = z * Math.cos(theta) + 0.0065;
                    double bd_lat = z * Math.sin(theta) + 0.006;
                    // intent, coder, bd_lat and bd_lon are captured by the runnables below, so
                    // they must stay effectively final.
                    Intent intent=new Intent(mContext,WebActivity.class);
                    intent.putExtra("title", d.realname);
                    Geocoder coder = new Geocoder(mContext, Locale.getDefault());//根据经纬度取得位置信息
                    // This test uses the raw values, not the converted ones. If both are zero or
                    // below, no lookup happens and a toast shows instead.
                    if(StringUtils.toDouble(d.locationx, 0.0)>0||StringUtils.toDouble(d.locationy, 0.0)>0){
                        // The lookup may go to the network, so it runs off the main thread and
                        // its answer is handled back on it.
                        new Thread(new Runnable() {
                            public void run() {
                                List<Address> found;
                                try {
                                    // Asks for at most one match, using the converted latitude and
                                    // longitude rather than the raw values.
                                    found = coder.getFromLocation(bd_lat, bd_lon, 1);
                                } catch (IOException e) {
                                    // On IOException the trace is printed. No page opens and a
                                    // toast shows.
                                    e.printStackTrace();
                                    found = Collections.emptyList();
                                }
                                // Copied into a final local because found is assigned on two paths
                                // and so can't be captured by the inner runnable.
                                final List<Address> address = found;
                                // post runs the result handling on the main thread, where
                                // startActivity and Toast are called.
                                arg0.post(new Runnable() {
                                    public void run() {
                                        if(address.size()>0){
                                            Address adr = address.get(0);
                                            // The map page URL takes the converted coordinates and
                                            // the first address line, encoded with Uri.encode so
                                            // spaces and non-ASCII text survive the query string.
                                            intent.putExtra("url", "http://m.amap.com/?q="+bd_lat+","+bd_lon+"&name="+Uri.encode(adr.getAddressLine(0))+"&dev=1");
                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                                            // mContext is not an Activity, such as an application
                                            // context.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }else{
                                            Toast.makeText(mContext, "牛君找不到TA", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }else{
                        Toast.makeText(mContext, "牛君找不到TA", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // 复用的列表项不能保留上一条的定位点击事件
            holder.layout_location.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches the row's views found at inflation so recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageUtil user_item_img;// 用户图像
        TextView user_item_realname;// 名称
        TextView user_item_address;// 距离
        TextView user_item_type;//类型
        TextView user_item_add;
        ImageView image_location;
        RelativeLayout layout_location;
        TextView tv_blank;//占位
        ImageView school_del;//删除学校
    }
}
