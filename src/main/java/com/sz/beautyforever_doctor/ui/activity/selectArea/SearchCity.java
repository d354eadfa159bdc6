/*
 * Lets the user search a bundled city database and pick a city. Each edit of the search box posts
 * the eChanged runnable, which queries t_city through getData, replaces mData and attaches a fresh
 * MyAdapter that draws mData by position. When the box is empty, the adapter is detached and the
 * header, footer and clear icon are hidden. Tapping a result writes its title into
 * HomeFragment.areatv and App.city, then closes the activity with a fade.
 */
package com.sz.beautyforever_doctor.ui.activity.selectArea;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCity extends Activity {
	private EditText searchinfoID;
	private ListView mCityList;
	private SQLiteDatabase database;
	/**
	 * Rows of the current result, each a map whose only key is "title". MyAdapter and the click
	 * listener both index into it by list position, so it is replaced before a new adapter is
	 * attached.
	 */
	private List<Map<String, Object>> mData;
	private TextView tvquxiao;
	private ImageView ivDelete;
	private View vHeader,vFooter;
	SimpleAdapter adapter;
	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper. eChanged
	 * therefore runs on the UI thread after the current text callback returns.
	 */
	Handler myhandler = new Handler();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchcity);
		tvquxiao = (TextView) findViewById(R.id.quxiao);
		searchinfoID = (EditText) findViewById(R.id.searchinfo);
		vHeader=findViewById(R.id.viewHeader);
		vFooter=findViewById(R.id.viewFooter);
		mCityList = (ListView) findViewById(R.id.listView1);
		mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mData, which holds column 0 of each matched t_city row
				// under "title".
				String city=mData.get(position).get("title").toString();
				HomeFragment.areatv.setText(city);
				App.city=city;
				SearchCity.this.finish();
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
		ivDelete = (ImageView) findViewById(R.id.deleteText);
		searchinfoID.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box detaches the adapter instead of running a query, so the list shows
				// nothing while the input is empty.
				if (s.length() == 0) {
					ivDelete.setVisibility(View.GONE);
					mCityList.setAdapter(null);
					vHeader.setVisibility(View.GONE);
					vFooter.setVisibility(View.GONE);
				} else {
					vHeader.setVisibility(View.VISIBLE);
					vFooter.setVisibility(View.VISIBLE);
					ivDelete.setVisibility(View.VISIBLE);
					// The runnable reads the box text only when it runs, so it queries whatever
					// the text is at that moment.
					myhandler.post(eChanged);
				}
			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchinfoID.setText("");
			}
		});
		tvquxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchCity.this.finish();
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
		// Gives mData a list before any edit happens, since eChanged calls mData.clear() on it.
		loadAdapter("");
	}

	/**
	 * mData is assigned before the adapter is created, so getCount and getView read the new rows
	 * through the outer field.
	 */
	private void loadAdapter(String city) {
		mData = getData(city);
		MyAdapter adapter = new MyAdapter(this);
		mCityList.setAdapter(adapter);
	}

	public final class ViewHolder {
		public TextView title;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered. Recycled rows keep their
			// ViewHolder in the tag, which avoids a second findViewById.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.viewlist, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText((String) mData.get(position).get("title"));
			return convertView;
		}
	}

	Runnable eChanged = new Runnable() {
		@Override
		public void run() {
			String cityname;
			cityname = searchinfoID.getText().toString();
			// Empties the old list before loadAdapter swaps in the new one.
			mData.clear();
			loadAdapter(cityname);
		}
	};

	// Returns false when the input is a single Latin letter, which is then matched against namesort
	public static boolean textType(String txt) {
		// matches() needs the whole input to be a single letter. "b" gives false and searches
		// namesort for %b%, while "be" gives true and searches cityname.
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(txt);
		boolean result = true;
		if (m.matches()) {
			result = false;
		}
		return result;
	}
	private List<Map<String, Object>> getData(String cityname) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String sql = null;
		if (cityname != "") {
			// The database is opened for each query and closed after the cursor, so no connection
			// is held between keystrokes.
			database = SQLiteDatabase.openOrCreateDatabase(DBCityDao.DB_PATH + "/china_city.db", null);
			boolean type = textType(cityname);
			if (type) {
				sql = "select t_city.* from t_city where cityname like ?";
			} else {
				sql = "select t_city.* from t_city where namesort like ?;";
			}
			// The text is bound as a parameter wrapped in %, so "an" matches any row whose column
			// contains "an" anywhere.
			Cursor cursor = database.rawQuery(sql, new String[]{"%" + cityname + "%"});
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", cursor.getString(0));
				list.add(map);
			}
			cursor.close();
			database.close();
		}
		return list;
	}
}
