/*
 * Bare holder for the rows of ImageChooseAdapter, which looks up its views by id on itemView.
 */
package app.alarm.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageChooseViewHolder extends RecyclerView.ViewHolder {
    public ImageChooseViewHolder(View view) {
        super(view);
    }
}
