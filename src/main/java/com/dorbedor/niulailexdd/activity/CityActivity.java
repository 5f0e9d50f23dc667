/*
 * Lets the user pick a province, then a city, then a district, all in one list whose contents
 * change with the current level. CityUtils loads each level and hands the result to the handler as
 * what 1, 2 or 3. The handler replaces `regions` and refills the adapter. The chosen names and
 * codes build up in one City object, and tapping a district returns it to the caller and finishes.
 * Three tabs show the current choices and let the user jump back to a level, while `current` and
 * `last` track which tab is highlighted.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.MyRegion;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.CityUtils;

import java.util.ArrayList;

/**
 * 选择城市
 */
public class CityActivity extends BaseActivity implements View.OnClickListener{
	
	private HeaderLayout mHeaderLayout;
	private  ListView mListView;
	private RegionAdapter adapter;
	/**
	 * The province, city and district tabs, indexed the same way as PROVINCE, CITY and DISTRICT
	 * and filled from ids in init.
	 */
	private TextView[] tvs=new TextView[3];
	//判断是显示是省、市、或是区。
	private static int PROVINCE=0;
	private static int CITY=1;
	private static int DISTRICT=2;
	/**
	 * The level the list is showing; it starts at 0, which is PROVINCE.
	 */
	int current;
	/**
	 * The level whose tab was highlighted last, so its background can be reset to white when the
	 * level changes.
	 */
	int last;
	private CityUtils util;
	private City city;
	/**
	 * The list last delivered by the handler; item clicks index into it by position, so it has to
	 * match what the adapter shows.
	 */
	private ArrayList<MyRegion> regions;
	
