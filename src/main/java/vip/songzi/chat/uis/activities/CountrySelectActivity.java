/*
 * Shows a country and area picker for phone codes. A JSON string resource is parsed with Gson into
 * Model4 and handed to CountryExpandAdapter inside an ExpandableListView. Tapping a child row
 * hands the chosen country and its dialing code back to the caller through setResult, then closes
 * the screen.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.model.Model4;
import vip.songzi.chat.uis.adapters.CountryExpandAdapter;

/**
 * Describe: 国家地区码查询
 */
public class CountrySelectActivity extends BaseSwipeBackActivity implements ExpandableListView.OnGroupClickListener, CountryExpandAdapter.IChildItemClick {
	private static final String TAG = CountrySelectActivity.class.getSimpleName();
	ExpandableListView mListView;
	private CountryExpandAdapter adapter;//适配器
	private Model4 model4;//数据

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.select_county_and_area);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Must run before the adapter is built, because the adapter receives model4. If parsing
		// throws, the exception is only printed and model4 stays null when passed on.
		initData();
		adapter = new CountryExpandAdapter(model4, this);
		mListView.setAdapter(adapter);
		adapter.setiChildItemClick(this);
		mListView.setOnGroupClickListener(this);//设置GroupItem的点击监听
		mListView.setGroupIndicator(null);//去掉分组箭头
		// Expands every group once at start. Because onGroupClick returns true, no group can be
		// collapsed afterwards, so the list stays fully open.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			mListView.expandGroup(i);
		}
	}
	
	private void initData() {
		try {
			// Removes every space in the JSON text, including any spaces inside names or values,
			// before Gson parses it.
			String countryListString = getResources().getString(R.string.country_list).replace(" ", "");
			model4 = new Gson().fromJson(countryListString, Model4.class);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void itemClickDo(String country, String mobileCode) {
		Intent intent = new Intent();
		intent.putExtra("country", country);
		// The caller reads the extras "country" and "mobileCode". The code gets a plus sign in
		// front, so "86" becomes "+86".
		intent.putExtra("mobileCode", "+" + mobileCode);
		CountrySelectActivity.this.setResult(RESULT_OK, intent);
		CountrySelectActivity.this.finish();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;//true：不让其展开或者关闭 false：展开或者关闭都可以
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_country_select;
	}
}
