package com.dorbedor.niulailexdd.detail;

import com.dorbedor.niulailexdd.activity.ActivityCatDetail;
import org.junit.Test;

public class ExploreTest extends DetailTest {
	@Test
	public void explore() {
		for (int i = 0; i < 11; i++)
			serverPost("?m=Course&a=doaddcomments", "user_id", "10007", "apikey", "ak10007tea", "courseid", "105",
					"comment_body", "评论" + i, "stars", "4");
		open(ActivityCatDetail.class, extras("courseInfo", course("105")));
		phone.tap("活动评价");
		for (int i = 0; i < 6; i++) {
			phone.swipe("app_list", "up");
			System.out.println("#### swipe " + i + "\n" + phone.news() + phone.screen().replaceAll("(?s)act_detail_img.*", ""));
		}
		phone.waitFor(2500);
		System.out.println("#### after wait\n" + phone.news() + phone.screen().replaceAll("(?s)act_detail_img.*", ""));
	}
}
