/*
 * Search screen: the text typed into sousuo_ed_name is trimmed and passed to a result fragment,
 * which replaces whatever fills the sousuo_fl container. Each tab radio button and the search icon
 * go through onClick, which begins a fragment transaction, may replace the container's fragment,
 * and commits at the end of every click. The query is read at click time, so editing the text
 * shows no new results until a tab or the search icon is tapped again. The luntan tab closes this
 * screen instead of showing a fragment here.
 */
package com.cyvato.tourguidepass.activity;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.fragment.DaoYouCiFragment;
import com.cyvato.tourguidepass.fragment.KaoDianFragment;
import com.cyvato.tourguidepass.fragment.TiKuFragment;

/**
 * 搜索页面activity
 */
public class Home_SouSuoActivity extends BaseActivity implements View.OnClickListener {


    private EditText sousuo_ed_name;
    private ImageView sousuo_iv_sousuo;
    private RadioButton sousuo_rb_tiku;
    private RadioButton sousuo_rb_kd;
    private RadioButton sousuo_rb_dyc;
    private RadioButton sousuo_rb_luntan;

    private ImageView sousuo_fanhui;
    private FrameLayout sousuo_fl;


    @Override
    public void initView() {
        setContentView(R.layout.activity_home_sousuo);
        sousuo_ed_name = (EditText) findViewById(R.id.sousuo_ed_name);
        sousuo_iv_sousuo = (ImageView) findViewById(R.id.sousuo_iv_sousuo);
        sousuo_rb_tiku = (RadioButton) findViewById(R.id.sousuo_rb_tiku);
        sousuo_rb_kd = (RadioButton) findViewById(R.id.sousuo_rb_kd);
        sousuo_rb_dyc = (RadioButton) findViewById(R.id.sousuo_rb_dyc);
        sousuo_rb_luntan = (RadioButton) findViewById(R.id.sousuo_rb_luntan);
        sousuo_fanhui = (ImageView) findViewById(R.id.sousuo_fanhui);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // All six views share this activity's onClick, which tells them apart by view id.
        sousuo_rb_tiku.setOnClickListener(this);
        sousuo_rb_kd.setOnClickListener(this);
        sousuo_rb_dyc.setOnClickListener(this);
        sousuo_rb_luntan.setOnClickListener(this);
        sousuo_iv_sousuo.setOnClickListener(this);
        sousuo_fanhui.setOnClickListener(this);

    }

    /**
     * 初始化
     */
    public void csh_zsq() {



    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, including back and luntan, and committed after
        // the switch even when no case added a replace.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            //题库
            case R.id.sousuo_rb_tiku:
                String value=sousuo_ed_name.getText().toString().trim();
               // Tab taps pass the trimmed text even when it is empty, unlike the search icon,
               // which acts only on non-empty text.
               transaction.replace(R.id.sousuo_fl, new TiKuFragment(value));
                break;
            //考点
            case R.id.sousuo_rb_kd:
                String knowledge=sousuo_ed_name.getText().toString().trim();
                transaction.replace(R.id.sousuo_fl, new KaoDianFragment(knowledge));
                break;

            //导游词
            case R.id.sousuo_rb_dyc:
               String name=sousuo_ed_name.getText().toString().trim();
                transaction.replace(R.id.sousuo_fl, new DaoYouCiFragment(name));
                break;



            //论坛
            case R.id.sousuo_rb_luntan:
                // Closes this screen, then passes 3 to the static MainActivity.setFirstPage.
                finish();
                MainActivity.setFirstPage(3);
                break;
            /*** 以上为RadioButton ****/




            //返回
            case R.id.sousuo_fanhui:
                finish();
                break;
            //搜索
            case R.id.sousuo_iv_sousuo:
                String searchtext = sousuo_ed_name.getText().toString().trim();
                // The text is trimmed, so whitespace-only input counts as empty; then no fragment
                // is replaced.
                if (!TextUtils.isEmpty(searchtext)) {
                    // The search icon always shows TiKuFragment, so checking the tiku tab keeps
                    // the selected tab in step with the results shown.
                    sousuo_rb_tiku.setChecked(true);
                    InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    transaction.replace(R.id.sousuo_fl, new TiKuFragment(searchtext));
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the commit run even after the activity's state has been
        // saved, at the cost that the change can be lost if the activity is later restored from
        // that state.
        transaction.commitAllowingStateLoss();
    }


}
