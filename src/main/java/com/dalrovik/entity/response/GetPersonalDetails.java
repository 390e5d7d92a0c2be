/*
 * Serializable profile snapshot used both for a user's home page and for the verification form. It
 * covers identity data, contact and chat account, free-text sections, company details, service
 * period, image paths, audit state and three lists. Being Serializable lets a whole instance go
 * into an Intent extra, provided its list elements serialize too.
 */
package com.dalrovik.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料（本人或他人的主页、资料认证）
 * 图片地址都是相对路径；listTag、workPhotos、casePhotos 服务器总是返回数组
 */
public class GetPersonalDetails implements Serializable {
    private String realName;
    private String idCardNo;
    private String phoneNumber;
    private String nickName;
    private String avatarImg;//头像
    private String imAccountName;//环信账号
    private String introduction;//简介
    private String honor;//荣誉
    private String material;//材料
    private String productionExplain;//作品说明
    private String caseExplain;//案例说明
    private String enterpriseName;//企业名称
    private String enterpriseScale;//企业规模（人数）
    private String address;
    /**
     * The service period start and end stay raw strings; no date parsing happens in this class.
     */
    private String periodStart;//服务时间 起
    private String periodEnd;//服务时间 止
    private String makeForce;//制造能力
    private String corpLicenseImgUrl;//营业执照
    private String cardFrontImgUrl;//身份证正面
    private String cardBackImgUrl;//身份证反面
    /**
     * Kept as a raw int; this class does not interpret the value.
     */
    private int auditStatus;
    private boolean firstVerify;//是否第一次认证
    /**
     * No default is assigned, so each list stays null unless parsed data or its setter supplies
     * one.
     */
    private List<Tag> listTag;
    private List<WorkPhotos> workPhotos;
    private List<TaskPhotos> casePhotos;

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    public String getImAccountName() {
        return imAccountName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHonor() {
        return honor;
    }

    public String getMaterial() {
        return material;
    }

    public String getProductionExplain() {
        return productionExplain;
    }

    public String getCaseExplain() {
        return caseExplain;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterpriseScale() {
        return enterpriseScale;
    }

    public String getAddress() {
        return address;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public String getMakeForce() {
        return makeForce;
    }

    public String getCorpLicenseImgUrl() {
        return corpLicenseImgUrl;
    }

    public String getCardFrontImgUrl() {
        return cardFrontImgUrl;
    }

    public String getCardBackImgUrl() {
        return cardBackImgUrl;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isFirstVerify() {
        return firstVerify;
    }

    public List<Tag> getListTag() {
        return listTag;
    }

    public List<WorkPhotos> getWorkPhotos() {
        return workPhotos;
    }

    public List<TaskPhotos> getCasePhotos() {
        return casePhotos;
    }

    /**
     * Setters exist only for the fields from here down. Nickname, avatar, chat account, company
     * fields, address, makeForce, service period, licence and ID card images, and auditStatus can
     * be read but not changed through this class.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setProductionExplain(String productionExplain) {
        this.productionExplain = productionExplain;
    }

    public void setCaseExplain(String caseExplain) {
        this.caseExplain = caseExplain;
    }

    /**
     * firstVerify can be changed locally before the object is passed on.
     */
    public void setFirstVerify(boolean firstVerify) {
        this.firstVerify = firstVerify;
    }

    public void setListTag(List<Tag> listTag) {
        this.listTag = listTag;
    }

    public void setWorkPhotos(List<WorkPhotos> workPhotos) {
        this.workPhotos = workPhotos;
    }

    public void setCasePhotos(List<TaskPhotos> casePhotos) {
        this.casePhotos = casePhotos;
    }
}
