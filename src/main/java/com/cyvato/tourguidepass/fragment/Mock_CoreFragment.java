/*
 * Shows a list of mock exam papers for the subject code passed in as qzkemu, and handles the steps
 * from tapping a paper to starting it. initView inflates the layout. initData reads the subject
 * and the stored login values and, for two codes, fetches the paper list through NewHRUtil into
 * Mock_CoreAdapter. initListen then routes each tap: a logged-out tap offers login, an unpaid
 * paper opens the purchase dialog from TiKuTaoCanDialog, and a paid paper fetches its questions.
 * The first time, those questions are stored through addKeMuAndSJID; after that, QZMyDialog starts
 * QuanZhenActivity, and an SpUtils flag keyed by paper id records which case applies.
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
 * 核心模考
 */
@SuppressLint("ValidFragment")
public class Mock_CoreFragment extends BaseFragment {
    /**
     * ListView subclass holding one row per paper; its row clicks are handled in initListen.
     */
    private ListViewForScrollView mock_core_lv;
    /**
     * Paper list from the last successful getShijuanList response. It stays null until then, and
     * item clicks index into it by position, so a click can only follow a loaded list.
     */
    private List<GetShijuanListBean.ListBean> list;
    /**
     * Stored login value. getWLSJ replaces it with the AESUtil.decrypt result when both acode and
     * username are non-empty. The click handler sends the field as it is at that time and treats
     * an empty value as logged out.
     */
    private String acode;
    private String username;
    private String qzkemu;
    private LoadingView loadView_core_mock;
    private ImageView mock_core_iv;
    /**
     * Read once in initData with default 0; TiKuTaoCanDialog opens JieXiPayActivity only while it
     * is 0.
     */
    private int tKflag;

    /**
     * Lets the framework re-create the fragment; qzkemu then comes from the saved arguments
     * bundle.
     */
    public Mock_CoreFragment() {
    }

    /**
     * Also stores qzkemu in the arguments bundle, because initData reads it from there rather than
     * from the field. An instance made by the no-argument constructor with no arguments set has
     * nothing for initData to read.
     */
    public Mock_CoreFragment(String qzkemu) {
        this.qzkemu = qzkemu;
        Bundle args = new Bundle();
        args.putString("qzkemu", qzkemu);
        setArguments(args);
    }

    @Override
    public View initView() {
        // Inflated against mActivity with no parent. initData and initListen use the three views
        // found here, so this must run before them.
        View view_mock = View.inflate(mActivity, R.layout.fragment_core_mock, null);
        mock_core_lv = (ListViewForScrollView) view_mock.findViewById(R.id.mock_core_lv);
        loadView_core_mock = (LoadingView) view_mock.findViewById(R.id.loadView_core_mock);
        mock_core_iv = (ImageView) view_mock.findViewById(R.id.mock_core_iv);
        return view_mock;
    }

    @Override
    public void initData() {
        // Reads qzkemu back from the arguments, which survive re-creation of the fragment, while
        // the field set by the constructor does not.
        qzkemu = getArguments().getString("qzkemu");
        acode = SpUtils.getString(mActivity, "acode", "");
        username = SpUtils.getString(mActivity, "username", "");
        tKflag = SpUtils.getInt(mActivity, "tKflag", 0);
        Log.i("ywy", "username====" + username);
        // For example, "239" or "241" hides the image and fetches the list. "240" and "242" show a
        // fixed image and hide the loader without fetching, so list stays null. Any other value
        // leaves both views as laid out.
        if (qzkemu.equals("239") || qzkemu.equals("241")) {
            mock_core_iv.setVisibility(View.GONE);
            getWLSJ();
        } else if (qzkemu.equals("240")) {
            mock_core_iv.setBackgroundResource(R.mipmap.monishijuan);
            loadView_core_mock.setVisibility(View.GONE);
        } else if (qzkemu.equals("242")) {
            mock_core_iv.setBackgroundResource(R.mipmap.hexinshijuan);
            loadView_core_mock.setVisibility(View.GONE);
        }
    }

