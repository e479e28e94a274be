// Replacement for the common library's HTTP result callback.
package com.id.app.comm.lib.http;

public interface IHttpCallback<T> {
    void onSuccess(T data);

    void onFaild(HttpException e);
}
