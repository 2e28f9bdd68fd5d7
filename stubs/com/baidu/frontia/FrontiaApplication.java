// Stand-in for the Baidu Frontia (push SDK) application base class: a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
