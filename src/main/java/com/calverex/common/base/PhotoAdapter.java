/*
 * Adapter for a picture grid that holds uploads and shows a trailing add tile while there are
 * fewer than maxCount (3 by default). View type 1 binds a photo with a delete button, and type 0
 * the add tile; both size themselves to a third of the screen width less 85dp. Deleting removes
 * the item at once and refreshes, and clicks on delete or on the add tile go on to the adapter's
 * ItemCallback.
 */
package com.calverex.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverex.common.R;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;

import java.util.ArrayList;

public class PhotoAdapter extends BaseRecyclerAdapter<UploadBean> {

    private int maxCount;

    public PhotoAdapter(Context context) {
        this(context, 3);//默认最多显示3张图片
    }

    public PhotoAdapter(Context context, int maxCount) {
        super(context);
        this.maxCount = maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with maxCount 3: two items make positions 0 and 1 type 1 and position 2 type 0,
        // the add tile; three items give no add tile. && binds tighter than ||, so the position
        // check applies only below the limit.
        if (items == null || items.size() == 0 || items.size() < maxCount && position == items.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list shows just the add tile and a full list shows none; a list longer than
        // maxCount shows all its items.
        return items != null ? (items.size() < maxCount ? items.size() + 1 : items.size()) : 1;
    }

    @Override
    public void addItem(UploadBean imgUrl) {
        // Appends whatever the limit and refreshes fully, instead of the position-based insert of
        // the base class.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(imgUrl);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new PhotoViewHolder(inflater.inflate(R.layout.order_photo_item_layout, parent, false));
        } else {
            // Both types inflate the same layout; they differ in which child gets the click
            // listener and in hiding the delete icon.
            return new AddPhotoViewHolder(inflater.inflate(R.layout.order_photo_item_layout, parent, false));
        }
    }

    /**
     * The cast relies on every holder here being a BaseViewHolder, which holds for both types
     * created above.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).onBind(position);
    }

    public class PhotoViewHolder extends BaseViewHolder implements View.OnClickListener {

        public View root;
        public ImageView imageView;
        public ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) root.getLayoutParams();
            // Example: screen 1080 px and 85dp at density 3 (255 px) give (1080 - 255) / 3 = 275
            // px; height equals width, so each tile is square.
            rlp.width = (App.screenWidth - ApkInstaller.dp2px(PhotoAdapter.this.context, 85.0F)) / 3;
            rlp.height = rlp.width;
            String url = items.get(position).getUrl();
            ImageLoader.getInstance().displayUrl(url + "!160px", imageView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The position is NO_POSITION while an update is pending; the click is dropped then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is removed before the callback runs, so the listener sees the list without
            // it while position still names the removed index.
            if (view.getId() == R.id.iv_del) {
                items.remove(position);
                notifyDataSetChanged();
            }
            if (PhotoAdapter.this.listener != null) {
                PhotoAdapter.this.listener.onItemClick(view, position);
            }
        }
    }

    public class AddPhotoViewHolder extends BaseViewHolder implements View.OnClickListener {

        public View root;
        public ImageView imageView;
        public ImageView deleteView;

        public AddPhotoViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
            deleteView.setVisibility(View.GONE);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) root.getLayoutParams();
            rlp.width = (App.screenWidth - ApkInstaller.dp2px(PhotoAdapter.this.context, 85.0F)) / 3;
            rlp.height = rlp.width;
            imageView.setImageDrawable(PhotoAdapter.this.context.getResources().getDrawable(R.mipmap.img_add_picture));
        }

        @Override
        public void onClick(View view) {
            if (PhotoAdapter.this.listener != null) {
                // The clicked view's id, boxed to Integer, goes out as the item; with the listener
                // on the image this is R.id.iv.
                PhotoAdapter.this.listener.onItemClick(view.getId(), getAdapterPosition());
            }
        }
    }

}
