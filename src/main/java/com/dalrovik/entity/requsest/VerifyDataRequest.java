package com.dalrovik.entity.requsest;

import java.io.Serializable;

/**
 * Mutable bean that holds identity, profile, portfolio and enterprise data in one object.
 * Implementing Serializable lets it travel through Java serialization, for example as an Intent or
 * Bundle extra. There is no explicit constructor, so every field starts as null until its setter
 * is called. Single uploaded images are referenced as Long ids, and groups of items as long[]
 * arrays. Accessors store and return references directly, with no copying or checks.
 */
public class VerifyDataRequest implements Serializable {

    private String realName;
    private String idCardNo;
    private String phoneNumber;
    /**
     * Boxed Long rather than long, so an unset image id stays null and is not confused with 0.
     */
    private Long cardFrontImgId;
    private Long cardBackImgId;
    /**
     * Primitive arrays of ids. A null array and an empty array are both possible and are kept
     * distinct.
     */
    private long[] tagList;
    private String introduction;
    private String honor;
    private String material;
    private String productionExplain;
    private long[] productionList;
    private String caseExplain;
    private long[] caseUploadIdList;
    /**
     * Enterprise details. Like every other field, they stay null until set.
     */
    private String enterpriseName;
    private String enterpriseScale;
    /**
     * Both ends of the period are kept as free-form Strings. Nothing parses them or checks that
     * the start comes before the end.
     */
    private String periodStart;
    private String periodEnd;
    private String address;

    private String makeForce;
    /**
     * Boxed like the card image ids, so a missing upload stays null.
     */
    private Long corpLicenseImgId;
    private Long businessCardImgId;

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the stored array itself, so a caller that edits the returned array changes this
     * request too.
     */
    public long[] getTagList() {
        return tagList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHonor() {
        return honor;
    }

    public String getProductionExplain() {
        return productionExplain;
    }

    public long[] getProductionList() {
        return productionList;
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

    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public String getAddress() {
        return address;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Keeps the caller's array, not a copy. Later changes made by the caller show up in this
     * request.
     */
    public void setTagList(long[] tagList) {
        this.tagList = tagList;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setProductionExplain(String productionExplain) {
        this.productionExplain = productionExplain;
    }

    public void setProductionList(long[] productionList) {
        this.productionList = productionList;
    }

    public void setCaseExplain(String caseExplain) {
        this.caseExplain = caseExplain;
    }

    public long[] getCaseUploadIdList() {
        return caseUploadIdList;
    }

    /**
     * Same reference handling as setTagList: the caller's array is stored as is.
     */
    public void setCaseUploadIdList(long[] caseUploadIdList) {
        this.caseUploadIdList = caseUploadIdList;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setEnterpriseScale(String enterpriseScale) {
        this.enterpriseScale = enterpriseScale;
    }

    public void setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
    }

    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMakeForce() {
        return makeForce;
    }

    public void setMakeForce(String makeForce) {
        this.makeForce = makeForce;
    }

    public Long getCorpLicenseImgId() {
        return corpLicenseImgId;
    }

    public Long getBusinessCardImgId() {
        return businessCardImgId;
    }

    public void setCorpLicenseImgId(Long corpLicenseImgId) {
        this.corpLicenseImgId = corpLicenseImgId;
    }

    public void setBusinessCardImgId(Long businessCardImgId) {
        this.businessCardImgId = businessCardImgId;
    }

    public Long getCardFrontImgId() {
        return cardFrontImgId;
    }

    public void setCardFrontImgId(Long cardFrontImgId) {
        this.cardFrontImgId = cardFrontImgId;
    }

    public Long getCardBackImgId() {
        return cardBackImgId;
    }

    public void setCardBackImgId(Long cardBackImgId) {
        this.cardBackImgId = cardBackImgId;
    }
}
