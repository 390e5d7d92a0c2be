/*
 * Shows one work photo per row with the same layout ids as the other detail media adapters: the
 * thumbnail comes from the image prefix plus the file path, and the play overlay appears only when
 * FileUtil does not class that path as an image. Constructors delegate to the base adapter.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.WorkPhotos;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.FileUtil;
import com.meltador.util.GlideUtil;

import java.io.File;
import java.util.List;

public class DesignerDetailWorkAdapter extends BaseQuickAdapter<WorkPhotos, BaseViewHolder> {
    public DesignerDetailWorkAdapter(int layoutResId, @Nullable List<WorkPhotos> data) {
        super(layoutResId, data);
    }

    public DesignerDetailWorkAdapter(@Nullable List<WorkPhotos> data) {
        super(data);
    }

    public DesignerDetailWorkAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkPhotos item) {
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + item.getFileUrl(), helper.getView(R.id.iv_item_img));
        // Visibility is set on every bind, true or false, so recycled rows drop a stale play icon.
        helper.setVisible(R.id.iv_video_play, !FileUtil.isImageFileType(new File(RetrofitFactory.sImagePrefixUrl + item.getFileUrl())));
    }
}
