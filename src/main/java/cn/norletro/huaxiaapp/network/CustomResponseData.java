/*
 * Callback that delivers parsed results as a List of T, or an HttpError on failure.
 */
package cn.norletro.huaxiaapp.network;

import cn.norletro.huaxiaapp.entityClass.HttpError;

import java.util.List;

/**
 * http response callback - data
 */
public interface CustomResponseData<T> {

    void onSuccess(List<T> list);

    void onFailure(HttpError error);
}
