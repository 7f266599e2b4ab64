// Stand-in for CircleDialog's OnInputClickListener (com.mylhyl.circledialog.view.listener), written from its callers.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {
    void onClick(String input, View v);
}
