package com.meltador.widget.dialog;

import java.io.Serializable;

/**
 * dialog 渲染 接口
 */

public interface ViewConvertListener extends Serializable {

    /**
     * Interface fields are static, so this is set when the interface loads and differs between
     * runs.
     */
    long serialVersionUID = System.currentTimeMillis();

    /**
     * 渲染view
     * @param holder   EasyDialog控制器
     * @param dialog   BaseDialog 基类
     */
    void convertView(ViewHolder holder, BaseDialog dialog);
}
