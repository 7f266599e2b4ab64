/*
 * Feeds a RecyclerView for a guide-text detail screen as one header row, one row per comment in
 * pllist, and one bottom row for posting a comment. getItemViewType splits positions using
 * mHeaderCount and the comment count, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The header shows the title, tag-stripped info, a cover image and the
 * HTML content in a WebView, and wires its back, share, play and help buttons to the hosting
 * Address_LvItemActivity. Playback state lives in that activity (videoTime, isFinsh,
 * updateProgress), so each header bind reads it afresh.
 */
package com.cyvato.tourguidepass.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Address_LvItemActivity;
import com.cyvato.tourguidepass.activity.Flow_Guidance_GritemActivity;
import com.cyvato.tourguidepass.bean.GetDaoyouciPLBean;
import com.cyvato.tourguidepass.bean.GetDaoyouciShow;
import com.cyvato.tourguidepass.fragment.CoursedetailsEvaluateFragment;
import com.cyvato.tourguidepass.ui.TextMoreTextView;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 这是道游词详情页面的适配器
 */

public class AddressLvItemHeaderBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder, so the three
     * values must stay distinct.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    public String[] texts = new String[]{"java", "python","C++", "Php", ".NET", "js", "Ruby", "Swift","OC"};
    private String pic;
    private String content;
    /**
     * Kept as the concrete activity rather than a Context because binding calls its finish,
     * showShare, isPlay, updateProgress and savePL methods and reads its videoTime and isFinsh
     * fields.
     */
    private Address_LvItemActivity mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Both counts are one and act as position offsets: with 3 comments the rows are header 0,
     * comments 1 to 3, bottom 4.
     */
    private int mHeaderCount = 1;  // 头部View个数
    private int mBottomCount = 1; // Bottom view的个数

    private GetDaoyouciShow parse_details;
    List<GetDaoyouciPLBean.PllistBean> pllist;



    /**
     * parse_details is dereferenced at once to cache its content, so it must not be null, and
     * pllist must be non-null because its size drives the item count.
     */
    public AddressLvItemHeaderBottomAdapter(Address_LvItemActivity mContext, GetDaoyouciShow parse_details, List<GetDaoyouciPLBean.PllistBean> pllbeanlist, String pic) {

        this.content = parse_details.getContent();
        this.parse_details = parse_details;
        this.pllist = pllbeanlist;
        this.pic = pic;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public int getContentItemCount() {
        return pllist.size();
    }

    // 判断当前item是否是HeadView
    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    // 判断当前item是否是FooterView
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    @Override
    public int getItemViewType(int position) {
        // A position below mHeaderCount is the header, one at or past header plus comments is the
        // bottom, and anything between is a comment; with 2 comments, 0 is header, 1 and 2 are
        // content, 3 is bottom.
        int dataItemCount = getContentItemCount();
        if (mHeaderCount != 0 && position < mHeaderCount) { // 头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) { //底部View
            return ITEM_TYPE_BOTTOM;
        } else { //内容View
            return ITEM_TYPE_CONTENT;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The content branch tests viewType against mHeaderCount, whose value 1 equals
        // ITEM_TYPE_CONTENT; a type matching no branch gets null.
        if (viewType == ITEM_TYPE_HEADER) { //头部View
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.activity_address_header, parent, false));
        } else if (viewType == mHeaderCount) { //内容View
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.activity_address_item, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) { //底部View
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.activity_address_foot, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so each branch runs only on a holder made for that type.
        // Click listeners are set again on every bind, replacing the previous one on the same
        // view.
        if (holder instanceof HeaderViewHolder) {
            //头部数据
            ((HeaderViewHolder) holder).tv_activity_address_title.setText(parse_details.getTitle());
            ((HeaderViewHolder) holder).yuyin_daoyouci.setText(H5Del.delHTMLTag(parse_details.getInfo()));
            ((HeaderViewHolder) holder).time.setText(formatDuring(mContext.videoTime));
            // The test drawable shows while the cover at pic loads and stays if the load fails.
            Picasso.with(mContext).load(pic).fit().placeholder(R.drawable.test).error(R.drawable.test).into(((HeaderViewHolder) holder).iv_activity_address_header_pic);

            ((HeaderViewHolder) holder).back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });

            ((HeaderViewHolder) holder).share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares a plain-text excerpt: tags stripped, then cut to the first 100
                    // characters, so a 250-character text keeps characters 0 to 99, together with
                    // the cover, title and teacher id.
                    if (parse_details!=null){
                        String substring = H5Del.delHTMLTag(parse_details.getContent());
                        if(substring.length()>100){
                            substring=substring.substring(0,100);
                        }
                        mContext.showShare(substring,pic,parse_details.getTitle(),parse_details.getTeacherid());
                    }
                }
            });

            // Wraps the raw HTML content in a full page whose inline CSS sets line height, caps
            // images at the view width and indents paragraphs.
            String html = "<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;text-indent:2em;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>" + content + "</body></html>";
            // The page is written to a file and the WebView loads a file URL built from the cache
            // directory and the same file name; if writing throws IOException, the WebView setup
            // and load are skipped and only a log entry is left.
            try {
                //生成本地的html,拿去用

                MyIO.StringwriteSD(mContext, html, "daoyoucixiangqing.html");
                MyIO.StringreadSD(mContext, "daoyoucixiangqing.html");
                ((HeaderViewHolder) holder).vv.getSettings().setJavaScriptEnabled(true);
                ((HeaderViewHolder) holder).vv.getSettings().setAllowFileAccessFromFileURLs(false);
                ((HeaderViewHolder) holder).vv.getSettings().setAllowUniversalAccessFromFileURLs(false);
                //   有页面跳转才要
                ((HeaderViewHolder) holder).vv.setWebViewClient(new WebViewClient());
                ((HeaderViewHolder) holder).vv.loadUrl("file:///" + mContext.getCacheDir() + "daoyoucixiangqing.html");

            } catch (IOException e) {
                Log.i("daoyoucixiangqing", "导游词写入失败");
                e.printStackTrace();
            }

            ((HeaderViewHolder) holder).player.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Playback is started through the activity only when the mp3 value is
                    // non-blank after trimming; otherwise a toast says this text has no audio
                    // version yet.
                    if (parse_details.getMp3().toString().trim().length() != 0) {
                        // 如果音频存在启用播放

                        mContext.isPlay(((HeaderViewHolder) holder).player);

                    }else {
                        ToastUtil.showToast(mContext,"此导游词暂时没有语音版");
                    }
                }
            });

            ((HeaderViewHolder) holder).help.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 获取到流程服务
                    Intent intent = new Intent(mContext, Flow_Guidance_GritemActivity.class);
                    // Opens the flow guidance screen with a fixed mode flag and flow id passed as
                    // extras.
                    intent.putExtra("flag", "liucheng");   //流程指引标志
                    intent.putExtra("lcList_id", "10016");  // 流程id
                    mContext.startActivity(intent);
                }
            });

            // 视频进度条
            ((HeaderViewHolder) holder).progerss.setMax(100);

            // Max is set to 100 before the activity receives the bar and the time label, so any
            // progress value it sets is read against 100.
            mContext.updateProgress(((HeaderViewHolder) holder).progerss, ((HeaderViewHolder) holder).time);

            // Once the activity reports playback finished, every rebind resets the bar to zero and
            // restores the play icon.
            if(mContext.isFinsh){
                //注意！！！当音乐播放完毕的时候
                ((HeaderViewHolder) holder).progerss.setProgress(0);
                ((HeaderViewHolder) holder).player.setBackgroundResource(R.mipmap.play);
            }


        } else if (holder instanceof ContentViewHolder) {
            //内容数据
            ((ContentViewHolder) holder).tv_name.setText(pllist.get(position - mHeaderCount).getNickname());
            ((ContentViewHolder) holder).tv_content.setText(pllist.get(position - mHeaderCount).getPc_content());
            ((ContentViewHolder) holder).tv_time.setText(pllist.get(position - mHeaderCount).getPl_time());
            // Comment rows map position to list index by subtracting mHeaderCount, so position 1
            // shows pllist.get(0); the avatar is cropped by the circle transform from
            // CoursedetailsEvaluateFragment.
            Picasso.with(mContext)
                    .load(pllist.get(position - mHeaderCount).getUserimg())
                    .transform(new CoursedetailsEvaluateFragment.CircleTransform())
                    .into(((ContentViewHolder) holder).iv_touxiang);

        } else if (holder instanceof BottomViewHolder) {
            //底部数据--评论
            ((BottomViewHolder) holder).bt_activity_address_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared only after savePL returns, so the activity receives the
                    // EditText still holding the typed comment.
                    mContext.savePL(((BottomViewHolder) holder).et_activity_address_pinglun);
                    ((BottomViewHolder) holder).et_activity_address_pinglun.setText("");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Header and bottom rows are always counted, so the total is 2 even with no comments.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }


    /**
     * 把时间戳转化带00:00:00格式的
     *
     * @param activity_time
     * @return
     */
    private String formatDuring(long activity_time) {
        // Uses modulo then division to split milliseconds into hours, minutes and seconds, each
        // padded to two digits. For 3,725,000 ms: 3,725,000 % 86,400,000 / 3,600,000 = 1,
        // 3,725,000 % 3,600,000 / 60,000 = 2, 3,725,000 % 60,000 / 1000 = 5, giving "01:02:05".
        // Hours wrap at 24, so a full day shows 00.
        long day = activity_time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        //这遍是时
        long hour = activity_time % (60 * 60 * 1000) / (60 * 1000);
        //这遍是分
        long min = activity_time % (60 * 1000) / 1000;
        //这遍是秒
        return (day < 10 ? "0" + day : day) + ":" + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
    }

    /**
     * 底部评论
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        Button bt_activity_address_pinglun;
        EditText et_activity_address_pinglun;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bt_activity_address_pinglun = (Button) itemView.findViewById(R.id.bt_activity_address_pinglun);
            et_activity_address_pinglun = (EditText) itemView.findViewById(R.id.et_activity_address_pinglun);
        }

    }

    /**
     * 内容的textview
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_content;
        private ImageView iv_touxiang;
        private TextView tv_time;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_activity_address_item_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_activity_address_item_content);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_activity_address_item_touxiang);
            tv_time = (TextView) itemView.findViewById(R.id.tv_activity_address_item_time);
        }

    }

    /**
     * 头部的textview
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; yuyin_daoyouci is the project's TextMoreTextView
         * and receives the tag-stripped info text.
         */
        private WebView vv;
        private TextView tv_activity_address_title;
        private TextView time;
        private ImageView iv_activity_address_header_pic;
        private ImageView back;
        private ImageView share;
        private ImageView player;
        private ImageView help;
        private ProgressBar progerss;
        private TextMoreTextView yuyin_daoyouci;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            vv = (WebView) itemView.findViewById(R.id.wv_activity_address);
            tv_activity_address_title = (TextView) itemView.findViewById(R.id.tv_activity_address_title);
            time = (TextView) itemView.findViewById(R.id.tv_activity_address_header_playtime);
            yuyin_daoyouci = (TextMoreTextView) itemView.findViewById(R.id.tv_activity_address_header_yuyindaoyouci);
            iv_activity_address_header_pic = (ImageView) itemView.findViewById(R.id.iv_activity_address_header_pic);
            back = (ImageView) itemView.findViewById(R.id.iv_activity_address_header_back);
            share = (ImageView) itemView.findViewById(R.id.iv_activity_address_header_share);
            player = (ImageView) itemView.findViewById(R.id.iv_activity_address_player);
            help = (ImageView) itemView.findViewById(R.id.iv_activity_address_help);
            progerss = (ProgressBar) itemView.findViewById(R.id.pb_activity_address_header_progressbar);
        }

    }
}
