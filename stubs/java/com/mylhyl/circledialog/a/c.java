// Stand-in for CircleDialog's config callback for InputParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.a;

import com.mylhyl.circledialog.params.InputParams;

public interface c {
    void onConfig(InputParams params);
}
