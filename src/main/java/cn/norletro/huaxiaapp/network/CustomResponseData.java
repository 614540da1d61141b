package cn.norletro.huaxiaapp.network;

import cn.norletro.huaxiaapp.entityClass.HttpError;

import java.util.List;

/**
 * http response callback - data
 */
public interface CustomResponseData {

    /**
     * The list holds the parsed result; callers here cast element 0.
     */
    void onSuccess(List list);

    /**
     * Called on a failed request with its error.
     */
    void onFailure(HttpError error);
}
