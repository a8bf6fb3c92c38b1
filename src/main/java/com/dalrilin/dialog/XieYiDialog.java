/*
 * Shows a consent message with two buttons and one clickable blue range of text. initView builds
 * the message in a SpannableStringBuilder and puts a color span and a ClickableSpan over the same
 * fixed character range. It also sets LinkMovementMethod so taps on that range reach TextClick,
 * which opens XieYiActivity. Each button dismisses the dialog first and then calls the matching
 * XieYiListener method.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.ui.XieYiActivity;

/**
 * 功能：提示对话框
 */
public class XieYiDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound in initView after setContentView; ok and no are routed through onClick.
     */
    private TextView tv_title, tv_msg, ok, no;
    private XieYiListener listener;

    /**
     * Both methods run after the dialog has been dismissed.
     */
    public interface XieYiListener {
        public void btnOK();
        public void btnNO();
    }

    public XieYiDialog(Context context, int theme, XieYiListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xieyi);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        ok = (TextView) findViewById(R.id.btn_ok);
        no = (TextView) findViewById(R.id.btn_no);
        ok.setOnClickListener(this);
        no.setOnClickListener(this);
        SpannableStringBuilder builder = new SpannableStringBuilder("欢迎使用示例应用推广版" + "\n" + "为保证您正常使用示例应用推广版App，我们将向您申请以下权限：" + "\n" +
                "\n" + "1、手机/电话权限" + "\n" +
                "允许应用在使用操作期间拨打官电话号码。请注意，此权限不允许该应用拨打紧急电话号码。" + "\n" +
                "2、存储权限" + "\n" +
                "允许应用修改或删除您的SD卡中的内容。同时实现图片缓存以降低流量消耗。" + "\n" +
                "3、拍摄照片和录制视频" + "\n" +
                "允许应用随时使用相机拍摄照片和录制视频。" + "\n" +
                "\n" +
                "同时，示例应用推广版采用严格的数据安全措施保护您的个人隐私和信息安全。" + "\n" +
                "您选择【同意并进入】即表示充分阅读、理解并接受《示例应用推广版隐私保护指引》的全部内容。");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        // The offsets 233 to 248 (end exclusive) are fixed positions in the builder's text; they
        // must stay within its length or setSpan throws, and any edit earlier in the text shifts
        // what they cover.
        builder.setSpan(colorSpan, 233, 248, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a movement method the TextView does not pass touches to ClickableSpan, and the
        // range would not respond.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new TextClick();
        // Uses the same range as the color span, so the clickable text and the blue text coincide.
        builder.setSpan(clickableSpan, 233, 248, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(builder);
        avoidHintColor(tv_msg);
    }

    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            BaseActivity.startActivity(getContext(), XieYiActivity.class, null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link style: blue text with the underline turned off.
            ds.setColor(Color.BLUE);//设置文字颜色
            ds.setUnderlineText(false);
        }
    }
    /**
     * Only builds the dialog, so the caller must still call show() on it. Being cancelable, back
     * or an outside tap can close it without calling either listener method.
     */
    public static XieYiDialog show(Context ctx, int theme, XieYiListener listener) {
        XieYiDialog dialog = new XieYiDialog(ctx, theme, listener);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:// 成功
                dismiss();
                listener.btnOK();
                break;
            case R.id.btn_no:
                dismiss();
                listener.btnNO();
                break;
        }

    }

    /**
     * 将TextView的默认点击高亮颜色去掉
     */
    private void avoidHintColor(View view) {
        // Sets a fixed highlight color for a pressed span in place of the TextView default; other
        // view types are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(0xFFF1F1F1);
        }
    }


}
