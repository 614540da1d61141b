/*
 * Callback that receives the raw response string, or an HttpError answered with a boolean.
 */
package cn.norletro.huaxiaapp.network;

import cn.norletro.huaxiaapp.entityClass.HttpError;

/**
 * Description：自定义回调
 */
public interface CustomResponse {
    void onSuccess(String responseString);
    boolean onFailure(HttpError error);
}
