package com.galsanix.wealthdoctor.entity;

//相册中的一个图片文件夹
public class ImageFloder {
}
