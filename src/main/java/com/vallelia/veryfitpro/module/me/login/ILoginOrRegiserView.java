/*
 * Receives login and register outcomes as a code, plus the HttpException when the request fails.
 */
package com.vallelia.veryfitpro.module.me.login;

import com.id.app.comm.lib.http.HttpException;
import com.vallelia.veryfitpro.base.IBaseView;

public interface ILoginOrRegiserView extends IBaseView {
    void loginResult(int code, HttpException e);

    void registerResult(int code, HttpException e);
}
