/*
 * Shows the mock exam papers for one subject code and, when a row is tapped, fetches that paper's
 * questions and decides where the user goes next. initData reads the code from the fragment
 * arguments and the stored login values. getWLSJ then requests the paper list and either fills
 * Mock_WholeAdapter or shows a placeholder image. The row click listener works from the same list
 * and login fields: a locked paper opens an unlock dialog, and any other paper is fetched and then
 * saved to QuanZhenDao, offered in a start dialog or opened in ScoreActivity, depending on
 * per-paper preference flags. Users who are not logged in see a login prompt instead.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.QuanZhenActivity;
import com.cyvato.tourguidepass.activity.ScoreActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.pay.JieXiPayActivity;
import com.cyvato.tourguidepass.activity.pay.MiJuanTaoCanPayActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetShijuanListBean;
import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.dao.QuanZhenDao;
import com.cyvato.tourguidepass.dao.ShuaTiDao;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.ListViewForScrollView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;

/**
 * The lint check is suppressed because the class has a constructor with a parameter as well as the
 * empty one.
 */
@SuppressLint("ValidFragment")
public class Mock_WholeFragment extends BaseFragment {

    /**
     * The loading animation stays visible until the list request ends, whether it returns papers,
     * returns none or fails.
     */
    private LoadingView loadView_whole_mock;
    private ListViewForScrollView mock_whole_lv;
    /**
     * Holds the papers from the last successful getShijuanList response. The click listener looks
     * rows up in it by position, so it must be the same list the adapter shows.
     */
    private List<GetShijuanListBean.ListBean> list;
    /**
     * These start as the stored encrypted values, or empty strings when logged out. getWLSJ
     * replaces them with the decrypted text, and the click listener later sends that text as uid
     * and acode.
     */
    private String acode;
    private String username;
    /**
     * Read from preferences in initData. In the unlock dialog, only the value 0 lets the analysis
     * payment screen open.
     */
    private int tKflag;
    /**
     * The subject code sent as the types parameter and saved with every downloaded question.
     */
    private String qzkemu;
    private ImageView mock_whole_iv;
    private AlertDialog dialog;
    private ProgressBar law_shuati_downdialog_progressbar;
    private TextView law_downdialog_tv_number;

    public Mock_WholeFragment() {
    }

    /**
     * Puts the code into the argument bundle as well as the field, because initData reads it back
     * from the arguments. A fragment built with the empty constructor and no bundle has nothing
     * there to read.
     */
    public Mock_WholeFragment(String qzkemu) {
        this.qzkemu = qzkemu;
        Bundle args = new Bundle();
        args.putString("qzkemu", qzkemu);
        setArguments(args);
    }

    @Override
    public View initView() {

        // Inflated without a parent. The list, the loader and the placeholder image are kept in
        // fields for the later callbacks.
        View view = View.inflate(mActivity, R.layout.fragment_whole_mock, null);
        mock_whole_lv = (ListViewForScrollView) view.findViewById(R.id.mock_whole_lv);
        loadView_whole_mock = (LoadingView) view.findViewById(R.id.loadView_whole_mock);
        mock_whole_iv = (ImageView) view.findViewById(R.id.mock_whole_iv);
        return view;
    }

    @Override
    public void initData() {
        // The field is reset from the arguments, so the code is still available after the system
        // recreates the fragment.
        qzkemu = getArguments().getString("qzkemu");

        // When nothing is stored these default to empty strings and 0. The login checks later
        // treat empty strings as logged out.
        acode = SpUtils.getString(mActivity, "acode", "");
        username = SpUtils.getString(mActivity, "username", "");
        tKflag = SpUtils.getInt(mActivity, "tKflag", 0);
        Log.i("ywy", "qzkemu======" + qzkemu);

//        试卷
        if (qzkemu.equals("240")) {
            //暂无模拟试卷
            mock_whole_iv.setBackgroundResource(R.mipmap.monishijuan);
            // The loader is hidden here because, for code 240, no request runs that would hide it
            // later.
            loadView_whole_mock.setVisibility(View.GONE);
        } else {
            // Any other code fetches the list. The loader stays visible until one of the callbacks
            // hides it.
            getWLSJ();
        }
    }

