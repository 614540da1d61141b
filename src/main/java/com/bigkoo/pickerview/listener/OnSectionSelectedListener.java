/*
 * Callback that receives the pair of option indices selected on the picker wheels.
 */
package com.bigkoo.pickerview.listener;

/**
 * 用于滚轮的section选取
 *
 */
public interface OnSectionSelectedListener {
    void onSectionSelectedListener(int options1, int options2);
}
