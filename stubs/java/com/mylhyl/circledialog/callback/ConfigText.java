// Stand-in for CircleDialog's config callback for TextParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public interface ConfigText {
    void onConfig(TextParams params);
}
