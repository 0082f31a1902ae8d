/*
 * Generic response wrapper holding a header with an error number and message, the raw JSON text
 * and a typed payload object. Callers judge the outcome from the header alone: isSuccess, failMsg
 * and getErrNo all read RspHeader, and each handles a missing header without throwing.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class BaseResponse<T> {

    /**
     * The field shares its name with the nested type, and in the expressions below the simple name
     * RspHeader resolves to this field, not the class.
     */
    RspHeader RspHeader;

    String RspJson;

    T rspObject;

    public RspHeader getRspHeader() {
        return RspHeader;
    }

    public void setRspHeader(RspHeader rspHeader) {
        RspHeader = rspHeader;
    }

    public String getRspJson() {
        return RspJson;
    }

    public void setRspJson(String rspJson) {
        RspJson = rspJson;
    }

    public T getRspObject() {
        return rspObject;
    }

    public void setRspObject(T rspObject) {
        this.rspObject = rspObject;
    }


    public boolean isSuccess() {
        // Only error number 200 counts as success, and a null header counts as failure.
        return RspHeader != null && RspHeader.ErrNo == 200;
    }


    /**
     * Maps known error numbers to fixed user-facing messages. It returns an empty string for a
     * null header or for any unlisted number, including 200.
     */
    public String failMsg() {
        String resultMsg = "";
        if (RspHeader != null) {

            if (RspHeader.ErrNo == 501) {
                resultMsg = "未实现";
            } else if (RspHeader.ErrNo == 1000) {
                resultMsg = "检查content失败";
            } else if (RspHeader.ErrNo == 1010) {
                resultMsg = "校验cookie失败";
            } else if (RspHeader.ErrNo == 1020) {
                resultMsg = "系统内部错误";
            } else if (RspHeader.ErrNo == 1030) {
                resultMsg = "登录账号不存在";
            } else if (RspHeader.ErrNo == 1040) {
                resultMsg = "登录密码错误";
            } else if (RspHeader.ErrNo == 1050) {
                resultMsg = "查询DB失败";
            } else if (RspHeader.ErrNo == 1060) {
                resultMsg = "注册用户名已存在";
            } else if (RspHeader.ErrNo == 1070) {
                resultMsg = "生成cookie失败";
            } else if (RspHeader.ErrNo == 1180) {
                resultMsg = "无登陆权限";
            } else if (RspHeader.ErrNo == 1190) {
                resultMsg = "操作失败,您的账号因违规操作而被封禁。";
            } else if (RspHeader.ErrNo == 1150) {
                resultMsg = "验证码不正确";
            } else if (RspHeader.ErrNo == 1160) {
                resultMsg = "验证码已过期";
            } else if (RspHeader.ErrNo == 1220) {
                resultMsg = "验证码错误";
            }
        }
        return resultMsg;
    }

    public int getErrNo(){
        // Gives 0 when no header is present, the same value as a header carrying ErrNo 0.
        return RspHeader!=null? RspHeader.ErrNo:0;
    }

    public static class RspHeader {
        public int ErrNo;
        public String ErrMsg;

        public int getErrNo() {
            return ErrNo;
        }

        public void setErrNo(int errNo) {
            ErrNo = errNo;
        }

        public String getErrMsg() {
            return ErrMsg;
        }

        public void setErrMsg(String errMsg) {
            ErrMsg = errMsg;
        }
    }
}
