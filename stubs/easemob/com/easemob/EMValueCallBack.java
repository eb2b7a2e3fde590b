// Stand-in for the Easemob chat SDK's com.easemob.EMValueCallBack: a value fetched from the chat service, told on a background thread.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
