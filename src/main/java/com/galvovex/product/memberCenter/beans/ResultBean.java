/*
 * The fields are public, so any code may set them; success is false until it is set.
 */
package com.galvovex.product.memberCenter.beans;

/**
 * 会员接口的通用返回：success 表示成功，失败时 error 为原因。
 */
public class ResultBean {
    public boolean success;
    public String code;
    public String error;

    public boolean isSuccess() {
        return success;
    }
}
