/*
 * Enum of three constants, GET, Method and POST, in that declaration order.
 */
package cn.norletro.huaxiaapp.network;

public enum  Method {
    GET, Method, POST;
}
