/*
 * Supplies a five-page ViewPager and the GradientTabStrip with each page's fragment, title, and
 * normal and selected icon, all keyed by the same position: 0 home, 1 live, 2 institutions, 3
 * discover, 4 me. getItem builds a new fragment and, for positions 0 to 3, keeps it in a field so
 * that setItemClick can later ask that fragment to refresh. In getItem, getPageTitle and both
 * drawable methods, any position outside 1 to 4 falls through to the home entries.
 */
package com.dorbedor.niulailexdd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.maintabs.EduFragmentPublicOrg;
import com.dorbedor.niulailexdd.maintabs.TabAcademeActivity;
import com.dorbedor.niulailexdd.maintabs.TabHomePageActivity;
import com.dorbedor.niulailexdd.maintabs.TabMeActivity;
import com.dorbedor.niulailexdd.maintabs.TabRecommend;
import com.dorbedor.niulailexdd.view.GradientTabStrip;

public class GradientTabStripAdapter extends FragmentPagerAdapter implements GradientTabStrip.GradientTabAdapter
{

    /**
     * activity, application and context are handed unchanged to every fragment constructor in
     * getItem.
     */
    private Activity			activity;

    private BaseApplication		application;

    /**
     * These fragment fields start null and are assigned only inside getItem, each holding the last
     * fragment built for its position.
     */
    EduFragmentPublicOrg	publicOrg;

    private Context				context;

    TabRecommend		tabRecommend;

    TabAcademeActivity	tabAcademeActivity;

    TabHomePageActivity	baseFragment;

    public GradientTabStripAdapter(FragmentManager fm, BaseApplication application, Activity activity,
 Context context)
    {
        super(fm);
        this.activity = activity;
        this.application = application;
        this.context = context;
    }

    /**
     * Refreshes the tab at the clicked position, and position 4 does nothing. Positions 0, 1 and 3
     * need getItem to have created their fragment first. Every position is checked for null.
     */
    public void setItemClick(int position)
    {

        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for the
        // page, so a fragment the manager restored by itself leaves its field null and the click
        // is ignored.
        if (position == 0)
        {
            if (baseFragment != null)
                baseFragment.autoRefresh();
        }
        else if (position == 2)
        {
            if (publicOrg != null)
                publicOrg.autoRefresh();
        }
        else if (position == 1)
        {
            // Only this tab receives the position argument, which is always 1 on this branch.
            if (tabAcademeActivity != null)
                tabAcademeActivity.autoRefresh(position);
        }
        else if (position == 3)
        {
            if (tabRecommend != null)
                tabRecommend.autoRefresh();
        }
    }

    /**
     * The count must match the cases in the switches below, which give positions 0 to 4 a
     * fragment, a title and an icon pair.
     */
    public int getCount()
    {
        return 5;
    }

    public Fragment getItem(int position)
    {

        String title = ((getPageTitle(position)).toString());
        BaseFragment mFragment = null;

        switch (position)
        {
        case 1:
            tabAcademeActivity = new TabAcademeActivity(application, activity, context);
            mFragment = tabAcademeActivity;
            break;
        case 2:
            publicOrg = new EduFragmentPublicOrg(application, activity, context);
            mFragment = publicOrg;
            break;
        case 3:
            tabRecommend = new TabRecommend(application, activity, context);
            mFragment = tabRecommend;
            break;
        case 4:
            mFragment = new TabMeActivity(application, activity, context);
            break;
        // Position 0 lands here, as would any position outside 1 to 4.
        default:
            baseFragment = new TabHomePageActivity(application, activity, context);
            mFragment = baseFragment;
            break;
        }
        return mFragment;
    }

    public CharSequence getPageTitle(int position) {

		// The initial value serves position 0 and any unmatched position, so the method never
		// returns null.
		String titleString = "首页";

		switch (position) {

		case 1:
			titleString = "直播";
			break;
		case 2:
			titleString = "机构";
			break;
		case 3:
			titleString = "发现";
			break;
		case 4:
			titleString = "我的";
			break;

		}
		return titleString;

	}

    /**
     * Uses its own context parameter rather than the stored field, and follows the same position
     * order as getPageTitle.
     */
    public Drawable getNormalDrawable(int position, Context context)
    {
        Drawable drawable = null;

        switch (position)
        {

            case 1:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_zhibo_normal);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_jigou_normal);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_find_normal);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_me_normal);
                break;
            default:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_home_normal);
                break;
        }
        return drawable;
    }

    /**
     * Mirrors getNormalDrawable position for position with the pressed icons, so the strip can
     * switch each tab between the pair.
     */
    public Drawable getSelectedDrawable(int position, Context context)
    {
        Drawable drawable = null;
        switch (position)
        {
            case 1:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_zhibo_press);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_jigou_press);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_find_press);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_me_press);
                break;
            default:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_home_press);
                break;
        }
        return drawable;
    }

    @Override
    public boolean isTagEnable(int i)
    {
        // Answers false for every position, and getTag below likewise returns one fixed value for
        // all positions.
        return false;
    }

    @Override
    public String getTag(int i)
    {
        return "";
    }

}
