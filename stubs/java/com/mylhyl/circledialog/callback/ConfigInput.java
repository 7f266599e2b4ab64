// Stand-in for CircleDialog's config callback for InputParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public interface ConfigInput {
    void onConfig(InputParams params);
}
