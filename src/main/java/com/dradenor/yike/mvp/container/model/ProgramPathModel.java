package com.dradenor.yike.mvp.container.model;

/**
 * 原生容器要装载的程序包：解压目录、摘要和资源类型。
 */
public class ProgramPathModel {
    public String unZipPath = "";
    public String md5 = "";
    public int sourceType;
}
