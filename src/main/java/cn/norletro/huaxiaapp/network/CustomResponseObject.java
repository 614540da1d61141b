/*
 * Callback that delivers one untyped result object, or an HttpError answered with a boolean.
 */
package cn.norletro.huaxiaapp.network;

import cn.norletro.huaxiaapp.entityClass.HttpError;

public interface CustomResponseObject {

    void onSuccess(Object object);

    boolean onFailure(HttpError error);
}
