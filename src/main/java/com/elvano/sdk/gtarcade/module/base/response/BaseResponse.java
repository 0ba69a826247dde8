/*
 * Serializable base reply with a numeric status and a description, plus named status codes that
 * callers compare against. isSuccess treats only 0 as success, and isBinded matches only 218.
 * ConfigResponse extends it with a payload.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * 请求回复的基本数据
 */
public class BaseResponse implements Serializable {

    /**
     * Keep this fixed, or previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -812595676326382403L;

    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_SIGN_ERROR = 1;

    public static final int STATUS_PARAM_ERROR = 2;

    public static final int STATUS_SERVER_SAVE_MSG_ERROR = 3;// 存储消息错误

    public static final int STATUS_SERVER_SAVE_CODE_ERROR = 4;// 存储验证码错误

    public static final int STATUS_SEND_CODE_ERROR = 5;// 发送验证码错误

    public static final int STATUS_MOBILE_KEY_CODE_ERROR = 6;// 短信验证失败 ，验证码错误

    public static final int STATUS_PASSPORT_ERROR = 7;// passport请求返回错误

    public static final int STATUS_NETWORK_ERROR = 9;// app本地网络错误

    public static final int STATUS_INVALID_TOKEN = 10;// 服务器端校验失败

    public static final int STATUS_EXCESS_SEND_MSG = 14;// 发送短信过量

    public static final int STATUS_EXCESS_LOGIN = 15;// 登录过量

    public static final int STATUS_EXCESS_REGISTER = 16;// 注册过量

    public static final int STATUS_CAPTCHA = 17;// 图形验证码

    public static final int STATUS_EXCESS_SESSION = 18;// 会话过期

    public static final int STATUS_NEED_VERIFY = 19;// 需要身份验证

    public static final int STATUS_ACCOUNT_EXIST = 101;

    public static final int STATUS_ACCOUNT_ILLEGAL = 102;

    public static final int STATUS_ACCOUNT_ERROR = 207;// 账号不存在或密码错误

    public static final int STATUS_ACCOUNT_UNEXIST = 201;// 账号不存在

    public static final int STATUS_PASSWORD_ERROR = 203;// 密码错误

    public static final int STATUS_ACCOUNT_BINDED_ONE = 217;// 手机号已经注册

    public static final int STATUS_ACCOUNT_BINDED_TWO = 218;// 手机号已经存在

    public static final int REFUND_ORDER_FAILED = 430;// 回退订单号失败

    public static final int REFUND_ORDER_CANCEL = 431;// 回退订单号超过撤销时间

    public static final int STATUS_LOGIN_CANCEL = 230;// 平台登录，用户取消登录

    /**
     * The negative codes sit apart from the positive server statuses. LogoutManager reports -2
     * when a reply arrives as null.
     */
    public static final int STATUS_DB_EXCEPTION = -1;

    public static final int STATUS_DATA_EXCEPTION = -2;

    /**
     * Defaults to 0, which equals STATUS_SUCCESS, so a response whose status was never set reports
     * isSuccess as true.
     */
    private int status;

    private String desc;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    /**
     * Matches only 218; 217 (STATUS_ACCOUNT_BINDED_ONE) returns false.
     */
    public boolean isBinded(){
        return status==STATUS_ACCOUNT_BINDED_TWO;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", desc='" + desc + '\'' +
                '}';
    }
}
