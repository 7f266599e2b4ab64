// Stand-in for CircleDialog's config callback for DialogParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.a;

import com.mylhyl.circledialog.params.DialogParams;

public interface b {
    void onConfig(DialogParams params);
}
