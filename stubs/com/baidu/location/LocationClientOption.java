// Stand-in for the Baidu location options (not used: there is no positioning device).
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }
}
