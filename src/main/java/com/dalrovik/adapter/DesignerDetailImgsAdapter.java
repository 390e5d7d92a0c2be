/*
 * Shows one demand photo per row: the thumbnail is loaded from the shared image prefix plus the
 * file path, and a play icon overlays it when that path is not judged an image type.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.DemandPhoto;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.FileUtil;
import com.meltador.util.GlideUtil;

import java.io.File;
import java.util.List;

public class DesignerDetailImgsAdapter extends BaseQuickAdapter<DemandPhoto, BaseViewHolder> {
    public DesignerDetailImgsAdapter(int layoutResId, @Nullable List<DemandPhoto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandPhoto item) {
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + item.getFileUrl(), helper.getView(R.id.iv_item_img));
        // The play icon's visibility is set on every bind, in both directions, so a reused row
        // never keeps the icon from a video item.
        helper.setVisible(R.id.iv_video_play, !FileUtil.isImageFileType(new File(RetrofitFactory.sImagePrefixUrl + item.getFileUrl())));
    }
}
