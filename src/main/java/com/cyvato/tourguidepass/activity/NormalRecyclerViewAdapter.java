/*
 * Binds cached file entries to swipeable rows for CacheDetailsActivity, which is both the data
 * source and the click listener. The text before the first "|" of each entry is shown as the name,
 * while the full entry locates the file under the external storage folder for the activity's
 * cname, and that file's size is shown formatted. Row taps and delete presses report the row's
 * current layout position to the activity, and the adapter tracks which row's slide menu is open
 * so that a tap, or a touch on another row, closes it first. The activity's more field caps the
 * row count.
 */
package com.cyvato.tourguidepass.activity;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.utils.Utils;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.ui.SlidingButtonView;

import java.io.File;
import java.util.ArrayList;

class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener{

    private ArrayList<String> list;
    private CacheDetailsActivity mContext;
    /**
     * The constructor assigns the context here, so CacheDetailsActivity must implement
     * IonSlidingViewClickListener.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * The row whose slide menu is open, or null when none is; at most one row is tracked.
     */
    private SlidingButtonView mMenu = null;


    public NormalRecyclerViewAdapter(CacheDetailsActivity context, ArrayList<String> list) {
        this.list = list;
        mContext = context;
        mIDeleteBtnClickListener = context;
    }

    public void updateData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // Lists under 10 are shown in full, and longer ones are capped by mContext.more. Example:
        // 25 entries with more 10 give 10, and with more 30 give 25, while 7 entries give 7
        // whatever more is.
        int more = 0;

        if (list.size() >= 10) {
            if (mContext.more > list.size()) {
                more = list.size();
            }else{
                more=mContext.more;
            }

        } else {
            more = list.size();
        }

        return more;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ViewGroup.LayoutParams params = holder.layout_content.getLayoutParams();
        // The content part is stretched to the screen width, so the visible content alone fills
        // the row.
        params.width = Utils.getScreenWidth(mContext);


        if (list.size() != 0) {
            String s = list.get(position);
            // The name shown is the text before the first "|", while the whole entry, "|"
            // included, is used as the file name in the path below.
            String[] splitsize = s.split("\\|");

            holder.mtv_activity_cachedetails_item_name.setText(splitsize[0]);

            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + mContext.cname + "/" + list.get(position));
            Log.i("视频文件路径", file.getAbsolutePath());

            long size = 0;
            try {
                // A failed size lookup leaves size at 0, so the row shows a zero size instead of
                // failing.
                size = CacheDetailsActivity.getFileSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }


            String fileSize = Formatter.formatFileSize(mContext, Long.valueOf(size));

            holder.tv_activity_cachedetails_item_size.setText(fileSize);
        }

        //用于RecyclerView的滚动状态时确定单击
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a menu is open a tap only closes it, so the first tap after sliding never
                // opens an item.
                if (menuIsOpen()) {
                    closeMenu();//如果菜单是打开的，则关闭
                } else {
                    // getLayoutPosition is read at click time, so the position stays correct after
                    // earlier removals without rebinding.
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(v, n);
                }
            }
        });
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 加载布局
        View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_cachedetails_rv_item, viewGroup, false);

        // 把布局变成 ViewHolder
        MyViewHolder holder = new MyViewHolder(contactView);
        return holder;
    }


    public void removeData(int position) {
        list.remove(position);
        // Stores the new count in the activity's old field before notifying, so the activity sees
        // the reduced size.
        mContext.old = list.size();
        notifyItemRemoved(position);
    }

    public static interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);

    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;

    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on a different row closes the open menu, while a touch on the open row itself
        // leaves it open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }


    public void closeMenu() {
        // Requires an open menu; the callers check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MarqueeTextView mtv_activity_cachedetails_item_name;
        public TextView tv_activity_cachedetails_item_size;
        public TextView btn_Delete;

        public ViewGroup layout_content;

        /**
         * Finds the row parts and registers this adapter for slide events, so the row root
         * inflated in onCreateViewHolder must be a SlidingButtonView.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
            mtv_activity_cachedetails_item_name = (MarqueeTextView) itemView.findViewById(R.id.mtv_activity_cachedetails_item_name);
            tv_activity_cachedetails_item_size = (TextView) itemView.findViewById(R.id.tv_activity_cachedetails_item_size);
            layout_content = (ViewGroup) itemView.findViewById(R.id.ll_activity_cachedetails_rv_item);
            ((SlidingButtonView) itemView).setSlidingButtonListener(NormalRecyclerViewAdapter.this);
        }
    }

}
