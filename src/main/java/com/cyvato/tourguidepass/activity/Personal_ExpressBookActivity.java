/*
 * Shows a screen with a back button and a ListView whose adapter draws a fixed number of rows from
 * one item layout. No data is bound to the rows, and the back button only finishes the activity.
 */
package com.cyvato.tourguidepass.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;

public class Personal_ExpressBookActivity extends BaseActivity {

    private ImageView express_iv_back;
    private ListView express_lv;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_express_book);
        express_iv_back = (ImageView) findViewById(R.id.express_iv_back);
        express_lv = (ListView) findViewById(R.id.express_lv);
    }

    @Override
    public void initData() {
        express_lv.setAdapter(new ExpressBookAdapter());
    }

    @Override
    public void initListener() {
        express_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class ExpressBookAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is fixed at two and does not depend on any data.
            return 2;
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
            // Every row is a fresh inflation of the same item layout and convertView is not
            // reused, so both rows look the same.
            convertView = View.inflate(Personal_ExpressBookActivity.this, R.layout.personal_expressbook_item, null);
            return convertView;
        }
    }
}
