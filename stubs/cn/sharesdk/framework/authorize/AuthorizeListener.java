// Stand-in for the share framework (cn.sharesdk): the result of a web authorization.
package cn.sharesdk.framework.authorize;

import android.os.Bundle;

public interface AuthorizeListener {
    void onComplete(Bundle values);

    void onError(Throwable t);
}
