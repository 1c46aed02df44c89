/*
 * Shows a list dialog and reports the tapped item's index through OnAlertSelectId; tapping an item
 * also closes the dialog.
 */
package com.ixvevio.cyq.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * 列表选择框，点选一项时回调其序号
	 * @param exit	取消按钮的文字，null 时不显示
	 */
	public static void showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items, e.g. 1 for the second entry.
						alertDo.onClick(which);
					}
				}).setNegativeButton(exit, null).create().show();
	}
}
