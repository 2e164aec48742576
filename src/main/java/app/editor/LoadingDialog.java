/*
 * Wraps a dialog showing the loading layout; it is built once in the constructor, cannot be
 * cancelled by back or an outside touch, and is toggled by show and hide.
 */
package app.editor;

import android.app.Dialog;
import android.content.Context;

import res.LayoutIds;

public class LoadingDialog {
	Dialog dialog;
	Context context;

	public LoadingDialog(Context context) {
		this.context = context;
		createDialog();
	}

	public void createDialog() {
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(LayoutIds.loadingDialog);

	}

	public void hide() {
		dialog.dismiss();
	}

	public void show() {
		dialog.show();
	}
}
