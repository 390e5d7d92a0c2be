/*
 * Local cache row tying a chat account name to a nickname and relative avatar path, stored by
 * greenDAO as table GET_IM_LIST_INFO. The four-argument constructor takes values in column order
 * and is what the DAO's readEntity uses. The setters let the DAO refill an existing instance.
 */
package com.dalrovik.entity.response;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 环信账号对应的用户信息，缓存在本地数据库（GetImListInfoDao），按 imAccountName 查询
 * id 为服务器的用户 id；userImageUrl 为头像相对路径
 */
@Entity
public class GetImListInfo {
    /**
     * A null key marks an entity not yet inserted; after insert the DAO writes the new row id back
     * here.
     */
    @Id
    private Long id;
    private String imAccountName;
    private String nickName;
    private String userImageUrl;

    public GetImListInfo(Long id, String imAccountName, String nickName, String userImageUrl) {
        this.id = id;
        this.imAccountName = imAccountName;
        this.nickName = nickName;
        this.userImageUrl = userImageUrl;
    }

    public GetImListInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImAccountName() {
        return this.imAccountName;
    }

    public void setImAccountName(String imAccountName) {
        this.imAccountName = imAccountName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserImageUrl() {
        return this.userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }
}
