/*
 * Backs a user grid in which each ListViewModel becomes one listmaster_item cell. The cell shows
 * the user name and a picture that ImageManager2 loads at 100 by 100 over the no_person default.
 * addGZListView appends a user and refreshes the grid.
 */
package com.ixvevio.cyq;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// 用户列表适配器：每格显示头像与名称
public class ListMasterAdapter extends BaseAdapter {
	private final List<ListViewModel> list;
	private final Context context;

	public ListMasterAdapter(List<ListViewModel> list, Context context, ListView listView,
			GridView gridView, View loadshow, String user, DisplayMetrics dm, pubapplication app) {
		// A null list becomes an empty one, so getCount returns 0 and addGZListView can still
		// append.
		this.list = list == null ? new ArrayList<ListViewModel>() : list;
		this.context = context;
	}

	// 加入一个关注用户
	public void addGZListView(int lb, String grade, String userno, String userpic, String username) {
		ListViewModel model = new ListViewModel();
		model.list_model_user = userno;
		model.list_model_username = username;
		model.list_model_userpic = userpic;
		list.add(model);
		// Without this call the grid keeps its old count and doesn't show the new cell.
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and each cell starts its own picture thread.
		View view = LayoutInflater.from(context).inflate(R.layout.listmaster_item, parent, false);
		ListViewModel model = list.get(position);
		((TextView) view.findViewById(R.id.txt_listmaster_name)).setText(model.list_model_username);
		ImageManager2.from(context).displayImage((ImageView) view.findViewById(R.id.img_listmaster_pic),
				model.list_model_userpic, R.drawable.no_person, 100, 100, 1, 1);
		return view;
	}
}
