// Stand-in for the xUtils 2 image-loader type named a_2 by the decompiler (a supertype of BitmapUtils).
package com.lidroid.xutils;

public interface a_2 {
}
