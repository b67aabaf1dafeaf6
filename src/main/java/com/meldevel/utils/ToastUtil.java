/*
 * Wraps Toast and PopupWindow calls for short and long messages, a custom-layout toast and a
 * bottom popup, and catches and prints their exceptions. Only showToastShortHighView keeps state:
 * it holds one static Toast and cancels it before showing the next, so repeated calls replace the
 * message instead of queueing. isNoMoreThanTwo checks the decimal places of an amount and shows a
 * toast when it fails.
 */
package com.meldevel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevel.R;

/**
 * Toast显示工具类
 */
public class ToastUtil {   // Toast显示工具类
	/**
	 * Holds the last custom-layout toast so that the next showToastShortHighView call can cancel
	 * it.
	 */
	private static Toast toast = null;

    /**
     * 自定义的提示框，（位置可以自己设置）
     */
    public static void showToastShortHighView(Context mContext, String message) {
       try {
           if (toast != null) {
               toast.cancel();
               toast = null;
           }
           toast = new Toast(mContext);

           LayoutInflater inflater = LayoutInflater.from(mContext);
           View v = inflater.inflate(R.layout.toast_normal_view, null);
           TextView tv = (TextView) v.findViewById(R.id.myText);
           // String.valueOf shows a null message as the text "null" rather than throwing.
           tv.setText(String.valueOf(message));
           toast.setView(v);
           toast.setDuration(Toast.LENGTH_SHORT);
           toast.show();
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     * 短时间显示文字
     */
    public static void showToastShort(Context context, String text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Exception", e);
        }
    }

	/**
	 * 自定义Toast样式
	 */
	public static void showPopToast(Context context, String message, View anchorView) {
		try {
			// Reuses the toast_normal_view layout from the custom toast, but shows it in a popup
			// tied to the anchor view's window.
			View popToastView = LayoutInflater.from(context).inflate(R.layout.toast_normal_view, null);
			TextView tv = (TextView) popToastView.findViewById(R.id.myText);
			tv.setText(String.valueOf(message));
			//展示Win弹窗
			PopupWindow mPopToast = new PopupWindow(popToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			//设置背景颜色时透明的
			mPopToast.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			//设置点击外部，pop消失
			mPopToast.setOutsideTouchable(true);
			//设置动画style
			mPopToast.setAnimationStyle(android.R.style.Animation_Dialog);
			//出现在屏幕底部居中
			mPopToast.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
		} catch (Exception e) {
			// Any failure, for example an anchor not yet attached to a window, is printed, and no
			// popup is shown.
			e.printStackTrace();
		}

	}

    /**
     * 长时间显示文字
     */
    public static void showToastLong(Context mContext, String message) {
        try {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Exception", e);
        }

    }

    /**
     * 判断金额输入最多为小数点后两位
     *
     * @param amount
     * @return
     */
    public static boolean isNoMoreThanTwo(Context mContext, String amount) {
        // amount must not be null. Examples: "12.3" and "12." pass, "12.345" fails with a toast,
        // and "1.2.3" also fails because everything after the first dot, "2.3", counts as three
        // characters.
        boolean flag = true;
        if (amount.contains(".")) {
            String tmp = amount.substring(amount.indexOf(".") + 1);
            if (tmp.length() > 2) {
                Toast.makeText(mContext, "输入金额最多保留两位小数", Toast.LENGTH_LONG).show();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 显示短信验证码成功吐司
     *
     * @param mContext
     */
    public static void showToastCaptchaSuccess(Context mContext) {
        try {
            Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示语音验证码生成的吐司
     *
     * @param mContext
     */
    public static void showToastYuyinCaptchaSuccess(Context mContext) {
        try {
            Toast.makeText(mContext, "请您耐心等待,您将会接到000-00000000为您播报验证码！", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
