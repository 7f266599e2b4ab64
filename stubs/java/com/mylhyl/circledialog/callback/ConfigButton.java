// Stand-in for CircleDialog's config callback for ButtonParams (com.mylhyl.circledialog.callback), written from its callers.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {
    void onConfig(ButtonParams params);
}
