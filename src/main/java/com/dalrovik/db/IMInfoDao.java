/*
 * Static helpers that store and read GetImListInfo records through the generated GetImListInfoDao,
 * which AppApplication.getDaoInstant() supplies. Both insert methods use insertOrReplace, so a
 * record whose key is already stored overwrites the existing row instead of adding a duplicate.
 * The lookups by id or by imAccountName return lists, which are empty when nothing matches.
 */
package com.dalrovik.db;

import com.dalrovik.app.AppApplication;
import com.dalrovik.entity.response.GetImListInfo;
import com.dalrovik.entity.response.GetImListInfoDao;

import java.util.List;

public class IMInfoDao {
    public static void insertIMInfo(GetImListInfo getImListInfo) {
        AppApplication.getDaoInstant().getGetImListInfoDao().insertOrReplace(getImListInfo);
    }

    /**
     * Each element is written by a separate insertOrReplace call. An empty list writes nothing,
     * and a null list throws NullPointerException in the loop.
     */
    public static void insertIMInfo(List<GetImListInfo> getImListInfoList) {
        for (GetImListInfo getImListInfo : getImListInfoList){
            AppApplication.getDaoInstant().getGetImListInfoDao().insertOrReplace(getImListInfo);
        }
    }

    public static void deleteIMInfo(long id) {
        AppApplication.getDaoInstant().getGetImListInfoDao().deleteByKey(id);
    }

    public static void updateIMInfo(GetImListInfo getImListInfo) {
        // Unlike insertIMInfo, update does not add a row; it changes the stored row that matches
        // the record's key.
        AppApplication.getDaoInstant().getGetImListInfoDao().update(getImListInfo);
    }
    //id查询
    public static List<GetImListInfo> queryIMInfo(Long id) {
        return AppApplication.getDaoInstant().getGetImListInfoDao().queryBuilder()
                .where(GetImListInfoDao.Properties.Id.eq(id))
                .list();
    }
    //IM查询
    public static List<GetImListInfo> queryIMInfo(String imAccountName) {
        return AppApplication.getDaoInstant().getGetImListInfoDao().queryBuilder()
                .where(GetImListInfoDao.Properties.ImAccountName.eq(imAccountName))
                .list();
    }

    /**
     * Returns every stored record with no filter.
     */
    public static List<GetImListInfo> queryAll() {
        return AppApplication.getDaoInstant().getGetImListInfoDao().loadAll();
    }
}
