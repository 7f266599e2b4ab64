// Stand-in for CircleDialog's config callback for TextParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.a;

import com.mylhyl.circledialog.params.TextParams;

public interface f {
    void onConfig(TextParams params);
}