    /**
     * Fetches the paper list with keys set to 0. When both stored values are present it decrypts
     * them first and adds them as uid and acode; otherwise it sends only types and keys. Both
     * branches handle the response the same way.
     */
    public void getWLSJ() {
        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
            try {
                // The decrypted text replaces the fields, and the click listener relies on those
                // fields for getShijuanShow.
                acode = AESUtil.decrypt("acode", acode);
                username = AESUtil.decrypt("username", username);
                NewHRUtil.userGetInfo("getShijuanList", "types", qzkemu, "keys", "0", "uid", username, "acode", acode, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The shared list field is set before the adapter is attached, so a tap
                        // reads the same entries the rows display.
                        GetShijuanListBean bean = ParseDataUtil.parse(s, GetShijuanListBean.class);
                        list = bean.getList();
                        // An empty list sets no adapter and shows the no-papers image instead.
                        if (list.size() > 0) {
                            // A new adapter is built for each response, wrapping the list object
                            // the field now holds.
                            mock_whole_lv.setAdapter(new Mock_WholeAdapter(list));
                            //设置分割线
                            mock_whole_lv.setDivider(new ColorDrawable(Color.GRAY));
                            mock_whole_lv.setDividerHeight(1);
                            loadView_whole_mock.setVisibility(View.GONE);
                        } else {
                            mock_whole_iv.setBackgroundResource(R.mipmap.monishijuan);
                            loadView_whole_mock.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // On failure the loader is hidden and a load-failed toast is shown. The
                        // placeholder image is not set in this case.
                        loadView_whole_mock.setVisibility(View.GONE);
                        ToastUtil.showToast(mActivity, "加载失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {

                // An exception from decryption or from starting the request is only printed, and
                // no callback runs afterwards.
                e.printStackTrace();
            }
        } else {
            // The logged-out request. It is handled exactly like the one above, but without uid
            // and acode.
            NewHRUtil.userGetInfo("getShijuanList", "types", qzkemu, "keys", "0", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    GetShijuanListBean bean = ParseDataUtil.parse(s, GetShijuanListBean.class);
                    list = bean.getList();
                    if (list.size() > 0) {
                        mock_whole_lv.setAdapter(new Mock_WholeAdapter(list));
                        //设置分割线
                        mock_whole_lv.setDivider(new ColorDrawable(Color.GRAY));
                        mock_whole_lv.setDividerHeight(1);
                        loadView_whole_mock.setVisibility(View.GONE);
                    } else {
                        mock_whole_iv.setBackgroundResource(R.mipmap.monishijuan);
                        loadView_whole_mock.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    loadView_whole_mock.setVisibility(View.GONE);
                    ToastUtil.showToast(mActivity, "加载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    @Override
    public void initListen() {

        // Each tap first checks the login fields. This relies on mock_whole_lv having been set by
        // initView.
        mock_whole_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {

                    // A buy value of "0" marks a locked paper. It opens the unlock dialog instead
                    // of fetching questions.
                    if ("0".equals(list.get(position).getBuy())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View dialogView = View.inflate(mActivity, R.layout.dialog_jiesuotiku, null);
                        builder.setView(dialogView);
                        AlertDialog dialog = builder.create();
                        TiKuTaoCanDialog(dialogView, dialog);
                        dialog.show();
                    }else {
                        // Time and title are kept for the start dialog. The id keys the request
                        // and the per-paper preference flags.
                        String id= list.get(position).getID();
                        String time= list.get(position).getTime();
                        String title= list.get(position).getTitle();
                        Log.i("ywy","list======"+list.size());
                        Log.i("ywy","id====="+id);
                        // Fetches the tapped paper's questions using the decrypted uid and acode
                        // that getWLSJ left in the fields.
                        NewHRUtil.userGetInfo("getShijuanShow", "id", id ,"uid", username, "acode", acode, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                ShuaTi_QZBean bean = ParseDataUtil.parse(s, ShuaTi_QZBean.class);
                                String danxuan_fen = bean.danxuan_fen;
                                String duoxuan_fen = bean.duoxuan_fen;
                                String panduan_fen = bean.panduan_fen;
                                // The three score values are stored under fixed keys, so each
                                // fetched paper overwrites the values of the previous one.
                                SpUtils.setString(mActivity, "danxuan_fen", danxuan_fen);
                                SpUtils.setString(mActivity, "duoxuan_fen", duoxuan_fen);
                                SpUtils.setString(mActivity, "panduan_fen", panduan_fen);
                                // From here to the end of the callback, this local question list
                                // hides the paper list field of the same name.
                                List<ShuaTi_QZBean.ListBean> list = bean.list;
                                Log.i("ywy", "list.size======" + list.size());
                                int size = list.size();
                                ShuaTiDao dao = new ShuaTiDao(mActivity);

                                // Both flags are keyed by paper id; for id "12" the keys are
                                // qzisshuati12 and pingfenye12. If both are true, ScoreActivity
                                // opens. If only qzisshuati is true, the start dialog opens.
                                // Otherwise the questions are downloaded.
                                boolean a = SpUtils.getBoolean(mActivity, "qzisshuati" + id, false);
                                Log.i("ywy", "aBoolean====" + a);
                                boolean pingfenye = SpUtils.getBoolean(mActivity, "pingfenye" + id, false);
                                if (a){
                                    Log.i("ywy", "pingfenye======" + pingfenye);
                                    if (pingfenye) {
                                        // ScoreActivity receives the flag value sjid and the paper
                                        // id.
                                        Intent intent=new Intent(mActivity, ScoreActivity.class);
                                        intent.putExtra("flag","sjid");
                                        intent.putExtra("sjid",id);
                                        startActivity(intent);
                                    }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                        View dialogView = View.inflate(mActivity, R.layout.law_qzshuati_download, null);
                                        builder.setView(dialogView);
                                        AlertDialog dialog = builder.create();
                                        QZMyDialog(dialogView,time,title,size,id, dialog,list);
                                        dialog.show();
                                    }

                                }else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                    View dialogView = View.inflate(mActivity, R.layout.law_shuati_download, null);
                                    builder.setView(dialogView);
                                    AlertDialog dialog = builder.create();
                                    // Back cannot close this dialog. addKeMuAndSJID dismisses it
                                    // once saving ends.
                                    dialog.setCancelable(false);

                                    // The dialog is shown first so that DownloadShuaTi can start
                                    // the spinner inside it before the rows are saved.
                                    dialog.show();
                                    DownloadShuaTi(dialogView, dialog,list,id);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                Log.i("ywy", "失败");
                                Log.i("ywy", String.valueOf(throwable.getMessage()));

                                // An error only logs and shows a toast; no dialog has been opened
                                // at this point.
                                ToastUtil.showToast(mActivity, "下载失败");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }else {
                    // The login prompt can't be cancelled by back or by touching outside. The
                    // positive button opens LoginActivity and finishes the host activity; the
                    // negative button passes no listener.
                    new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity).setCanceledOnTouchOutside(false)
                            .setCancelable(false).setTitle("提示").setText("需登录账号后方可做题").setNegative("再看看吧", null)
                            .setPositive("去登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                            }).show();
                }
            }
        });

    }

    /**
     * Each row shows the title, question count and exam time from the list it wraps. getItem and
     * getItemId return fixed values, so the click listener reads the fragment's list by position
     * instead.
     */
    class Mock_WholeAdapter extends BaseAdapter {
        List<GetShijuanListBean.ListBean> list;

        public Mock_WholeAdapter(List<GetShijuanListBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            QZHolder holder = null;
            // 每次都重新填充条目布局
            if (holder == null) {
                holder = new QZHolder();
                convertView = View.inflate(mActivity, R.layout.mock_lv_ltem, null);
                holder.mock_item_title = (TextView) convertView.findViewById(R.id.mock_item_title);
                holder.mock_item_number = (TextView) convertView.findViewById(R.id.mock_item_number);
                holder.mock_item_time = (TextView) convertView.findViewById(R.id.mock_item_time);

                convertView.setTag(holder);
            } else {
                holder = (QZHolder) convertView.getTag();
            }

            holder.mock_item_title.setText(list.get(position).getTitle());

            // With nums 100 and time 90, the two lines read 题数100 and 考试时间90分钟.
            holder.mock_item_number.setText("题数" + list.get(position).getNums());

            holder.mock_item_time.setText("考试时间" + list.get(position).getTime() + "分钟");

            return convertView;
        }
    }

    /**
     * Holds one row's three text views and is stored as that row's tag.
     */
    class QZHolder {
        TextView mock_item_title;
        TextView mock_item_number;
        TextView mock_item_time;

    }

    /**
     * Wires the three options of the unlock dialog. Each option starts another activity.
     */
    private void TiKuTaoCanDialog(View view, AlertDialog dialog) {

        final TextView jiexiTv = (TextView) view.findViewById(R.id.jiesuotiku_jiexi);

        final TextView suoyouTv = (TextView) view.findViewById(R.id.jiesuotiku_suoyou);

        final TextView jiarujihuaTv = (TextView) view.findViewById(R.id.jiesuotiku_jiarujihua);

        TextView yuanJiaTv = (TextView) view.findViewById(R.id.jiesuotiku_dialog_yuanjia);
        // Draws the price text with a strike-through.
        yuanJiaTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        jiexiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero tKflag shows a toast instead of opening the analysis payment screen.
                if (tKflag == 0) {
                    Intent intent = new Intent(mActivity, JieXiPayActivity.class);
                    startActivity(intent);

                } else {
                    ToastUtil.showToast(mActivity, "你已购买过解析，请购买题库");
                }
            }
        });

        jiarujihuaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });

        suoyouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MiJuanTaoCanPayActivity.class);
                // The subject code extra is an empty string here.
                intent.putExtra("qzkemu", "");
                startActivity(intent);

            }
        });
    }

    /**
     * 试题
     */
    public void QZMyDialog(View view, String time, String title, int number, String id, AlertDialog dialog, List<ShuaTi_QZBean.ListBean> list) {
        // Fills the start dialog with title, minutes and question count. For example, time 90 with
        // 50 questions shows 90分钟 and 50题.
        TextView qz_dialog_title = (TextView) view.findViewById(R.id.qzdialog_tv_title);
        TextView qz_dialog_time = (TextView) view.findViewById(R.id.qzdialog_tv_time);
        TextView qz_dialog_number = (TextView) view.findViewById(R.id.qzdialog_tv_number);
        Button qz_dialog_bt = (Button) view.findViewById(R.id.qzdialog_bt);
        TextView qz_dialog_mode = (TextView) view.findViewById(R.id.qzdialog_tv_mode);

        qz_dialog_title.setText(title);
        qz_dialog_time.setText(time+"分钟");
        qz_dialog_number.setText(number+"题");
        qz_dialog_mode.setText("全真模拟");
        // The mode text is read back from the view after trimming and passed as sj_juanzi.
        String mode = qz_dialog_mode.getText().toString().trim();

        qz_dialog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before QuanZhenActivity starts. That activity receives
                // the subject code, paper id, time, title, mode and the whole question list as a
                // Serializable extra.
                dialog.dismiss();
                Intent intent = new Intent(mActivity, QuanZhenActivity.class);
                intent.putExtra("flag", "qzkemu");
                intent.putExtra("qzkemu", qzkemu);
                intent.putExtra("sj_id", id);
                intent.putExtra("sj_time", time);
                intent.putExtra("sj_title", title);
                intent.putExtra("sj_juanzi", mode);
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);
            }
        });
    }

    /**
     * s is the paper id. The method starts the spinner and then calls addKeMuAndSJID directly,
     * which stops it again.
     */
    public void DownloadShuaTi(View view, AlertDialog dialog, List<ShuaTi_QZBean.ListBean> list,String s) {
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        addKeMuAndSJID(list,s,law_shuati_dowload, dialog);
    }

    /**
     * Saves each question that has a non-empty id and passes queryNumberQZID. Each row carries the
     * subject code, the question fields and paper id s, with fixed values in the other columns.
     * Questions that fail the check are logged and skipped.
     */
    private void addKeMuAndSJID(List<ShuaTi_QZBean.ListBean> list, String s, final RotateLoading law_shuati_dowload, final AlertDialog dialog) {
        // Holds only the result of the last add that ran. For example, if questions one and two
        // are added and question three is skipped, insert ends with the second add's result. If
        // every question is skipped, it stays false.
        boolean insert  = false;
        QuanZhenDao dao = new QuanZhenDao(mActivity);
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).id)) {
                if (dao.queryNumberQZID(list.get(i).id)){
                    Log.i("ywy","获取的解析==="+list.get(i).jiexi);
                    insert = dao.add(qzkemu,list.get(i).id, list.get(i).question, list.get(i).answer, list.get(i).option_a, list.get(i).option_B, list.get(i).option_C, list.get(i).option_D, list.get(i).option_E, list.get(i).option_F, list.get(i).jiexi, list.get(i).leibie, list.get(i).V, "", "0",list.get(i).qzduicuo, s, "", "0", "0", "0", "0", "0");
                }else {
                    Log.i("ywy","该数据库有该id===="+list.get(i).id+"不添加");
                }
            }
        }
        //添加一套试卷完成
        if (insert) {
            Log.i("ywy","添加成功");
            // Both branches set qzisshuati plus s. The next tap on this paper therefore opens the
            // start dialog rather than downloading again, even if nothing was added.
            SpUtils.setBoolean(mActivity, "qzisshuati"+s, true);
            // new Handler() posts to the calling thread's looper, keeping the spinner and dialog
            // up for 3000 ms after a successful insert.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    law_shuati_dowload.stop();
                    dialog.dismiss();
                }
            },3000);


        }else {
            Log.i("ywy","添加失败");
            SpUtils.setBoolean(mActivity, "qzisshuati"+s, true);
            // When insert is false, the spinner stops and the dialog closes straight away.
            law_shuati_dowload.stop();
            dialog.dismiss();
        }
    }

}
