// 替身: 代替创亿 CPS SDK 的 com.cy.cpssdk.bean.HttpResBean; code 0 为成功.
package com.cy.cpssdk.bean;

public class HttpResBean {
    private final int code;
    private final String msg;

    public HttpResBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
