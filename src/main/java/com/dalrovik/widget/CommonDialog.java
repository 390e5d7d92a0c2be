/*
 * A generic dialog whose layout and view setup come from the caller. Callers use newInstance, then
 * chain setLayoutId and setConvertListener; BaseDialog reads getLayoutId and calls convertView to
 * fill the layout. Only the layout id survives re-creation, through the saved instance state; the
 * listener is held only in a field.
 */
package com.dalrovik.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.dialog.ViewConvertListener;
import com.meltador.widget.dialog.ViewHolder;

/**
 * 通用dialog：布局由 setLayoutId 给出，view 在 ViewConvertListener 中设置
 */
public class CommonDialog extends BaseDialog {

    private static final String LAYOUT_ID = "layout_id";

    private int layoutId;
    private ViewConvertListener convertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the system re-creates the dialog. Restoring the
        // id saved in onSaveInstanceState makes getLayoutId return the same layout as before.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUT_ID);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT_ID, layoutId);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // A dialog re-created by the system has no listener.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public CommonDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
