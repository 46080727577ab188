/*
 * Holds one response as three strings: an error code, an error message and a value, kept as plain
 * text with no parsing or checks. The getters and setters only read and write the public fields,
 * and toString joins them into one line for logging.
 */
package com.zalnevel.ppshark.okhttp.bean;

public class HttpBeanResponse {
    public String errorCode;
    public String errorMsg;
    public String value;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getValue() {
        return value;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                ", msg=" + errorMsg +
                ", errCode=" + errorCode +
                ", data='" + value + '}';
    }
}