    //核心模考
    private void getWLSJ() {
        // Both branches call getShijuanList with types set to qzkemu and keys "1"; the logged-in
        // branch also sends uid and acode after decrypting them.
        if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username)) {
            NewHRUtil.userGetInfo("getShijuanList", "types", qzkemu, "keys", "1", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String qzresult) {
                    // Parses the response, fills the adapter, sets gray 1-pixel dividers and hides
                    // the loader; this matches the logged-in branch below.
                    GetShijuanListBean qzbean = ParseDataUtil.parse(qzresult, GetShijuanListBean.class);
                    list = qzbean.getList();
                    Log.i("ywy", "qzparse==" + list.size());
                    mock_core_lv.setAdapter(new Mock_CoreAdapter(list));
                    mock_core_lv.setDivider(new ColorDrawable(Color.GRAY));
                    mock_core_lv.setDividerHeight(1);
                    loadView_core_mock.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On failure the loader is hidden and a network-failure toast is shown; list
                    // keeps its previous value.
                    loadView_core_mock.setVisibility(View.GONE);
                    ToastUtil.showToast(mActivity, "加载失败，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            try {
                // Overwrites the fields with the decrypted values, so later item clicks send the
                // decrypted pair too. If decrypt throws, the catch below only prints the trace: no
                // request is made and the loading view stays shown.
                acode = AESUtil.decrypt("acode", acode);
                username = AESUtil.decrypt("username", username);
                NewHRUtil.userGetInfo("getShijuanList", "types", qzkemu, "keys", "1", "uid", username, "acode", acode, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String qzresult) {
                        GetShijuanListBean qzbean = ParseDataUtil.parse(qzresult, GetShijuanListBean.class);
                        list = qzbean.getList();
                        Log.i("ywy", "qzparse==" + list.size());
                        mock_core_lv.setAdapter(new Mock_CoreAdapter(list));
                        mock_core_lv.setDivider(new ColorDrawable(Color.GRAY));
                        mock_core_lv.setDividerHeight(1);
                        loadView_core_mock.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        loadView_core_mock.setVisibility(View.GONE);
                        ToastUtil.showToast(mActivity, "加载失败，请检查网络");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initListen() {
        mock_core_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty acode or username counts as logged out. A non-cancelable dialog then
                // offers login, which starts LoginActivity and finishes the host activity.
                if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username)) {
                    new com.mylhyl.circledialog.CircleDialog.Builder(((FragmentActivity) mActivity)).setCanceledOnTouchOutside(false).setCancelable(false).setTitle("提示").setText("购买相关套餐，需登录账号后方可购买").setNegative("再看看吧", null).setPositive("去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    }).show();
                } else { //已登录
                    // A getBuy of "0" means not bought. Any other value, including null, goes to
                    // the bought branch, because "0".equals tolerates null.
                    if ("0".equals(list.get(position).getBuy())) { //未购买分别弹出对话框
                        AlertDialog.Builder jiesuotikuDialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View jiesuotiku_view = View.inflate(mActivity, R.layout.dialog_jiesuotiku, null);
                        jiesuotikuDialog.setView(jiesuotiku_view);
                        AlertDialog jiesuotiku_dialog = jiesuotikuDialog.create();
                        TiKuTaoCanDialog(jiesuotiku_view, jiesuotiku_dialog);
                        jiesuotiku_dialog.show();
                    } else {  //已经购买
                        // ID, time and title are captured as finals for use by the callback and
                        // the dialogs it opens.
                        final String sjid = list.get(position).getID();
                        final String time = list.get(position).getTime();
                        final String title = list.get(position).getTitle();
                        try {
                            Log.i("ywy", "username=====" + username);
                            Log.i("ywy", "密卷id====" + sjid);
                            // Requests the paper's questions by id with the login pair; a failure
                            // is only logged.
                            NewHRUtil.userGetInfo("getShijuanShow", "id", sjid, "uid", username, "acode", acode, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    ShuaTi_QZBean shuaTi_qzBean = ParseDataUtil.parse(result, ShuaTi_QZBean.class);
                                    String danxuan_fen = shuaTi_qzBean.danxuan_fen;
                                    String duoxuan_fen = shuaTi_qzBean.duoxuan_fen;
                                    String panduan_fen = shuaTi_qzBean.panduan_fen;
                                    // Stores the three per-type score strings under fixed keys,
                                    // overwriting whatever an earlier paper stored there.
                                    SpUtils.setString(mActivity, "danxuan_fen", danxuan_fen);
                                    SpUtils.setString(mActivity, "duoxuan_fen", duoxuan_fen);
                                    SpUtils.setString(mActivity, "panduan_fen", panduan_fen);
                                    final List<ShuaTi_QZBean.ListBean> listBeans = shuaTi_qzBean.list;
                                    Log.i("ywy", "list.size======" + listBeans.size());
                                    final int size = listBeans.size();
                                    ShuaTiDao shuaTiDao = new ShuaTiDao(mActivity);
                                    // Both flags are keyed by paper id; for example, sjid "57"
                                    // gives "qzisshuati57" and "pingfenye57". addKeMuAndSJID sets
                                    // qzisshuati, and that flag chooses between the exam dialog
                                    // and the download dialog.
                                    boolean aBoolean = SpUtils.getBoolean(mActivity, "qzisshuati" + sjid, false);
                                    Log.i("ywy", "aBoolean====" + aBoolean);
                                    boolean pingfenye = SpUtils.getBoolean(mActivity, "pingfenye" + sjid, false);
                                    if (aBoolean) {
                                        Log.i("ywy", "pingfenye======" + pingfenye);
                                        // With both flags set, ScoreActivity opens with flag
                                        // "sjid"; the exam dialog below is still built and shown.
                                        if (pingfenye) {  //同一个密卷，如果点考试报告，跳转报告页面
                                            Intent intent = new Intent(mActivity, ScoreActivity.class);
                                            intent.putExtra("flag", "sjid");
                                            intent.putExtra("sjid", sjid);
                                            startActivity(intent);
                                        }
                                        AlertDialog.Builder qzdownloadDialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                        View qzdownloaddialog = View.inflate(mActivity, R.layout.law_qzshuati_download, null);
                                        qzdownloadDialog.setView(qzdownloaddialog);
                                        AlertDialog qz_dialog = qzdownloadDialog.create();
                                        QZMyDialog(qzdownloaddialog, time, title, size, sjid, qz_dialog, listBeans);
                                        qz_dialog.show();
                                    } else { //下载刷题
                                        AlertDialog.Builder qzdownloadDialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                        View law_download = View.inflate(mActivity, R.layout.law_shuati_download, null);
                                        qzdownloadDialog.setView(law_download);
                                        AlertDialog download_dialog = qzdownloadDialog.create();
                                        // Not cancelable, so the dialog stays until addKeMuAndSJID
                                        // dismisses it. It is shown before the storing starts so
                                        // the spinner is visible.
                                        download_dialog.setCancelable(false);
                                        download_dialog.show();
                                        DownloadShuaTi(law_download, download_dialog, listBeans, sjid);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    Log.i("ywy", "错误===" + throwable.getMessage());
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Row view holder, stored as the row view's tag.
     */
    class HXHolder {
        TextView mock_item_title;
        TextView mock_item_number;
        TextView mock_item_time;
    }

    //解析、所有题套餐点击
    private void TiKuTaoCanDialog(View jiesuotiku_view, final AlertDialog jiesuotiku_dialog) {
        TextView jiesuotiku_jiexi = (TextView) jiesuotiku_view.findViewById(R.id.jiesuotiku_jiexi);
        TextView jiesuotiku_suoyou = (TextView) jiesuotiku_view.findViewById(R.id.jiesuotiku_suoyou);
        TextView jiarujihuaPlan = (TextView) jiesuotiku_view.findViewById(R.id.jiesuotiku_jiarujihua);
        TextView jiesuotiku_dialog_yuanjia = (TextView) jiesuotiku_view.findViewById(R.id.jiesuotiku_dialog_yuanjia);
        // Strike-through paint flag on the original-price text.
        jiesuotiku_dialog_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        jiesuotiku_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tKflag of 0 opens JieXiPayActivity; any other value only shows a toast.
                if (tKflag == 0) {
                    Intent intent = new Intent(mActivity, JieXiPayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(mActivity, "你已购买过解析，请购买题库");
                }
            }
        });

        jiarujihuaPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens StudyFragmentWebViewActivity with no extras.
                Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });

        jiesuotiku_suoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MiJuanTaoCanPayActivity.class);
                // Passes an empty qzkemu rather than the fragment's own code.
                intent.putExtra("qzkemu", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Adapter over the list it is given. getItem and getItemId return placeholders, so the click
     * handler reads rows from the fragment's list field by position instead.
     */
    class Mock_CoreAdapter extends BaseAdapter {
        List<GetShijuanListBean.ListBean> list;

        public Mock_CoreAdapter(List<GetShijuanListBean.ListBean> list) {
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
            HXHolder hxHolder = null;
            if (hxHolder == null) {
                hxHolder = new HXHolder();
                convertView = View.inflate(mActivity, R.layout.mock_lv_ltem, null);
                hxHolder.mock_item_title = (TextView) convertView.findViewById(R.id.mock_item_title);
                hxHolder.mock_item_number = (TextView) convertView.findViewById(R.id.mock_item_number);
                hxHolder.mock_item_time = (TextView) convertView.findViewById(R.id.mock_item_time);
                convertView.setTag(hxHolder);
            } else {
                hxHolder = (HXHolder) convertView.getTag();
            }
            // For example, a row with nums "100" and time "90" shows "题数100" and "考试时间90分钟".
            hxHolder.mock_item_title.setText(list.get(position).getTitle());
            hxHolder.mock_item_number.setText("题数" + list.get(position).getNums());
            hxHolder.mock_item_time.setText("考试时间" + list.get(position).getTime() + "分钟");
            return convertView;
        }
    }

    //核心密卷对话框
    public void QZMyDialog(View qz_view, final String time, final String title, final int size, final String sjid, final AlertDialog law_qz_dialog, final List<ShuaTi_QZBean.ListBean> listBeans) {
        // Fills the dialog from values the click handler passed; time "90" shows "90分钟" and size
        // 50 shows "50题".
        TextView qzshuati_title = (TextView) qz_view.findViewById(R.id.qzdialog_tv_title); //标题
        TextView qzshuati_time = (TextView) qz_view.findViewById(R.id.qzdialog_tv_time);      //时间
        TextView qzshuati_number = (TextView) qz_view.findViewById(R.id.qzdialog_tv_number); //题数
        Button xiazai = (Button) qz_view.findViewById(R.id.qzdialog_bt);  //进入考试按钮
        TextView qzshuati_mode = (TextView) qz_view.findViewById(R.id.qzdialog_tv_mode); //核心密卷
        qzshuati_title.setText(title);
        qzshuati_time.setText(time + "分钟");
        qzshuati_number.setText(size + "题");
        qzshuati_mode.setText("核心密卷");
        // The mode label is set and then read back, so the text sent to QuanZhenActivity as
        // sj_juanzi is exactly what the dialog shows.
        final String trim = qzshuati_mode.getText().toString().trim();  //密卷模式
        xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before starting QuanZhenActivity with the paper id, time,
                // title, subject code and mode.
                law_qz_dialog.dismiss();
                Intent intent = new Intent(mActivity, QuanZhenActivity.class);
                intent.putExtra("flag", "qzkemu");
                intent.putExtra("qzkemu", qzkemu);
                intent.putExtra("sj_id", sjid);
                intent.putExtra("sj_time", time);
                intent.putExtra("sj_title", title);
                intent.putExtra("sj_juanzi", trim);
                // The cast needs the parsed question list to be Serializable; otherwise it throws
                // ClassCastException before the extra is put.
                Serializable ss = (Serializable) listBeans;
                intent.putExtra("list", ss);
                startActivity(intent);
            }
        });
    }

    //根据题号从題库中下载刷题数据
    public void DownloadShuaTi(View download, final AlertDialog download_dialog, final List<ShuaTi_QZBean.ListBean> listBeans, final String sjid) {
        // Starts the spinner, then stores the questions synchronously in addKeMuAndSJID, which
        // stops the spinner and dismisses the dialog.
        final RotateLoading law_shuati_dowload = (RotateLoading) download.findViewById(R.id.law_shuati_dowload);  //下载添加
        law_shuati_dowload.start();     //dialog旋转
        addKeMuAndSJID(listBeans, sjid, law_shuati_dowload, download_dialog);
    }

    //科目名称和总试卷id
    private void addKeMuAndSJID(List<ShuaTi_QZBean.ListBean> listBeans, String sj_id, final RotateLoading law_shuati_dowload, final AlertDialog download_dialog) {
        // Each question with a non-empty id is written to QuanZhenDao, with qzkemu and the paper
        // id, only when queryNumberQZID returns true. Otherwise it is logged as already present
        // and skipped. The remaining columns get fixed "" and "0" values.
        QuanZhenDao quanZhenDao = new QuanZhenDao(mActivity);
        // Holds the result of the last add call made. It stays false when no call was made, for
        // example when every id was empty or already present.
        boolean add = false;
        for (int i = 0; i < listBeans.size(); i++) {
            if (!TextUtils.isEmpty(listBeans.get(i).id)) {
                if (quanZhenDao.queryNumberQZID(listBeans.get(i).id)) {
                    add = quanZhenDao.add(qzkemu, listBeans.get(i).id, listBeans.get(i).question, listBeans.get(i).answer, listBeans.get(i).option_a,
                            listBeans.get(i).option_B, listBeans.get(i).option_C, listBeans.get(i).option_D, listBeans.get(i).option_E, listBeans.get(i).option_F,
                            listBeans.get(i).jiexi, listBeans.get(i).leibie, listBeans.get(i).V, "", "0", listBeans.get(i).qzduicuo, sj_id, "", "0", "0", "0", "0", "0");
                } else {
                    Log.i("ywy", "该数据库有该id====" + listBeans.get(i).id + "不添加");
                }
            }
        }
        // In both branches the qzisshuati flag is set, so the next tap on this paper shows the
        // exam dialog. When add is true, the spinner and dialog close after 3000 ms through a
        // Handler on the current thread's looper; otherwise they close at once.
        if (add) {
            Log.i("ywy", "添加成功");
            SpUtils.setBoolean(mActivity, "qzisshuati" + sj_id, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    law_shuati_dowload.stop();
                    download_dialog.dismiss();
                }
            }, 3000);
        } else {
            Log.i("ywy", "添加失败");
            SpUtils.setBoolean(mActivity, "qzisshuati" + sj_id, true);
            law_shuati_dowload.stop();
            download_dialog.dismiss();
        }
    }
}
