/*
 * Holder for one request mapping: requestData looks it up by key, prefixes className with
 * Config.CONNECT_PACKAGENAME and calls the static method named methodName.
 */
package com.sylatia.angel81patient.bean;

/**
 * res/xml/url.xml 中的一个 Node：请求键与 HaoConnect 连接类、方法名。
 */
public class URLData {
    private String keyName;
    private String className;
    private String methodName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
