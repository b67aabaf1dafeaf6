/*
 * Creates the app's dialogs and popups. Custom dialogs come from newDialog, which gives no title
 * and is not cancelled by outside taps. The invest and pay dialogs share newInvestDialog's layout
 * and differ only in whether they show the message text or the amount-and-password section. The
 * three create methods show the dialog before returning it, while the AlertDialog factories return
 * it unshown for the caller to show.
 */
package com.meldevel.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.GetMyHepan;

/**
 * 对话框与提示窗口工具类
 */
public class DialogUtil {

	/**
	 * 帮助说明：在view下方弹出一段文字，点外部消失
	 */
	public static PopupWindow showHelpPopWindow(Context context, String text, View anchor) {
		// A zero offset places the popup directly under the anchor.
		return showHelpPopWindow(context, text, anchor, 0);
	}

	/**
	 * 帮助说明：在view下方弹出一段文字，点外部消失
	 * 
	 * @param yOffset 离view的距离（dp）
	 */
	public static PopupWindow showHelpPopWindow(Context context, String text, View anchor, int yOffset) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_help_popup, null);
		TextView tvText = (TextView) view.findViewById(R.id.duhp_tv_text);
		tvText.setText(text);
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 背景不为空时点外部才会消失
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		// yOffset is converted from dp to pixels, so the gap looks the same on every screen
		// density.
		pop.showAsDropDown(anchor, 0, UIUtils.dip2px(context, yOffset));
		return pop;
	}

	/**
	 * 提示对话框：一段文字与左右两个按钮，已显示；按钮的点击由调用者关闭对话框
	 */
	public static Dialog createNormalDialog(Context context, String msg, String leftText,
			String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		Dialog dialog = newDialog(context, R.layout.dialog_normal_layout);
		((TextView) dialog.findViewById(R.id.dnl_tv_message)).setText(msg);
		TextView tvLeft = (TextView) dialog.findViewById(R.id.dnl_tv_left);
		tvLeft.setText(leftText);
		tvLeft.setOnClickListener(leftListener);
		TextView tvRight = (TextView) dialog.findViewById(R.id.dnl_tv_right);
		tvRight.setText(rightText);
		tvRight.setOnClickListener(rightListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 投资提示对话框，已显示：先显示msg（content），确定按钮（iWant）文字为btnText；
	 * 投资金额与交易密码（investLayout、password）先隐藏，由调用者在点击后显示
	 */
	public static Dialog createEditDialog(Context context, String msg, String investText,
			String btnText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		Dialog dialog = newInvestDialog(context, investText, btnText, okListener, cancelListener);
		TextView tvContent = (TextView) dialog.findViewById(R.id.content);
		tvContent.setText(msg);
		tvContent.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.investLayout).setVisibility(View.GONE);
		dialog.show();
		return dialog;
	}

	/**
	 * 支付对话框，已显示：投资金额与交易密码（password），确定按钮（iWant）文字为btnText；
	 * title不为null时显示在上方
	 */
	public static Dialog createPayDialog(Context context, String title, String investText,
			String btnText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		Dialog dialog = newInvestDialog(context, investText, btnText, okListener, cancelListener);
		TextView tvContent = (TextView) dialog.findViewById(R.id.content);
		// A null title hides the message line. An empty string still leaves it visible, with no
		// text.
		if (title == null) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setText(title);
			tvContent.setVisibility(View.VISIBLE);
		}
		dialog.findViewById(R.id.investLayout).setVisibility(View.VISIBLE);
		dialog.show();
		return dialog;
	}

	/**
	 * 选择加息券（单选），未显示
	 */
	public static AlertDialog getAdditionalRateDialog(Context context, String[] items,
			int checkedItem, DialogInterface.OnClickListener listener) {
		// checkedItem is the preselected index, with -1 for none. Tapping an item calls the
		// listener but does not close the dialog, since there is no positive button; only Cancel
		// closes it.
		return new AlertDialog.Builder(context).setTitle("选择加息券")
				.setSingleChoiceItems(items, checkedItem, listener).setNegativeButton("取消", null)
				.create();
	}

	/**
	 * 确认退出活期通，未显示；确定时调用listener
	 */
	public static AlertDialog getQuiteHQTDialog(Context context, DialogInterface.OnClickListener listener) {
		// The null negative listener still closes the dialog, because AlertDialog buttons dismiss
		// after their listener runs.
		return new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要提前退出吗？")
				.setPositiveButton("确定", listener).setNegativeButton("取消", null).create();
	}

	/**
	 * 账户资产明细，未显示；hepan为null（还没有加载）时各项为0.00
	 */
	public static AlertDialog getMyAccountDialog(Context context, GetMyHepan hepan) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_account_detail, null);
		// setAmount puts 0.00 in place of null or blank values, so a blank field in a loaded hepan
		// also shows 0.00.
		if (hepan != null) {
			setAmount(view, R.id.dmad_tv_total, hepan.getPersonal_assets());
			setAmount(view, R.id.dmad_tv_balance, hepan.getBalance());
			setAmount(view, R.id.dmad_tv_duein, hepan.getUnget_intefund());
			setAmount(view, R.id.dmad_tv_earned, hepan.getHasearned_int());
			setAmount(view, R.id.dmad_tv_cash_bonus, hepan.getCashBonus());
			setAmount(view, R.id.dmad_tv_envelop, hepan.getLeftredBag());
		} else {
			// These six IDs must match the ones filled in the branch above, or a view keeps the
			// layout's own text.
			int[] ids = { R.id.dmad_tv_total, R.id.dmad_tv_balance, R.id.dmad_tv_duein,
					R.id.dmad_tv_earned, R.id.dmad_tv_cash_bonus, R.id.dmad_tv_envelop };
			for (int id : ids) {
				setAmount(view, id, null);
			}
		}
		return new AlertDialog.Builder(context).setTitle("资产明细").setView(view)
				.setPositiveButton("知道了", null).create();
	}

	/**
	 * The amount is not reformatted: "1,234.50" shows as "1,234.50元" and "  " shows as "0.00元".
	 */
	private static void setAmount(View view, int id, String amount) {
		((TextView) view.findViewById(id)).setText((DataUtil.checkStringIsNull(amount) ? "0.00" : amount) + "元");
	}

	private static Dialog newInvestDialog(Context context, String investText, String btnText,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// The cancel view gets cancelListener directly, so closing the dialog on cancel depends on
		// that listener calling dismiss.
		Dialog dialog = newDialog(context, R.layout.dialog_edit_layout);
		((TextView) dialog.findViewById(R.id.del_tv_invest_amount)).setText(investText);
		TextView tvOk = (TextView) dialog.findViewById(R.id.iWant);
		tvOk.setText(btnText);
		tvOk.setOnClickListener(okListener);
		dialog.findViewById(R.id.del_tv_cancel).setOnClickListener(cancelListener);
		return dialog;
	}

	/** 无标题的对话框，点外部不消失 */
	private static Dialog newDialog(Context context, int layoutId) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		// Outside taps are ignored, but the back key still cancels, because cancelable is left at
		// its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
