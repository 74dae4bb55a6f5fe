package com.torteren.replacement.assistant.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.TransmissionStatusModel;
import com.torteren.replacement.assistant.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;

public class TransmissionMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public TransmissionMediaAdapter() {
        super(R.layout.item_transmission_media, ThisUtils.sendModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(imageView);

        ProgressBar progressBar = helper.getView(R.id.pb_item);
        progressBar.setMax((int) item.getSizeV());

        TextView textView1 = helper.getView(R.id.tv_item1);
        TextView textView2 = helper.getView(R.id.tv_item2);
        TransmissionStatusModel model = ThisUtils.statusModels.get(getItemPosition(item));
        if (model != null) {
            switch (model.getType()) {
                case PROGRESS:
                case SENDING: {
                    textView1.setText(R.string.transmission2);
                    progressBar.setProgress(model.getProgress());
                    textView2.setText(FileUtils.convertFileSize(model.getProgress()));
                    break;
                }
                case SUCCESS: {
                    textView1.setText(R.string.transmission3);
                    progressBar.setProgress(progressBar.getMax());
                    textView2.setText(item.getSize());
                    break;
                }
                default: {
                    textView1.setText(R.string.transmission4);
                    progressBar.setProgress(model.getProgress());
                    textView2.setText(FileUtils.convertFileSize(model.getProgress()));
                }
            }
        } else {
            textView1.setText(R.string.transmission1);
            progressBar.setProgress(0);
            textView2.setText(R.string._0kb);
        }

        TextView textView3 = helper.getView(R.id.tv_item3);
        textView3.setText(item.getSize());

        TextView textView4 = helper.getView(R.id.tv_item4);
        if (item.getFlag() == 2) {
            textView4.setVisibility(View.VISIBLE);
            textView4.setText(item.getDuration());
        } else {
            textView4.setVisibility(View.GONE);
        }
    }
}
