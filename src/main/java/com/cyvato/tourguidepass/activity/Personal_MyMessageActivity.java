/*
 * Lists the push messages passed in by the launching component, with each message's content and
 * date, and reports back to the caller when closed. The data comes only from the intent, as a list
 * of maps under "JiGuang", and only when the "flag" extra is "jiguang". Closing through the icon
 * sets result code 10. On destroy the "isLook" preference is set to "true".
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.ArrayList;
import java.util.Map;

public class Personal_MyMessageActivity extends BaseActivity {

    private ListView mymessage_lv;
    private ImageView mymessage_iv_close;
    /**
     * Each map is read for its "content" and "date" keys, both cast to String.
     */
    private ArrayList<Map<String, Object>> list_jiGuang;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_message);
        mymessage_iv_close = (ImageView)findViewById(R.id.mymessage_iv_close);
        mymessage_lv = (ListView)findViewById(R.id.mymessage_lv);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // With any other flag, or no flag, the list stays without an adapter and shows nothing.
        if(!TextUtils.isEmpty(flag) && "jiguang".equals(flag)) {
            // This is an unchecked cast of the serialized extra; if the extra holds another type,
            // a ClassCastException is thrown here.
            list_jiGuang = (ArrayList<Map<String, Object>>) intent.getSerializableExtra("JiGuang");
            Log.i("我的消息里接收到的极光数据是", String.valueOf(list_jiGuang));
            // An empty or missing list leaves the ListView with no adapter rather than an empty
            // one.
            if(list_jiGuang != null && list_jiGuang.size() != 0) {
                //设置推送消息适配器
                mymessage_lv.setAdapter(new MyMessageAdapter(list_jiGuang));
            }
        }
    }
   /**
    * Sent back through setResult, so the caller's onActivityResult can tell that this page was
    * closed with the icon.
    */
   private int resultCode = 10;//返回上一页面的结果码
    @Override
    public void initListener() {
        mymessage_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This is set only on the close icon; leaving by the system back button does not
                // set this code.
                setResult(resultCode,intent);
                finish();
            }
        });
    }

    //消息列表适配器
    class MyMessageAdapter extends BaseAdapter{

        /**
         * Reassigned on every getView call, so it only points at the row currently being bound.
         */
        MyViewHolder holder ;
        ArrayList<Map<String, Object>> jg_content;

        public MyMessageAdapter(ArrayList<Map<String, Object>> jg_content) {
            this.jg_content = jg_content;
        }

        @Override
        public int getCount() {
            return jg_content.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the rows are read straight from
            // jg_content by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the tag, which avoids a findViewById on
            // each bind.
            if(convertView == null){
                convertView = View.inflate(Personal_MyMessageActivity.this,R.layout.mymessage_lv_item,null);
                holder = new MyViewHolder();
                holder.message_item_tvcont = (TextView) convertView.findViewById(R.id.message_item_tvcont);
                holder.message_item_tvtime = (TextView) convertView.findViewById(R.id.message_item_tvtime);
                convertView.setTag(holder);
            }else{
                holder = (MyViewHolder) convertView.getTag();
            }
            //获取当前条目数据
            Map<String, Object> map = jg_content.get(position);
            //设置内容
            String cont = (String) map.get("content");
            holder.message_item_tvcont.setText(cont);
            //设置时间
            String date = (String) map.get("date");
            holder.message_item_tvtime.setText(date);
            return convertView;
        }

        class MyViewHolder{
            TextView message_item_tvcont,message_item_tvtime;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set whenever the screen is destroyed, however it was closed, marking the messages as
        // seen.
        SpUtils.setString(Personal_MyMessageActivity.this,"isLook","true");
    }

}
