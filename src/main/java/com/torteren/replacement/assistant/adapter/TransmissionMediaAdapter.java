/*
 * Binds each media item of the shared send list to a transmission row with a Glide thumbnail, a
 * progress bar sized to the file, a status label, a sent-amount label, the total size and, when
 * the flag is 2, the duration. Status is read from ThisUtils.statusModels at the item's position
 * in the adapter data, so that collection must stay index-aligned with ThisUtils.sendModels.
 */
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
        // Max is the file size narrowed to int, and progress is drawn against it in the same unit;
        // for example, size 2048 with progress 1024 fills half the bar.
        progressBar.setMax((int) item.getSizeV());

        TextView statusText = helper.getView(R.id.tv_item1);
        TextView sentText = helper.getView(R.id.tv_item2);
        // A null entry means no transfer status yet and selects the idle branch below, with zero
        // progress and the 0 KB text.
        TransmissionStatusModel model = ThisUtils.statusModels.get(getItemPosition(item));
        if (model != null) {
            switch (model.getType()) {
                case PROGRESS:
                // PROGRESS and SENDING share one branch, and the sent label formats the raw
                // progress value as a file size.
                case SENDING: {
                    statusText.setText(R.string.transmission2);
                    progressBar.setProgress(model.getProgress());
                    sentText.setText(FileUtils.convertFileSize(model.getProgress()));
                    break;
                }
                case SUCCESS: {
                    statusText.setText(R.string.transmission3);
                    // Success ignores the stored progress: the bar is filled to its max and the
                    // sent label reuses the item's own size text.
                    progressBar.setProgress(progressBar.getMax());
                    sentText.setText(item.getSize());
                    break;
                }
                // Any other status type shows transmission4 with the last recorded progress.
                default: {
                    statusText.setText(R.string.transmission4);
                    progressBar.setProgress(model.getProgress());
                    sentText.setText(FileUtils.convertFileSize(model.getProgress()));
                }
            }
        } else {
            statusText.setText(R.string.transmission1);
            progressBar.setProgress(0);
            sentText.setText(R.string._0kb);
        }

        TextView sizeText = helper.getView(R.id.tv_item3);
        sizeText.setText(item.getSize());

        TextView durationText = helper.getView(R.id.tv_item4);
        if (item.getFlag() == 2) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(item.getDuration());
        } else {
            durationText.setVisibility(View.GONE);
        }
    }
}
