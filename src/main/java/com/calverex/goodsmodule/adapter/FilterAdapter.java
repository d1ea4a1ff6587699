/*
 * Shows filter groups, each as a title, an "all" link and a nested three-column grid of at most
 * six child options. Tapping a child flips the selected flag on its GoodsChildBean and redraws
 * that grid. The selection lives in the beans themselves, so any holder of the same list sees it.
 * The "all" link shows only when a group has more than six children, and tapping it hands the
 * whole GoodsFilterBean to the FilterListener set through setFilterListener.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.ItemCallback;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsChildBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;
import com.calverex.goodsmodule.view.FilterPopup.FilterListener;

public class FilterAdapter extends BaseRecyclerAdapter<GoodsFilterBean> {
    /**
     * Kept apart from the inherited item listener. It gets the whole group when its "all" link is
     * tapped.
     */
    private FilterListener listener3;

    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_filter_item_layout, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    public void setFilterListener(FilterListener listener) {
        this.listener3 = listener;
    }

    class ChildFilterAdapter extends BaseRecyclerAdapter<GoodsChildBean> {
        public ChildFilterAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // The count is the item count capped at six, and zero for a null list. Nine children
            // give 6, four give 4.
            int count = 6;
            if (items == null) {
                count = 0;
            } else {
                if (items.size() > 6) {
                    count = 6;
                } else {
                    count = items.size();
                }
            }
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.goods_filtrate_item_layout, null);

            return new ChildFilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsChildBean bean = items.get(position);
            ChildFilterViewHolder childFilterViewHolder = (ChildFilterViewHolder) holder;
            childFilterViewHolder.nameView.setText(bean.getName());
            // The selected flag drives both the row's selected view state and the text color.
            // main_color marks a selected option, weight_color an unselected one.
            childFilterViewHolder.rootLayout.setSelected(bean.isSelected() ? true : false);
            childFilterViewHolder.nameView.setTextColor(context.getResources().getColor(bean.isSelected() ? R.color.main_color : R.color.weight_color));
        }

        /**
         * Flips the flag on the shared bean in place. notifyDataSetChanged then rebinds every
         * visible option, not just the one tapped.
         */
        public void toggleSelected(int position) {
            GoodsChildBean bean = items.get(position);
            bean.setSelected(!bean.isSelected());
            notifyDataSetChanged();
        }

        public class ChildFilterViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView nameView;
            public LinearLayout rootLayout;

            public ChildFilterViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.filtrate_item_tv);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.filtrate_root_ll);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChildFilterAdapter.this.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            ChildFilterAdapter.this.listener.onItemSelected(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    public class FilterViewHolder extends BaseViewHolder implements View.OnClickListener {
        public View itemView;
        public TextView titleView;
        public TextView allView;
        public RecyclerView childRecyclerView;
        private final ChildFilterAdapter childAdapter;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleView = (TextView) itemView.findViewById(R.id.filtrate_title_tv);
            allView = (TextView) itemView.findViewById(R.id.filtrate_all_tv);
            childRecyclerView = (RecyclerView) itemView.findViewById(R.id.filtrate_all_rv);

            // The grid and its adapter are built once per holder and reused when the holder is
            // recycled; bind only swaps in the new group's children.
            childRecyclerView.setLayoutManager(new GridLayoutManager(FilterAdapter.this.context, 3));
            childAdapter = new ChildFilterAdapter(FilterAdapter.this.context);
            childRecyclerView.setAdapter(childAdapter);

            allView.setOnClickListener(this);
        }

        public void bind(GoodsFilterBean bean) {
            titleView.setText(bean.getName());
            // Matches the six-item cap in ChildFilterAdapter. Seven children show the link, while
            // six hide it because nothing is cut off.
            allView.setVisibility(bean.getChilds().size() > 6 ? View.VISIBLE : View.GONE);
            childAdapter.setItems(bean.getChilds());
            childAdapter.notifyDataSetChanged();
            // The callback is set again on each bind, so a tap toggles the child adapter that
            // belongs to this holder.
            childAdapter.setListener(new ItemCallback() {
                @Override
                public void onItemSelected(int position) {
                    childAdapter.toggleSelected(position);
                }

                @Override
                public void onItemClick(Object data, int position) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            // The group bean is read at the current adapter position, so a row that is mid-removal
            // sends nothing.
            if (v.getId() == R.id.filtrate_all_tv) {
                if (listener3 != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener3.onFilterSelected(FilterAdapter.this.items.get(getAdapterPosition()));
                }
            }
        }
    }
}
