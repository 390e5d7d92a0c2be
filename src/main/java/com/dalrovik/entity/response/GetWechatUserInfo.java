/*
 * Read-only WeChat user profile whose field names match the response's JSON keys, so a reflective
 * parser can fill it by name. sex is an int code and privilege a list of strings; nothing here
 * interprets either.
 */
package com.dalrovik.entity.response;

import java.util.List;

/**
 * 微信用户信息（微信 sns/userinfo 接口）
 */
public class GetWechatUserInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String city;
    private String province;
    private String country;
    private String language;
    private int sex;
    private List<String> privilege;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public int getSex() {
        return sex;
    }

    public List<String> getPrivilege() {
        return privilege;
    }
}
