/*
 * Shows local images as 300 by 300 center-cropped thumbnails loaded with Picasso. On a tap it
 * flips the tapped image's selected flag and hands its URI to the onSave callback. The adapter
 * keeps the list instance it was given, so whoever holds that list sees the selected flags it
 * changes.
 */
package app.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.ImageLocal;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.resourceids.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ImageChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ImageLocal> listImage;
    public Function1<? super String, Unit> onSave;

    public ImageChooseAdapter(Context context, List<ImageLocal> listImage, Function1<? super String, Unit> onSave) {
        this.context = context;
        this.listImage = listImage;
        this.onSave = onSave;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLocal image = listImage.get(position);
        // Picasso needs a target size before centerCrop can be applied, so resize comes first.
        RequestCreator request = Picasso.get().load(image.getUri());
        request.resize(300, 300);
        request.centerCrop();
        request.into((ImageView) holder.itemView.findViewById(ResourceIds.ivThumb));

        // The listener is set again on each bind, so a recycled row reports the image it now
        // shows. onSave gets the URI whether the tap selected or deselected the image.
        holder.itemView.findViewById(ResourceIds.ivThumb).setOnClickListener(clicked -> {
            image.setSelected(!image.isSelected());
            onSave.invoke(image.getUri());
        });
    }

    @Override
    public int getItemCount() {
        return listImage.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageChooseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_image_choose, parent, false)
        );
    }

}
