/*
 * Vertical white panel of three centered text rows, all built once in the constructor. The first
 * row shows the account and is refreshed from the repository each time showView opens the panel;
 * the other two rows act through MyWindowManager, SdkConfig and the repository. hide only changes
 * visibility, so the same instance and its listeners are reused.
 */
package com.sydedex.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.sdk.listener.OnSdkLogoutListener;
import com.sydedex.sdk.manager.CallbackManager;
import com.sydedex.sdk.manager.MyWindowManager;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.sydedex.sdk.tool.ScreenTool;

/**
 * The user center that a tap on the ball opens: the account, a word back to the game and a word
 * to log out.
 */
public class MainView extends LinearLayout {
    private final TextView accountView;

    public MainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // The account row has no listener, so tapping it does nothing, and it stays empty until
        // showView fills it.
        accountView = addWord(context, "", null);
        addWord(context, "返回游戏", new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWindowManager.hideMainView();
                // The ball comes back where it was last left, using the position saved in
                // SdkConfig.
                MyWindowManager.showBall(SdkConfig.getBallX(), SdkConfig.getBallY());
            }
        });
        addWord(context, "退出登录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the session as the proxy's logout does, but without calling hideBall or
                // hideLabel, and it tells the listener registered through
                // registerSdkLogoutListener instead of a LogoutCallback.
                SydeDexSdkRepository.getInstance().clearSession();
                MyWindowManager.hideMainView();
                OnSdkLogoutListener listener = CallbackManager.getSdkLogoutListener();
                // The listener is optional; when none is registered, the game is not told of the
                // logout.
                if (listener != null) {
                    listener.onSdkLogout();
                }
            }
        });
    }

    private TextView addWord(Context context, String text, OnClickListener onClickListener) {
        TextView word = new TextView(context);
        word.setText(text);
        word.setTextColor(Color.BLACK);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        word.setGravity(Gravity.CENTER);
        // 12 dp of padding on every side, converted with the current density.
        int padding = ScreenTool.dipTopx(context, 12);
        word.setPadding(padding, padding, padding, padding);
        word.setOnClickListener(onClickListener);
        addView(word);
        return word;
    }

    public void showView() {
        // Read each time the panel is shown, so it follows the current login; with no session the
        // label is followed by "null".
        accountView.setText("账号：" + SydeDexSdkRepository.getInstance().getCUid());
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
