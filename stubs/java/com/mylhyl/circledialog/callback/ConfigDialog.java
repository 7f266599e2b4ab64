// Stand-in for CircleDialog's config callback for DialogParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
