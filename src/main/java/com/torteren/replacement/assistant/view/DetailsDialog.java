/*
 * Either setter copies a name and path into fields, and show() turns them into the text of a QMUI
 * message dialog whose one action only dismisses it; a setter has to run before show(), or the
 * fields' initial values are shown.
 */
package com.torteren.replacement.assistant.view;

import android.content.Context;
import android.text.format.Formatter;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaModel;
import com.torteren.replacement.assistant.entity.FileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a file's name, path, size and modified time. Size and time are read from the file
 * itself when show() runs.
 */
public class DetailsDialog {

    private final Context context;
    private MediaModel model;
    private String name = "";
    private String path = "";

    public DetailsDialog(Context context) {
        this.context = context;
    }

    public MediaModel getModel() {
        return model;
    }

    public void setModel(MediaModel model) {
        this.model = model;
        name = model.getName();
        path = model.getPath();
    }

    /**
     * Overwrites name and path but leaves any model set earlier, so getModel may still return a
     * different file.
     */
    public void setFileBean(FileBean fileBean) {
        name = fileBean.getName();
        path = fileBean.getPath();
    }

    public void show() {
        File file = new File(path);
        // A missing file gives lastModified and length of 0, so it shows zero size and the epoch
        // as its time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(file.lastModified()));
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("详情")
                .setMessage("名称：" + name
                        + "\n路径：" + path
                        + "\n大小：" + Formatter.formatFileSize(context, file.length())
                        + "\n时间：" + time)
                .addAction("确定", (dialog, index) -> dialog.dismiss())
                .show();
    }
}
