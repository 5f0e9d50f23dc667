package com.dorbedor.niulailexdd.detail;

import android.content.Intent;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import standin.phone.PhoneTest;

public class ExploreTest extends PhoneTest {
	static void login() {
		UserEntity e = new UserEntity();
		e.status = 1;
		e.data = new UserInfo();
		e.data.user_id = "10001";
		e.data.apikey = "ak10001test";
		e.data.usertype = "0";
		e.data.realname = "张三";
		((BaseApplication) RuntimeEnvironment.getApplication()).saveLoginInfo(e, "123456");
	}
	void show(String what) {
		System.out.println("######## " + what + "\n" + phone.news() + phone.screen());
	}
	@Test
	public void explore2() {
		login();
		CourseInfo c = new CourseInfo();
		c.course_id = "101";
		start(new Intent(RuntimeEnvironment.getApplication(), com.dorbedor.niulailexdd.activity.CourseDetailActivity.class).putExtra("courseInfo", c));
		show("course detail");
		phone.tap("lianxi_phone");
		show("dial");
		phone.tap("btn_course_pay");
		show("pay");
	}
	@Test
	public void explore3() {
		login();
		CourseInfo c = new CourseInfo();
		c.course_id = "101"; c.id = "101"; c.coursename = "少儿街舞入门班"; c.coursetype = "1"; c.user_id = "10002"; c.realname = "机构A"; c.totalprice = "199";
		UserInfo u = new UserInfo(); u.user_id = "10002"; u.realname = "机构A"; u.guid = "g";
		android.os.Bundle b = new android.os.Bundle(); b.putSerializable("CourseInfo", c); b.putSerializable("UserInfo", u);
		start(new Intent(RuntimeEnvironment.getApplication(), com.dorbedor.niulailexdd.activity.EduFragmentPublicDetail.class).putExtras(b));
		show("edu detail");
		phone.tap("course_view2");
		show("info tab");
		phone.tap("评价");
		show("comments tab");
		phone.type("comments_editer", "很好的课");
		phone.tap("weibo_btn_send");
		show("after comment");
		phone.tap("course_view1");
		phone.tap("街舞第1课：基本律动");
		show("tap free lesson");
		phone.back();
		show("back");
		phone.tap("space_buycourse");
		show("affirm");
		phone.tap("affirm_submit");
		show("submit none");
		phone.tap("course_product_item_checked");
		show("checked");
		phone.tap("affirm_submit");
		show("submitted");
	}
	@Test
	public void explore() {
		login();
		CourseInfo c = new CourseInfo();
		c.course_id = "105";
		c.coursename = "少儿舞蹈大赛";
		c.collect = "0";
		c.apply_overtime = String.valueOf(System.currentTimeMillis() / 1000 + 100000);
		c.course_price = "50";
		c.view_num = "300";
		c.coverpic = "Public/img/activity1.png";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityCatDetail.class).putExtra("courseInfo", c);
		start(i);
		show("start");
		phone.tap("tx_collect");
		show("collect");
		phone.tap("活动评价");
		show("reviews");
		phone.tap("btn_submit");
		show("popup");
		phone.tap("btn_next_step");
		show("confirm without choice");
		phone.tap("团体组");
		phone.tap("btn_next_step");
		show("signup form");
		phone.type("孩子姓名", "小明");
		phone.tap("btn_sginup");
		show("submit missing");
		phone.type("孩子年龄", "7");
		phone.tap("否");
		phone.tap("女");
		phone.type("联系人", "王女士");
		phone.type("联系电话", "13800000000");
		phone.tap("所在城市");
		show("city");
		phone.tap("广东省");
		show("city2");
		phone.tap("深圳市");
		show("city3");
		phone.tap("南山区");
		show("back on form");
		phone.tap("plus");
		phone.tap("btn_sginup");
		show("after submit");
		System.out.println(standin.server.StandInServer.class.getName());
	}
}
