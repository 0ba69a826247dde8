/*
 * Reply for pay-compliance requests, with its own code and msg fields and a 1010xx code space. It
 * does not extend BaseResponse, so BaseResponse's constants and its 0-means-success rule do not
 * apply. isSuccess is true only for 101000, isPayLimit only for 101423 (limit configured as 0),
 * and isSettingBirthday only for 101427 (user has no birthday set).
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * 请求回复的基本数据
 */
public class PayComplianceResponse implements Serializable {

    private static final long serialVersionUID = -312591672726362103L;

    /**成功*/
    public static final int STATUS_SUCCESS = 101000;

    /**参数错误*/
    public static final int STATUS_PARAM_ERROR = 101201;

    /**签名错误*/
    public static final int STATUS_SIGN_ERROR = 101900;

    /**游戏应用配置错误*/
    public static final int STATUS_CONFIG_ERROR = 101420;

    /**游戏配置的限额为0,支付方式可以忽略*/
    public static final int STATUS_PAY_LIMIT = 101423;

    /**订单号已存在*/
    public static final int STATUS_ORDERID_EXIST = 101424;

    /**订单号被锁*/
    public static final int STATUS_ORDERID_LOCKED = 101425;

    /**订单流水记录失败*/
    public static final int STATUS_ORDER_RECORD_FAIL = 101426;

    /**用户未设置生日*/
    public static final int STATUS_BIRTHDAY_ERROR = 101427;

    /**获取用户信息失败*/
    public static final int STATUS_GET_USERINFO_FAILED = 101428;

    /**请求带入的生日格式错误*/
    public static final int STATUS_BIRTHDAY_FORMAT_ERROR = 101429;

    /**内部服务器错误*/
    public static final int STATUS_SERVER_ERROR = 101500;

    /**时间戳非法*/
    public static final int STATUS_TS_ERROR = 101901;

    /**参数签名错误*/
    public static final int STATUS_SIGN_PARAM_ERROR = 101902;

    /**
     * Defaults to 0, which matches none of the constants, so an unset code means isSuccess is
     * false, unlike BaseResponse.
     */
    private int  code;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == STATUS_SUCCESS;
    }

    public boolean isPayLimit() {
        return code == STATUS_PAY_LIMIT;
    }

    public boolean isSettingBirthday(){
       return code == STATUS_BIRTHDAY_ERROR;
    }

    /**
     * Uses the same BaseResponse{status=..., msg=...} layout, with code printed under the label
     * status.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "status = " + code +
                ", msg ='" + msg + '\'' +
                '}';
    }
}
