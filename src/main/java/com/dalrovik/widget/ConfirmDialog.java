/*
 * A two-button confirmation dialog. newInstance stores the title and message in the fragment
 * arguments, and convertView reads them back into the layout and wires the cancel and sure
 * buttons. Because the text travels in the arguments, it is restored when the system re-creates
 * the dialog. The CancelConfirOption set by setCancelConfirOption lives only in a field.
 */
package com.dalrovik.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrovik.R;
import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.dialog.ViewHolder;

/**
 * 确认对话框：标题、内容、取消 / 确定
 * 两个按钮都先关闭对话框，再回调 CancelConfirOption
 */
public class ConfirmDialog extends BaseDialog {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    private CancelConfirOption cancelConfirOption;

    /**
     * Arguments are used rather than fields because the framework keeps a fragment's arguments
     * across re-creation, so convertView can still read both strings afterwards.
     */
    public static ConfirmDialog newInstance(String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        TextView tvTitle = holder.getView(R.id.tv_confirm_title);
        TextView tvMessage = holder.getView(R.id.tv_confirm_message);
        tvTitle.setText(getArguments().getString(TITLE));
        tvMessage.setText(getArguments().getString(MESSAGE));
        holder.setOnClickListener(R.id.tv_confirm_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A dialog re-created by the system has no option.
                if (cancelConfirOption != null) {
                    cancelConfirOption.cancel();
                }
            }
        });
        holder.setOnClickListener(R.id.tv_confirm_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closing when
                // confirm runs and the callback can open another dialog or screen.
                dialog.dismiss();
                if (cancelConfirOption != null) {
                    cancelConfirOption.confirm();
                }
            }
        });
    }

    public ConfirmDialog setCancelConfirOption(CancelConfirOption cancelConfirOption) {
        this.cancelConfirOption = cancelConfirOption;
        return this;
    }

    public interface CancelConfirOption {
        void cancel();

        void confirm();
    }
}
