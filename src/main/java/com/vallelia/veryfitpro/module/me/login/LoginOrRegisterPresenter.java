/*
 * Reads the stored credentials and calls HttpClient.login. On success it stores the userId field
 * of the JSON reply in CacheHelper before telling the view. Every outcome reaches the view through
 * loginResult.
 */
package com.vallelia.veryfitpro.module.me.login;

import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.veryfitpro.base.BasePresenter;
import com.vallelia.veryfitpro.common.http.HttpClient;
import com.vallelia.veryfitpro.data.CacheHelper;

import org.json.JSONObject;

public class LoginOrRegisterPresenter extends BasePresenter<ILoginOrRegiserView> {
    public static final String ACCOUNT_KEY = "ACCOUNT";
    public static final String PASSWORD_KEY = "PASSWORD";

    /** Signs in with the saved account; nothing without one. A refused login leaves no user logged in. */
    public void autoLoging() {
        // The stored account is cast to String, with an empty default when the key is absent.
        String account = (String) SPUtils.get(ACCOUNT_KEY, "");
        if (account.isEmpty()) {
            return;
        }
        // Fetched once before the request; both callbacks use this same reference.
        final ILoginOrRegiserView view = mWeak.get();
        HttpClient.getInstance().login(account, (String) SPUtils.get(PASSWORD_KEY, ""), new IHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    CacheHelper.getInstance().setUserId(new JSONObject(data).getString("userId"));
                } catch (Exception e) {
                    // A reply that is not JSON or has no userId string takes the failure path: the
                    // user id is cleared and the view gets -1 with a new HttpException.
                    onFaild(new HttpException());
                    return;
                }
                // 200 with no exception tells the view the login succeeded.
                view.loginResult(200, null);
            }

            @Override
            public void onFaild(HttpException e) {
                CacheHelper.getInstance().setUserId(null);
                view.loginResult(-1, e);
            }
        });
    }
}
