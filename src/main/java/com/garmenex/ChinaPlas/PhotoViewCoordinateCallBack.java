package com.garmenex.ChinaPlas;

/**
 * 获取图片浏览器获取的坐标信息
 */
public interface PhotoViewCoordinateCallBack {
    /**
     * 获取到图片的左边，宽高
     */
    void onClickListener(float left,float top,float width,float height);

}
