/*
 * Re-checks a saved login against the server and then updates or clears the local login state.
 * userStatus runs only when AppContext reports a login. It fetches the user through
 * ApiClient.getUser on a new thread and hands the result to a Handler, which applies it on the
 * thread that called userStatus. getUserStatusManager returns the one shared instance, and each
 * call overwrites its fields.
 */
package net.daldavo.cbijst.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.api.ApiClient;
import net.daldavo.cbijst.bean.Result;
import net.daldavo.cbijst.bean.User;

/**
 * 单例管理工具类
 */
public class UserStatusManager {
    /**
     * 本地变量(如：密码)
     */
    private String userPwd = "";
    private boolean isRememberMe = false;
    private String userAccount = "";
    private static UserStatusManager userStatusManager;

    private User mUser;
    private Context mContext;
    private AppContext appContext;


    /**
     * 用户状态验证
     */
    public void userStatus(Context context, final boolean isSendBroad) {
        mContext = context;
        appContext = (AppContext) mContext.getApplicationContext();
        if (appContext.isLogin()) {
            User loginUser = appContext.getLoginInfo();
            // Copied before the request because the server response carries no password or
            // remember-me flag; the handler puts them back onto the fresh User before saving it.
            userAccount = loginUser.getUserAccount();
            userPwd = loginUser.getUserPwd();
            isRememberMe = loginUser.isRememberMe();


            // The no-argument Handler binds to the calling thread's Looper, so userStatus must be
            // called from a thread that has one.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        mUser = (User) msg.obj;
                        // A null user from a successful call is ignored, so the stored login is
                        // neither updated nor cleared.
                        if (mUser != null) {
                            Result res = mUser.getResult();
                            if (res.OK()) {
                                mUser.setUserPwd(userPwd);
                                mUser.setRememberMe(isRememberMe);
                                appContext.saveLoginInfo(mUser);
                            } else {
                                appContext.Logout();
                                if (isSendBroad) {
                                    UIHelper.sendBroadCastLogin(mContext, 2);
                                    UIHelper.showLoginRedirect(mContext);//显示登录验证对话框
                                }
                            }
                        }
                    } else {
                        appContext.initLoginInfo();
                    }
                }
            };
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        User user = ApiClient.getUser(appContext);
                        msg.what = 1;
                        msg.obj = user;
                    } catch (AppException e) {
                        msg.what = 0;
                        msg.obj = null;
                    }
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }

    public static UserStatusManager getUserStatusManager() {
        if (userStatusManager == null) {
            userStatusManager = new UserStatusManager();
        }
        return userStatusManager;
    }

}
