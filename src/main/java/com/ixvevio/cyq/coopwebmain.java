package com.ixvevio.cyq;

// 合作网页浏览：与 webmain 相同，载入 c_cur_url
public class coopwebmain extends webmain {

}
