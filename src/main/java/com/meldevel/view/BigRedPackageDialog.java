/*
 * A full-screen dialog that shows caller-supplied HTML in a WebView on a red background, with a
 * close view and an action button. Each constructor runs initView, then initData, then
 * setListener: views must exist before content is loaded and listeners are attached. Both controls
 * dismiss the dialog; the action button then calls the optional OnClickButtonListener.
 */
package com.meldevel.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.R;

/**
 * 大红包的对话框
 */
public class BigRedPackageDialog extends Dialog implements View.OnClickListener {

    private TextView closeView;
    private ListView award_list;
    private TextView succeedTitle;
    private TextView secondTitle;
    private TextView clickButton;
    private String content;
    private String buttonStr;
    private String tiltle;
    /**
     * Read when the button is clicked, so setting it after construction still takes effect.
     */
    private OnClickButtonListener onClickButtonListener;
    private WebView webView;

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.onClickButtonListener = onClickButtonListener;
    }

    public BigRedPackageDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        initView(context);
        initData();
        setListener();
    }

    public BigRedPackageDialog(Context context, String tiltle, String content, String buttonStr, OnClickButtonListener onClickButtonListener) {
        super(context, R.style.dialog_fullscreen);
        // These fields are assigned before initView because initView reads tiltle and buttonStr
        // when it fills the texts.
        this.tiltle = tiltle;
        this.content = content;
        this.buttonStr = buttonStr;
        this.onClickButtonListener = onClickButtonListener;
        initView(context);
        initData();
        setListener();
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_big_red_package, null);
        succeedTitle = (TextView) layout.findViewById(R.id.succeedTitle);
        closeView = (TextView) layout.findViewById(R.id.closeView);
        webView = (WebView) layout.findViewById(R.id.myWebView);//加载要显示的内容
        clickButton = (TextView) layout.findViewById(R.id.clickButton);

        // A null or empty value leaves the text from the layout XML in place.
        if (!TextUtils.isEmpty(tiltle)) {
            clickButton.setText(tiltle);
        }
        if (!TextUtils.isEmpty(buttonStr)) {
            succeedTitle.setText(buttonStr);
        }

        setContentView(layout);
        setCanceledOnTouchOutside(false);//点击窗口外部时不消失
        // Asks for the soft keyboard to be shown when the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initData() {
        // content is joined into the HTML as it is, with no escaping, so any markup it holds is
        // rendered.
        StringBuilder sb = new StringBuilder("<html><body  bgcolor=\"#d2382f\";\">"+content);
        sb.append("</body></html>");
        // Loads the page from a string with empty base and history URLs, decoded as UTF-8.
        webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
    }

    private void setListener() {
        closeView.setOnClickListener(this);
        clickButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                dismiss();
                break;
            // The dialog is dismissed before the listener runs, and the listener is skipped when
            // none was set.
            case R.id.clickButton:
                dismiss();//对话框消失
                if (onClickButtonListener != null) {
                    onClickButtonListener.onClick();
                }
                break;
            default:
                break;
        }
    }

    public interface OnClickButtonListener {
        public void onClick();

    }

}
