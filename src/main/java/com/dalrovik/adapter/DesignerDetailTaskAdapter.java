/*
 * Shows one task photo per row with the same layout ids as the other detail media adapters: the
 * thumbnail comes from the image prefix plus the file path, and the play overlay appears only when
 * FileUtil does not class that path as an image. Constructors delegate to the base adapter.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.TaskPhotos;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.FileUtil;
import com.meltador.util.GlideUtil;

import java.io.File;
import java.util.List;

public class DesignerDetailTaskAdapter extends BaseQuickAdapter<TaskPhotos, BaseViewHolder> {
    public DesignerDetailTaskAdapter(int layoutResId, @Nullable List<TaskPhotos> data) {
        super(layoutResId, data);
    }

    public DesignerDetailTaskAdapter(@Nullable List<TaskPhotos> data) {
        super(data);
    }

    public DesignerDetailTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPhotos item) {
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + item.getFileUrl(), helper.getView(R.id.iv_item_img));
        // The File is built from the full URL string only to pass to the type check; no file on
        // disk is opened here.
        helper.setVisible(R.id.iv_video_play, !FileUtil.isImageFileType(new File(RetrofitFactory.sImagePrefixUrl + item.getFileUrl())));
    }
}
