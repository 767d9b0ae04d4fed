/*
 * Callback that ADController's countNumber fires when its counter reaches its limit.
 */
package com.valdero.zhangzu.mi;

public interface CountListener {
    void onHandle();
}
