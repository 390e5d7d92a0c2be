package com.meltador.entity.base;

/**
 * 网络请求返回的数据外壳：{"header":{"code":0,"error":"..."},"body":...}
 * code：0 成功，401 token 缺失或过期，1001 微信/QQ 未绑定用户，其他为失败（error 为提示文字）
 */
public class BaseResponse<T> {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_TOKEN_OVERDUE = 401;
    private static final int CODE_NOT_REGISTER_WECHAT_QQ = 1001;

    private Header header;
    private T body;

    public Header getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    /**
     * A missing header counts as none of the codes, so BaseObserver shows its generic error.
     */
    public boolean isSuccess() {
        return header != null && header.getCode() == CODE_SUCCESS;
    }

    public boolean isTokenOverdue() {
        return header != null && header.getCode() == CODE_TOKEN_OVERDUE;
    }

    public boolean isNotRegisterWechatQq() {
        return header != null && header.getCode() == CODE_NOT_REGISTER_WECHAT_QQ;
    }

    public static class Header {
        private int code;
        private String error;

        public int getCode() {
            return code;
        }

        public String getError() {
            return error;
        }
    }
}
