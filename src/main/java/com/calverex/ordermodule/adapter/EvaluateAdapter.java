/*
 * Builds a review form for each purchased item and writes each edit straight into that item's
 * EvaluateBean: star rank, review text, anonymous flag and up to 3 uploaded photos. Every row
 * holder adds itself to viewHolders when it is created, so addUpload can find the holder showing a
 * position and refresh its photo grid and count. Each row has a nested EvaluatePhotoAdapter that
 * shows the uploads plus an add tile while there are fewer than 3. The add tile reports the outer
 * row position to the listener, and the delete icon removes the URL and the path at the same
 * index, keeping the two lists aligned.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RatingBarView;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseRecyclerAdapter<EvaluateBean> {

  /**
   * Keeps every holder that was created, so upload results can reach the holder that currently
   * shows an item position.
   */
  private List<EvaluateViewHolder> viewHolders;

  public EvaluateAdapter(Context context) {
    super(context);
    // Holders are only added, never removed, so this list grows with every holder RecyclerView
    // creates.
    viewHolders = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new EvaluateViewHolder(inflater.inflate(R.layout.order_evaluate_item_holder, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((EvaluateViewHolder)holder).onBind(position);
  }

  /**
   * Adds the upload's URL and local path at the end of the two lists, so they keep the same index.
   * No limit of 3 is checked here. If no holder is showing the position, only the bean changes,
   * and the next bind shows the new photo.
   */
  public void addUpload(UploadBean bean,int position) {
    EvaluateBean evaluate = items.get(position);
    List<String> uploads = evaluate.getUploads();
    List<String> files = evaluate.getPaths();

    uploads.add(bean.getUrl());
    files.add(bean.getPath());

    for (EvaluateViewHolder holder : viewHolders) {
      // Holders that are not bound report NO_POSITION, so they never match a real position.
      if (holder.getAdapterPosition() == position) {
        holder.photoAdapter.notifyDataSetChanged();
        holder.countText.setText(uploads.size() + "/3");
      }
    }
  }

  /**
   * entity is the review row index and position is the photo index; both arguments are ints, so
   * remove(int) removes by index from each list.
   */
  private void removeUpload(int entity,int position) {
    EvaluateBean bean = items.get(entity);

    bean.getUploads().remove(position);
    bean.getPaths().remove(position);
  }

  public class EvaluateViewHolder extends BaseViewHolder {

    public View itemView;
    public ImageView photoImage;
    public TextView gradeText;
    public RatingBarView scoreBar;
    public TextView contentText;
    public EditText contentEdit;
    public TextView hintText;
    public RecyclerView photoList;
    public TextView countText;
    public View divider;
    public TextView selectButton;

    /**
     * One grid adapter per row holder, reused across binds through setItems.
     */
    public final EvaluatePhotoAdapter photoAdapter;
    /**
     * Kept so onBind can replay a stored rank through the same code a user tap runs.
     */
    private final RatingBarView.OnRatingListener ratingListener;

    public EvaluateViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      viewHolders.add(this);

      photoImage = itemView.findViewById(R.id.iv_img);
      gradeText = itemView.findViewById(R.id.grade);
      scoreBar = itemView.findViewById(R.id.score_bar);
      contentText = itemView.findViewById(R.id.tv_evaluate);
      contentEdit = itemView.findViewById(R.id.et_evaluate);
      hintText = itemView.findViewById(R.id.tv_hint);
      photoList = itemView.findViewById(R.id.rv_photo);
      countText = itemView.findViewById(R.id.tv_picture_count);
      divider = itemView.findViewById(R.id.line1);
      selectButton = itemView.findViewById(R.id.tv_select);

      // Three columns, with nested scrolling off so the grid moves with the outer list.
      photoList.setNestedScrollingEnabled(false);
      photoList.setLayoutManager(new GridLayoutManager(EvaluateAdapter.this.context, 3));
      photoAdapter = new EvaluatePhotoAdapter(EvaluateAdapter.this.context);
      photoList.setAdapter(photoAdapter);
      // the holder is made before it is bound, so it reads the adapter's listener
      photoAdapter.setListener(EvaluateAdapter.this.listener);

      scoreBar.setClickable(true);
      selectButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectButton.setSelected(!selectButton.isSelected());
          EvaluateBean bean = items.get(getAdapterPosition());
          // The flag is stored as "1" or "0" to match the selected state just toggled.
          bean.setAnonymous(selectButton.isSelected() ? "1" : "0");
        }
      });

      // Starts at 3 stars with the matching label; onBind later replays the bean's own rank.
      scoreBar.setStar(3,false);
      contentText.setText("好评");
      scoreBar.setOnRatingListener(ratingListener = new RatingBarView.OnRatingListener(){
        @Override
        public void onRating(Object bindObject, double score) {
          // The score is cut to an int, so 2.7 becomes rank 2. Ranks outside 1–3 keep the current
          // label and drawable but are still drawn and stored.
          int rank = (int) score;
          switch (rank) {
            case 1:
              contentText.setText("差评");
              scoreBar.setStarFillDrawable(getDrawableById(R.mipmap.icon_evaluate_difference));
              break;
            case 2:
              contentText.setText("中评");
              scoreBar.setStarFillDrawable(getDrawableById(R.mipmap.icon_evaluate_praise));
              break;
            case 3:
              contentText.setText("好评");
              scoreBar.setStarFillDrawable(getDrawableById(R.mipmap.icon_evaluate_praise));
              break;
          }
          scoreBar.setStar(rank, false);
          EvaluateBean bean = items.get(getAdapterPosition());
          // Stored as a string, for example "2", which onBind parses back with Integer.parseInt.
          bean.setRank(""+rank);
        }
      });
      // Shows the full allowance of 200 before any text is typed.
      updateHint(0);

      contentEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // This also runs when onBind calls setText, so the hint and the bean's content follow
          // every change, including a programmatic one.
          updateHint(s.length());
          items.get(getAdapterPosition()).setContent(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      });
    }

    private void updateHint(int count) {
      // The text is the 6-character prefix, then 200 - count, then " 字". The span runs from index
      // 6 to length - 2, so only the number is coloured: with count 15 the text has 11 characters
      // and indices 6 to 9 cover "185". Past 200 the number goes negative, for example "-5", and
      // is coloured the same way.
      SpannableStringBuilder builder = new SpannableStringBuilder("还可以输入 " + (200 - count) + " 字");
      builder.setSpan(new ForegroundColorSpan(EvaluateAdapter.this.context.getResources().getColor(R.color.del)),6,builder.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      hintText.setText(builder);
    }

    @Override
    public void onBind(int position) {
      EvaluateBean bean = items.get(position);
      ImageLoader.getInstance().displayUrl(bean.getImg() + "!360px", photoImage);
      // The count shows how many uploads this review has, out of a maximum of 3.
      countText.setText(bean.getUploads().size() + "/3");

      photoAdapter.setItems(bean.getUploads());
      // Binding shows the item's own anonymous flag, text and rank, as a row may have shown other
      // goods before, and writes defaults back into the bean: "0" for anonymous and, until the
      // user rates, a rank of 3, which matches the 3 stars set in the constructor.
      selectButton.setSelected("1".equals(bean.getAnonymous()));
      bean.setAnonymous(selectButton.isSelected() ? "1" : "0");
      contentEdit.setText(bean.getContent());
      if (bean.getRank() == null) {
        bean.setRank("3");
      }
      // Integer.parseInt needs the stored rank to be a numeric string; replaying it through the
      // listener sets the label, the star drawable and the star count together.
      ratingListener.onRating(null, Integer.parseInt(bean.getRank()));
    }

    public class EvaluatePhotoAdapter extends BaseRecyclerAdapter<String> {

      public EvaluatePhotoAdapter(Context context) {
        super(context);
      }

      @Override
      public int getItemViewType(int position) {
        // Type 0 is the add tile. It is used when the list is null or empty, or at the slot just
        // past the last photo while there are fewer than 3.
        if (null == items || items.size() == 0 || (items.size() < 3 && position == items.size())) {
          return 0;
        }
        return 1;
      }

      @Override
      public int getItemCount() {
        // With 2 photos there are 3 cells and the last is the add tile; with 3 photos there are 3
        // cells and no add tile; a null list gives the single add tile.
        if (null != items) {
          if (items.size() < 3) {
            return items.size() + 1;
          } else {
            return items.size();
          }
        } else {
          return 1;
        }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
          return new PhotoViewHolder(inflater.inflate(R.layout.order_photo_item_layout, parent, false));
        } else {
          // Both types use the same layout; the add tile differs only by hiding the delete icon
          // and by its click target.
          return new AddPhotoViewHolder(inflater.inflate(R.layout.order_photo_item_layout, parent, false));
        }
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).onBind(position);
      }

      public class AddPhotoViewHolder extends BaseViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView imageView, deleteImage;

        public AddPhotoViewHolder(View view) {
          super(view);
          itemView = view;
          imageView = view.findViewById(R.id.iv);
          deleteImage = view.findViewById(R.id.iv_del);
          deleteImage.setVisibility(View.GONE);
          imageView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
          RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
          // Each tile is a square one third of the screen width less 85dp; with a 1080px screen
          // and 85dp equal to 255px, that is 275px on each side.
          layoutParams.width = (App.screenWidth - ApkInstaller.dp2px(EvaluatePhotoAdapter.this.context, 85.0F)) / 3;
          layoutParams.height = layoutParams.width;

          imageView.setImageDrawable(EvaluatePhotoAdapter.this.context.getResources().getDrawable(R.mipmap.img_add_picture));
        }

        @Override
        public void onClick(View v) {
          if (null !=listener) {
            // Passes the clicked view's id and the outer review row position, not a photo index,
            // so the listener knows which review to add a photo to.
            listener.onItemClick(v.getId(), EvaluateViewHolder.this.getAdapterPosition());
          }
        }
      }

      public class PhotoViewHolder extends BaseViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView imageView, deleteImage;

        public PhotoViewHolder(View view) {
          super(view);
          itemView = view;
          imageView = view.findViewById(R.id.iv);
          deleteImage = view.findViewById(R.id.iv_del);
          deleteImage.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
          RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
          layoutParams.width = (App.screenWidth - ApkInstaller.dp2px(EvaluatePhotoAdapter.this.context, 85.0F)) / 3;
          layoutParams.height = layoutParams.width;

          String url = items.get(position);
          ImageLoader.getInstance().displayUrl(url + "!160px", imageView);
        }

        @Override
        public void onClick(View v) {
          int entity = EvaluateViewHolder.this.getAdapterPosition();
          // entity is the review row and p is the photo's own position in the grid.
          int p = getAdapterPosition();
          if (p == RecyclerView.NO_POSITION) {
            return;
          }

          removeUpload(entity,p);
          photoAdapter.notifyItemRemoved(p);
          // Here items is the photo adapter's own list, so the count shows the photos the grid
          // still holds.
          EvaluateViewHolder.this.countText.setText(items.size() + "/3");
        }
      }
    }
  }
}
