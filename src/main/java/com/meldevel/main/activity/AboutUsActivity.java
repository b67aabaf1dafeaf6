/*
 * Shows the about-us screen and reacts to taps on its views: one closes the screen, one hands off
 * to CallUtil's SIM card check, and two copy fixed contact strings to the clipboard and confirm
 * with a long toast. onResume and onPause report the page to MobclickAgent for usage statistics.
 */
package com.meldevel.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.utils.CallUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们页面
 * 
 */
public class AboutUsActivity extends BaseActivity implements
        View.OnClickListener
{

    /**
     * Toast text shown after each of the two copy actions.
     */
    public static final String SUCCESS_COPY = "复制成功";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void onClick(View view)
    {
        // Only the four listed view ids do anything; any other id falls to default and is ignored.
        switch (view.getId()) {
            case R.id.abu_tv_return

                    :
                finish();
                break;
            case R.id.abu_tv_call

                    :
                CallUtil.checkSIMCardState(this, true);
                break;
            case R.id.abu_tv_tencent

                    :
                copy("4000000000");
                ToastUtil.showToastLong(this, SUCCESS_COPY);
                break;
            case R.id.abu_tv_email

                    :
                copy("service@hpd.example");
                ToastUtil.showToastLong(this, SUCCESS_COPY);
                break;

            default:
                break;
        }
    }

    /**
     * 复制功能
     * 
     * @param content
     */
    @SuppressWarnings("deprecation")
    private void copy(String content)
    {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older android.text ClipboardManager, hence the suppressed deprecation warning;
        // whitespace at both ends is trimmed before the text replaces what the clipboard held.
        cmb.setText(content.trim());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 友盟提供页面计算方式
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // 友盟需要的
        MobclickAgent.onPause(this);
    }
}
