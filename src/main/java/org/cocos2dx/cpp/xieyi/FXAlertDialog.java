/*
 * Shows a non-cancelable dialog with a title, a styled message whose links can be tapped, and two
 * buttons. The constructor builds it in order: it sets the layout, looks up the views, fills them
 * in, then wires the buttons. Each button reports its choice through the callback given to
 * setListener and then closes the dialog, so the listener should be set before the dialog is
 * shown.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hlacg.ahcs.R;

public class FXAlertDialog extends Dialog {

    private Context context;

    private TextView tv_content;
    private SpannableString ss;
    private TextView tv_title;//标题
    private Button btn_ok;//确认按钮
    private Button btn_cancel;//取消按钮
    private FXCallback fxCallback;
    private boolean isAgree;

    public FXAlertDialog(Context context, SpannableString info, boolean isAgree) {
        super(context, R.style.Theme_CustomDialog);
        // Back presses and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0,0,0,0);

        // This must run before initView, because findViewById finds the child views only once the
        // layout is set.
        setContentView(R.layout.fx_dialog_content);
        this.context = context;
        this.ss = info;
        this.isAgree = isAgree;
        initView();
        initData();
        initEvent();
    }

    public void setListener(FXCallback li) {
        this.fxCallback = li;
    }


    private void initView() {
        btn_ok = findViewById(R.id.fx_btn_realname_ok);
        btn_cancel = findViewById(R.id.fx_btn_realname_next);
        tv_content = findViewById(R.id.fx_tv_new_rule);
        tv_title = findViewById(R.id.fx_id_real_tip);
    }


    private void initData() {
        // When isAgree is false, fixed strings replace the layout's default title and button
        // labels.
        if (!isAgree) {
            tv_title.setText("\u6e29\u99a8\u63d0\u793a");
            btn_cancel.setText("\u53d6\u6d88\u6388\u6743");
            btn_ok.setText("\u6211\u518d\u60f3\u60f3");
        }
        tv_content.setText(ss);
        // Without this movement method, clickable spans in the message would not respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initEvent() {
        //确认按钮事件
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok button reports true and the cancel button reports false.
                fxCallback.onResult(true);
                FXAlertDialog.this.dismiss();
            }
        });
        //取消按钮事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxCallback.onResult(false);
                FXAlertDialog.this.dismiss();
            }
        });
    }
}