	//tvs须要显示的控件的id。
	private int[] ids=new int[]{
			R.id.rb_province,R.id.rb_city,R.id.rb_district};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_province);
		initViews();
		initEvents();
		init();
		
		//透明状态栏
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	protected void init() {
		for(int i=0;i<tvs.length;i++){
			tvs[i]=(TextView)findViewById(ids[i]);
			tvs[i].setOnClickListener(this);
		}
		// The starting selection has a province and a city code but no district, so the city and
		// district tabs can be opened straight away.
		City city=new City();
		city.setCity("深圳市");
		city.setCityCode("440300");
		city.setProvince("广东省");
		city.setProvinceCode("440000");
		city.setRegionId("440305");
        this.city=city;
		util=new CityUtils(CityActivity.this,hand);
		if(this.city==null){
			this.city=new City();
			this.city.setProvince("");
			this.city.setCity("");
			this.city.setDistrict("");
		}else{
			// Only non-empty names overwrite a tab, so an unset level keeps the text from the
			// layout.
			if(this.city.getProvince()!=null&&!this.city.getProvince().equals("")){
				tvs[0].setText(this.city.getProvince());
			}
			if(this.city.getCity()!=null&&!this.city.getCity().equals("")){
				tvs[1].setText(this.city.getCity());
			}
			if(this.city.getDistrict()!=null&&!this.city.getDistrict().equals("")){
				tvs[2].setText(this.city.getDistrict());
			}
		}
		tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
		
		util.initProvince();
	    adapter = new RegionAdapter(this);
		mListView.setAdapter(adapter);
	}
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout)findViewById(R.id.province_header);
		mHeaderLayout.setDefaultTitle("所在省份",null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		// initEvents runs after this and sets this button's listener to the activity itself, which
		// also finishes on back.
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener(){
			      @Override
			      public void onClick(View v){
				          finish();
			            }
			});
		mListView = (ListView)findViewById(R.id.province_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String newProvince;
			String newCity;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A different province clears the city (name and code) and district code, so the city and
				// district tabs refuse to open until fresh choices are made. The province list's
				// ids are province codes.
				if(current==PROVINCE){//省份的列表。
					newProvince=regions.get(position).getName();;
					if(!newProvince.equals(city.getProvince())){//如果选中的省份和原来的不同。
				        city.setProvince(newProvince);
				        tvs[0].setText(regions.get(position).getName());
						city.setRegionId(regions.get(position).getId());
						city.setProvinceCode(regions.get(position).getId());
						city.setCity("");
					    city.setCityCode("");
					    city.setDistrictCode("");
					    tvs[1].setText("市");
					    tvs[2].setText("区 ");
					}
					// The list moves on to cities even when the same province is tapped again, so
					// picking it a second time keeps the city and district codes.
					current=CITY;
					util.initCities(city.getProvinceCode());
				}else if(current==CITY){//城市的列表。
					newCity=regions.get(position).getName();
					if(!newCity.equals(city.getCity())){
						city.setCity(newCity);
						tvs[1].setText(regions.get(position).getName());
						city.setRegionId(regions.get(position).getId());
						city.setCityCode(regions.get(position).getId());
					    city.setDistrictCode("");
					    tvs[2].setText("区 ");
					}
					// As with provinces, tapping the already chosen city keeps its district code
					// and just reloads the district list.
					util.initDistricts(city.getCityCode());
					current=DISTRICT;
				}else if(current==DISTRICT){//区/县的列表。
					current=DISTRICT;
					// After this, regionId holds the deepest code chosen, which is the district's.
					city.setDistrictCode(regions.get(position).getId());
					city.setRegionId(regions.get(position).getId());
					city.setDistrict(regions.get(position).getName());
					tvs[2].setText(regions.get(position).getName());
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("city", city);
					intent.putExtras(bundle);
					// The caller reads the choice from the "city" extra under result code 40001.
					setResult(40001,intent);
					finish();
				}
				// Example: a province tap gives last=0 and current=1, so tab 0 turns white, tab 1
				// is highlighted and last becomes 1.
				tvs[last].setBackgroundColor(getResources().getColor(R.color.white));
				tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
				last=current;
			}
		});

	}
	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler hand=new Handler(){@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:{
				System.out.println("省份列表what======"+msg.what);
				regions = (ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				
				break;}
			case 2:
				System.out.println("城市列表what======"+msg.what);
				regions=(ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				break;
			case 3:
				System.out.println("区/县列表what======"+msg.what);
				regions=(ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				break;
			default:
				break;
		}}};

	@Override
	public void onClick(View v) {
		if(ids[0]==v.getId()){
			current=PROVINCE;
			util.initProvince();
			tvs[last].setBackgroundColor(getResources().getColor(R.color.white));
			tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
			last=current;
		}else if(ids[1]==v.getId()){
			// The city tab opens only once a province code is set; otherwise it shows a toast and
			// leaves the highlight where it was.
			if(city.getProvinceCode()!=null&&!city.getProvinceCode().equals("")){
			    util.initCities(city.getProvinceCode());
			    current=CITY;
				tvs[last].setBackgroundColor(getResources().getColor(R.color.white));
				tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
			    last=current;
			}else{
				current=PROVINCE;
				Toast.makeText(mApplication, "您还没有选择省份", Toast.LENGTH_SHORT).show();
			}
		}else if(ids[2]==v.getId()){
			// Missing codes send the user back a level: with no province the province list
			// reloads, and with no city the city list reloads. In both cases the highlight and
			// last stay unchanged.
			if(city.getProvinceCode()==null||city.getProvinceCode().equals("")){
				Toast.makeText(mApplication, "您还没有选择省份", Toast.LENGTH_SHORT).show();
				current=PROVINCE;
				util.initProvince();
				return;
			}
			if(city.getCityCode()==null||city.getCityCode().equals("")){
				Toast.makeText(mApplication, "您还没有选择城市", Toast.LENGTH_SHORT).show();
				current=CITY;
				util.initCities(city.getProvinceCode());
				return;
			}
			current=DISTRICT;
			util.initDistricts(city.getCityCode());
			// An opaque white literal, used where the other branches use the colour resource.
			tvs[last].setBackgroundColor(0xffffffff);
			tvs[current].setBackgroundColor(getResources().getColor(R.color.popu_backgroup));
			last=current;
		}
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 城市信息adpter
	 */
	class RegionAdapter extends ArrayAdapter<MyRegion>{
		
		LayoutInflater inflater;
		
		
		public RegionAdapter(Context con) {
			// The resource id is 0 because getView inflates its own row layout.
			super(con, 0);
			this.inflater = LayoutInflater.from(CityActivity.this);

		
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A new row is inflated on every call and the recycled view passed in is ignored.
			v = inflater.inflate(R.layout.city_item1,null);
			TextView tv_city = (TextView) v.findViewById(R.id.tv_city);
			tv_city.setText(getItem(position).getName());
			return v;
		}
		public void update(){
			notifyDataSetChanged();
		}
		
	}


}
