// Stand-in for CircleDialog's InputParams (com.mylhyl.circledialog.params), written from its callers.
package com.mylhyl.circledialog.params;

public class InputParams {
}
